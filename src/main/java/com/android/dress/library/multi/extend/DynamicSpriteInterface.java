/*
 * Contract for sprites whose displayed texture is drawn at runtime, saved from a buffer and later
 * restored.
 */
package com.android.dress.library.multi.extend;

import com.wiyun.engine.opengl.Texture2D;

public interface DynamicSpriteInterface {
	// 初始化dynamicSprite的显示texture
	public Texture2D initDynamicTex();

	// 保存渲染
	public void saveDynamicTex();

	// 恢复渲染
	public void restoreDynamicTex();

	// 开始渲染
	public void startRender(float x, float y);
}

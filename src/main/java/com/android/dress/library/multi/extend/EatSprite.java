/*
 * Erases parts of a dynamic texture by drawing a second sprite over it with a blend that keeps
 * only what lies outside that sprite's opaque pixels. An initDynamicTex call must come first: it
 * paints src into renderTexture and builds dst from render_tex, and startRender then stamps dst at
 * a touch point.
 */
package com.android.dress.library.multi.extend;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYBlendFunc;
import com.wiyun.engine.types.WYRect;

import javax.microedition.khronos.opengles.GL10;

/**
 *
 *在指定位置用Dst图擦除动态纹理
 *
 */
public class EatSprite extends DynamicSprite{

	public EatSprite(Texture2D texture, WYRect rect) {
		super(texture, rect);
	}
	
	public EatSprite(Texture2D texture) {
		super(texture);
	}
	
	//初始化Dst图及设置混合模式
	@Override
	public Texture2D initDynamicTex(){
		super.initDynamicTex();	
		renderTexture.beginRender();
		src.visit();
		renderTexture.endRender();
		dst = Sprite.make(render_tex);
		// Blend (GL_ZERO, GL_ONE_MINUS_SRC_ALPHA) gives result = existing × (1 − alpha of dst), so
		// opaque pixels of dst clear the texture and transparent ones leave it untouched.
		dst.setBlendFunc(new WYBlendFunc(GL10.GL_ZERO, GL10.GL_ONE_MINUS_SRC_ALPHA));
		return renderTexture.createTexture();
		
	}
	
	//初始化Dst图及设置混合模式
	public Texture2D initDynamicTex(Sprite srcSprite){
		setSrc(srcSprite);
		renderTexture.beginRender();
		src.visit();
		renderTexture.endRender();
		dst = Sprite.make(render_tex);
		dst.setBlendFunc(new WYBlendFunc(GL10.GL_ZERO, GL10.GL_ONE_MINUS_SRC_ALPHA));
		return renderTexture.createTexture();
	}
	
	@Override
	public void startRender(float x, float y){
		renderTexture.beginRender();
		// Subtracts this sprite's position so the stamp lands relative to it: a touch at (300,200)
		// with the sprite at (100,50) draws dst at (200,150).
		dst.setPosition(x - getPositionX(), y - getPositionY());
		dst.visit();
		renderTexture.endRender();
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		return true;
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		super.wyTouchesBegan(event);
		return false;
	}

}

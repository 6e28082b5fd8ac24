/*
 * Base for sprites whose displayed texture is changed by drawing into an offscreen render texture.
 * Touch began and moved events are converted to GL coordinates, shifted by the anchor times the
 * texture size, and passed to startRender, which this class leaves empty for subclasses to fill.
 * Touch end saves the render buffer. restoreDynamicTex later copies that buffer into a new texture
 * that replaces the current one. The factory must set the render texture, sizes and render_tex
 * before initDynamicTex or any touch.
 */
package com.android.dress.library.multi.extend;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.RenderTexture;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

public class DynamicSprite extends MKSprite implements DynamicSpriteInterface {
	// 图片的宽高
	protected int dynamic_width;
	protected int dynamic_height;
	// 对抗渲染texture
	protected RenderTexture renderTexture;
	// 源图片的texture
	protected Texture2D src_tex;
	// 表现层的图片
	protected Texture2D render_tex;
	// 用于直接渲染的对象
	public Sprite dst;
	// 用于被继承的dynamicsprite作为渲染文本的对象
	public Sprite src;
	// 锚点
	protected float anchorX;
	protected float anchorY;

	// 构造
	protected DynamicSprite(Texture2D tex, WYRect texRect) {
		super(tex, texRect);
		isDynamicSprite = true;
	}

	// 构造
	protected DynamicSprite(Texture2D tex) {
		super(tex);
		isDynamicSprite = true;
		src_tex = tex;
		setTouchEnabled(true);
		// The anchor is cached because the touch math reads it; the setAnchor override keeps the
		// cache in step.
		anchorX = getAnchorX();
		anchorY = getAnchorY();
	}

	@Override
	public void saveDynamicTex() {
		renderTexture.saveBuffer(0, 0);
	}

	@Override
	public void restoreDynamicTex() {
		// Runs restore once on a later scheduler tick instead of immediately.
		scheduleOnce(new TargetSelector(this, "restore", null));
	}

	// 初始化源精灵
	@Override
	public Texture2D initDynamicTex() {
		// go:将原图作为源图
		this.src = Sprite.make(this.src_tex);
		this.src.setAnchor(0, 0);
		this.src.setPosition(0, 0);// go:图片左下角与模板左下角重合。
		// Returns no texture; subclasses call this for src and then produce their own texture.
		return null;
	}

	@Override
	public void startRender(float x, float y) {
	}

	// 从对抗渲染缓冲区恢复当前画面
	public void restore() {
		Texture2D temp = renderTexture.copyTexture(dynamic_width,
				dynamic_height);
		// The old texture is removed from the manager before being replaced, so the copy becomes
		// the sprite's only texture.
		TextureManager.getInstance().removeTexture(getTexture(), true);
		setTexture(temp);
	}

	public RenderTexture getRenderTexture() {
		return renderTexture;
	}

	public void setRenderTexture(RenderTexture renderTexture) {
		this.renderTexture = renderTexture;
	}

	public int getDynamic_width() {
		return dynamic_width;
	}

	public void setDynamic_width(int dynamic_width) {
		this.dynamic_width = dynamic_width;
	}

	public int getDynamic_height() {
		return dynamic_height;
	}

	public void setDynamic_height(int dynamic_height) {
		this.dynamic_height = dynamic_height;
	}

	public Texture2D getSrc_tex() {
		return src_tex;
	}

	public void setSrc_tex(Texture2D src_tex) {
		this.src_tex = src_tex;
	}

	public Texture2D getRender_tex() {
		return render_tex;
	}

	public void setRender_tex(Texture2D render_tex) {
		this.render_tex = render_tex;
	}

	@Override
	public void setAnchor(float x, float y) {
		this.anchorX = x;
		this.anchorY = y;
		super.setAnchor(x, y);
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		// 获取点击位置
		WYPoint p = Director.getInstance().convertToGL(event.getX(),
				event.getY());
		// Example: a sprite at (150, 100) with anchor 0.5 and size 200×80, touched at (150, 100),
		// gives (250, 140). A subclass subtracting the position then gets (100, 40), the sprite's
		// centre.
		float realX = p.x + anchorX * dynamic_width;
		float realY = p.y + anchorY * dynamic_height;

		// 根据子类的实现绘制到表现图上
		startRender(realX, realY);

		// Returns false from each touch handler.
		return false;
	}

	// 刷新绘制点
	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		// 获取点击位置
		WYPoint p = Director.getInstance().convertToGL(event.getX(),
				event.getY());
		float realX = p.x + anchorX * dynamic_width;
		float realY = p.y + anchorY * dynamic_height;
		// 根据子类的实现绘制到表现图上
		startRender(realX, realY);
		return false;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		// 将绘制缓存到画面
		saveDynamicTex();

		return false;
	}

	public Sprite getSrc() {
		return src;
	}

	public void setSrc(Sprite src) {
		this.src = src;
	}
}

/*
 * Cup sprite that empties over time. Setup draws the source cup into the render texture and builds
 * dst from render_tex with blend (GL_ZERO, GL_ONE_MINUS_SRC_ALPHA), so drawing dst erases
 * render-texture pixels where dst is opaque. After startDrink, drinkCall runs on every action
 * tick. Each drink moves dst up by the drink speed, erases with it, and moves this sprite down by
 * the same amount, until the progress passes the drink height and the listener fires once.
 */
package com.android.dress.library.multi.extend;

import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYBlendFunc;
import com.wiyun.engine.types.WYRect;

import javax.microedition.khronos.opengles.GL10;

public class DrinkSprite extends DynamicSprite {

	// 吸杯子的速度
	private float drinkSpeed = 1.0f;
	// a boolean value to judge wheter the cup is off.
	private boolean isDrinkOff = false;
	// the drink height, when reach the height,is means completion the task
	private float drinkHeight = 800f;
	// the distance current drink to
	private float currentDrinkProgress = 0;
	private OnDrinkOffListener drinkOffListener = null;

	protected DrinkSprite(Texture2D tex) {
		super(tex);
		this.setEnabled(false);
	}

	public DrinkSprite(Texture2D tex, WYRect texRect) {
		super(tex, texRect);
		this.setEnabled(false);
	}

	// 初始化
	@Override
	public Texture2D initDynamicTex() {
		// go:super 建立src
		super.initDynamicTex();
		// go:将杯子画到renderTexture上
		renderTexture.beginRender();
		// Fills the render texture with the full cup before any erasing starts.
		src.visit();
		renderTexture.endRender();
		// go:将杯子内层移动到新的dst精灵上，不是相对位置。
		dst = Sprite.make(render_tex);
		// just like a feather, source is nothing, you just see the dst.
		dst.setBlendFunc(new WYBlendFunc(GL10.GL_ZERO,
				GL10.GL_ONE_MINUS_SRC_ALPHA));
		// go:将RednerTexture的buffer写入一张新的贴图，并返回，作为创建DrinkSprite时的贴图
		return renderTexture.createTexture();
	}

	// 初始化
	public Texture2D initDynamicTex(Sprite src) {
		// go:设置src
		setSrc(src);
		// go:将杯子画到renderTexture上
		renderTexture.beginRender();
		this.src.visit();
		renderTexture.endRender();
		// go:将杯子内层移动到新的dst精灵上，不是相对位置。
		dst = Sprite.make(render_tex);
		// just like a feather, source is nothing, you just see the dst.
		dst.setBlendFunc(new WYBlendFunc(GL10.GL_ZERO,
				GL10.GL_ONE_MINUS_SRC_ALPHA));
		// go:将RednerTexture的buffer写入一张新的贴图，并返回，作为创建DrinkSprite时的贴图
		return renderTexture.createTexture();
	}

	/**
	 * dst is drawn only into the render texture, so this sets where the erasing starts within that
	 * texture.
	 */
	public void setCupPosition(float x, float y) {
		this.dst.setPosition(x, y);
	}

	public void drinkCall() {
		// The test is strict. With speed 1 and height 800, the first 801 calls each drink one
		// step, and the 802nd call, with progress 801, notifies the listener and stops the
		// repeating action.
		if (this.currentDrinkProgress > this.drinkHeight) {
			if (this.drinkOffListener != null) {
				this.drinkOffListener.drinkOff();
			}
			this.stopAllActions();
			this.isDrinkOff = true;

		} else {
			// 将少许的杯子内层的内容绘制到杯子上，线性增加。
			this.drink();
		}
	}

	// 吸一次饮料
	public void drink() {
		// Raising dst by the speed exposes one more strip of the cup to erasing on each call.
		this.dst.setPosition(this.dst.getPositionX(), this.dst.getPositionY()
				+ this.drinkSpeed);
		this.renderTexture.beginRender();
		this.dst.visit();
		this.renderTexture.endRender();
		// 移动原杯子
		this.setPosition(this.getPositionX(), this.getPositionY()
				- this.drinkSpeed);
		// Progress grows linearly by the speed, so a larger speed reaches the height in fewer
		// calls.
		this.currentDrinkProgress += this.drinkSpeed;
	}

	// 给杯子设定定时drink做定时
	public void startDrink() {
		CallFunc startDrinkCall = (CallFunc) CallFunc.make(this, "drinkCall")
				.autoRelease();
		// Repeats drinkCall with no delay; endDrink or reaching the height ends it by stopping all
		// actions on this sprite.
		this.runActionForever(startDrinkCall);
	}

	// 当用不需要吸饮料的时候就停下
	public void endDrink() {
		this.stopAllActions();
	}

	public float getDrinkSpeed() {
		return drinkSpeed;
	}

	public void setDrinkSpeed(float drinkSpeed) {
		this.drinkSpeed = drinkSpeed;
	}

	public boolean isDrinkOff() {
		return isDrinkOff;
	}

	public void setDrinkOff(boolean isDrinkOff) {
		this.isDrinkOff = isDrinkOff;
	}

	public float getDrinkHeight() {
		return drinkHeight;
	}

	public void setDrinkHeight(float drinkHeight) {
		this.drinkHeight = drinkHeight;
	}

	public float getCurrentDrinkProgress() {
		return currentDrinkProgress;
	}

	public void setCurrentDrinkProgress(float currentDrinkProgress) {
		this.currentDrinkProgress = currentDrinkProgress;
	}

	public OnDrinkOffListener getDrinkOffListener() {
		return drinkOffListener;
	}

	public void setDrinkOffListener(OnDrinkOffListener drinkOffListener) {
		this.drinkOffListener = drinkOffListener;
	}

	public interface OnDrinkOffListener {
		public void drinkOff();
	}
}

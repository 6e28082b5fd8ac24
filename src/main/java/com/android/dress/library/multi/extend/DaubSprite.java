/*
 * Paint-reveal sprite: touches add points to a motion streak, and the source image is blended
 * through it into the render texture. With source factor GL_DST_ALPHA and destination factor
 * GL_ZERO, the image shows only where the streak has left alpha. The streak is reset when a touch
 * ends.
 */
package com.android.dress.library.multi.extend;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.MotionStreak;
import com.wiyun.engine.nodes.Ribbon;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYBlendFunc;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYRect;

import javax.microedition.khronos.opengles.GL10;

public class DaubSprite extends DynamicSprite {
	public MotionStreak motionStreak;

	public DaubSprite(Texture2D tex, WYRect texRect) {
		super(tex, texRect);
	}

	public DaubSprite(Texture2D tex) {
		super(tex);
	}

	public Ribbon mRibbon;

	// 初始化
	@Override
	public Texture2D initDynamicTex() {
		// go:super 建立src
		super.initDynamicTex();
		// go:给src加上混合
		src.setBlendFunc(new WYBlendFunc(GL10.GL_DST_ALPHA,
								GL10.GL_ZERO));
		// go:建立运动模式，笔尖
		motionStreak = MotionStreak.make(0, render_tex, new WYColor4B(255, 255, 255, 255), 3);

		// go:负责绘制
		mRibbon = Ribbon.from_2(motionStreak.getRibbon());
		// go:隐藏笔尖，我们不需要他显示
		mRibbon.setNoDraw(true);
		addChild(motionStreak);
		// go:将RednerTexture的buffer写入一张新的贴图，并返回，作为创建DaubSprite时的贴图
		return renderTexture.createTexture();
	}

	// 初始化
	public Texture2D initDynamicTex(Sprite src) {
		// go:设置src
		setSrc(src);
		// go:给src加上混合
		src.setBlendFunc(new WYBlendFunc(GL10.GL_DST_ALPHA,
				GL10.GL_ZERO));
		// go:建立运动模式，笔尖
		this.motionStreak = MotionStreak.make(0, this.render_tex, new WYColor4B(255, 255, 255, 255), 3);

		// go:负责绘制
		mRibbon = Ribbon.from_2(motionStreak.getRibbon());
		// go:隐藏笔尖，我们不需要他显示
		mRibbon.setNoDraw(true);
		addChild(motionStreak);
		// go:将RednerTexture的buffer写入一张新的贴图，并返回，作为创建DaubSprite时的贴图
		return renderTexture.createTexture();
	}

	/**
	 * Turns the anchor-adjusted touch point into coordinates local to the sprite. For sprites
	 * flagged isWillToEat, y is mirrored within the texture height; for example, height 200 and
	 * local y 50 give 150.
	 */
	@Override
	public void startRender(float x, float y) {
		// 修改笔尖位置
		x -= getPositionX();
		y -= getPositionY();
		if (isWillToEat) {
			y = dynamic_height - y;
		}
		motionStreak.addPoint(x, y);
		// 启动渲染
		renderTexture.beginRender();
		// The streak is made drawable only inside this render pass, so it shapes the mask without
		// appearing on screen.
		mRibbon.setNoDraw(false);
		motionStreak.visit();
		src.visit();
		mRibbon.setNoDraw(true);
		renderTexture.endRender();
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		// go:重置笔尖
		motionStreak.reset();
		return super.wyTouchesEnded(event);
	}

}

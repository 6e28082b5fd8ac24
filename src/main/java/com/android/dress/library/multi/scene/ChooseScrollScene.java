/*
 * Builds a model chooser on a RecyclePageControl that spans the screen and is registered with this
 * scene as its listener. addModel loads two sprites per model, the normal and then the selected
 * choose image. It sets the control's centre line by screen height band and spaces the pages so
 * that three fit across the width. It then adds the control to _layer.
 */
package com.android.dress.library.multi.scene;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.bean.ModelBean;
import com.android.dress.library.multi.extend.RecyclePageControl;
import com.android.dress.library.multi.utils.TextureUtils;
import com.wiyun.engine.nodes.Sprite;

import java.util.ArrayList;

public abstract class ChooseScrollScene extends ChooseBaseScene implements RecyclePageControl.IPageControlListener {

	protected RecyclePageControl pageControl;

	public ChooseScrollScene(String bgImgPath, String sceneName) {
		super(bgImgPath, sceneName);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void addModel() {
		pageControl = RecyclePageControl.make_2();
		pageControl.setContentSize(Globals.SCREEN_SIZE.width, Globals.SCREEN_SIZE.height);
		pageControl.setListener(this);

		pageControl.setAnchor(.5f, 0);
		pageControl.setRelativeAnchorPoint(true);
		pageControl.setPosition(Globals.SCREEN_SIZE.width / 2, 0);
		// Holds pairs: for model i, index 2i is the normal image and 2i+1 the selected one.
		ArrayList<Sprite> pages = new ArrayList<Sprite>();
		for (int i = 0; i < Globals.models.size(); i++) {
			ModelBean model = Globals.models.get(i);
			Sprite normalSprite = TextureUtils.getSpritePNG(model.getChooseIMG()[0]);
			pages.add(normalSprite);
			Sprite selectedSprite = TextureUtils.getSpritePNG(model.getChooseIMG()[1]);
			pages.add(selectedSprite);
		}
		// Globals.models must be non-empty, since the first sprite is read here. The centre is
		// half the first sprite's height plus a band offset: at a height of 480 it is h/2 -
		// 5*RES_SCALE, and small screens (up to 240) shift up by 120*RES_SCALE.
		if (Globals.SCREEN_SIZE.height <= 240) {
			pageControl.setCenterY((pages.get(0)).getHeight() / 2 + 120 * Globals.RES_SCALE);
		} else if (Globals.SCREEN_SIZE.height > 240 && Globals.SCREEN_SIZE.height <= 320) {
			pageControl.setCenterY((pages.get(0)).getHeight() / 2 + Globals.RES_SCALE * 35);
		} else if (Globals.SCREEN_SIZE.height > 320 && Globals.SCREEN_SIZE.height <= 480) {
			pageControl.setCenterY((pages.get(0)).getHeight() / 2 - 5 * Globals.RES_SCALE);
		} else if (Globals.SCREEN_SIZE.height > 480 && Globals.SCREEN_SIZE.height <= 800) {
			pageControl.setCenterY((pages.get(0)).getHeight() / 2 - 25 * Globals.RES_SCALE);
		} else if (Globals.SCREEN_SIZE.height > 800 && Globals.SCREEN_SIZE.height <= 1024) {
			pageControl.setCenterY((pages.get(0)).getHeight() / 2 - Globals.RES_SCALE * 35);
		} else if (Globals.SCREEN_SIZE.height > 1024) {
			pageControl.setCenterY((pages.get(0)).getHeight() / 2 - Globals.RES_SCALE * 50);
		}

		// Spacing shares the width left after three sprites: an 800 wide screen with 200 wide
		// sprites leaves 200, giving 200/2 - 50 = 50.
		float width = pages.get(0).getWidth() * 3;
		float space = Globals.SCREEN_SIZE.width - width;
		pageControl.setPageSpacing(space / 2 - 50);
		pageControl.addPages(pages);
		// Added to _layer at z 5, not to the scene itself as in ChoosePageScene.
		_layer.addChild(pageControl, 5);
	}
}

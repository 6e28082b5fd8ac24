/*
 * Builds a paged model chooser: addModel fills a PageControl with one page per entry in
 * Globals.models, overlays a lock sprite on locked models, then adds left and right arrow buttons.
 * An arrow click calls onClick, which asks the control to move one page from pagePointer. The
 * control then reports through onPageChanged, which sets arrow visibility and stores the new
 * pagePointer. Tapping a page passes the ModelBean at that index to directScene.
 */
package com.android.dress.library.multi.scene;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.bean.ModelBean;
import com.android.dress.library.multi.utils.TextureUtils;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.PageControl;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

public abstract class ChoosePageScene extends ChooseBaseScene implements PageControl.IPageControlCallback {

	/**
	 * Tags passed as the button selector argument and compared with equals in onClick.
	 */
	protected static final String STR_LEFT = "left";
	protected static final String STR_RIGHT = "right";

	/**
	 * Created in addModel; onClick and the page callbacks assume it already exists.
	 */
	protected PageControl pageControl;
	private Button btn_left;
	private Button btn_right;

	/**
	 * Starts on page 0, the page addModel gives the control; addModel runs in the super
	 * constructor, before this field's initialiser.
	 */
	protected int pagePointer = 0;

	public ChoosePageScene(String bgImgPath, String sceneName) {
		super(bgImgPath, sceneName);
	}

	protected void addModel() {
		pageControl = PageControl.make();
		pageControl.setInitialPage(pagePointer);
		pageControl.setPageSpacing(0);
		pageControl.setCallback(this);
		pageControl.setScale(Globals.RES_SCALE);
		// Pages are added in list order, so a page index is also the index into Globals.models,
		// which onPageClicked relies on.
		for (ModelBean model : Globals.models) {
			Sprite modelChooseSprite = TextureUtils.getSpritePNG(model.getChooseIMG()[0]);
			if (model.isLock()) {
				Sprite lockSprite = TextureUtils.getSpritePNG("ui/lock.png");
				// The lock is a child of the page sprite, so half its bounding box centres it: a
				// 200x300 sprite puts the lock at (100,150).
				lockSprite.setPosition(modelChooseSprite.getBoundingBox().size.width / 2, modelChooseSprite
						.getBoundingBox().size.height / 2);
				lockSprite.setTag(99);
				modelChooseSprite.addChild(lockSprite);
			}
			pageControl.addPage(modelChooseSprite);
		}
		// Z-order 2 keeps the pages under the arrow buttons, which are added at 3.
		addChild(pageControl, 2);

		WYSize size = Director.getInstance().getWindowSize();
		btn_left = Button.make(TextureUtils.getSpritePNG("ui/left_button.png"), null, null, null, new TargetSelector(
				this, "onClick(String)", new String[] { STR_LEFT }));
		btn_left.setAnchor(0, 1);
		btn_left.setTouchPriority(1);
		// Page 0 is the initial page, so the left arrow starts hidden; the right arrow starts
		// visible whatever the model count, and only onPageChanged changes that.
		btn_left.setVisible(false);
		btn_left.setScale(Globals.RES_SCALE);
		// Anchor (0,1) is the top-left corner, so adding half the height centres the button
		// vertically: with a 480 high window and an 80 high button, y is 280 and the button spans
		// 200 to 280.
		btn_left.setPosition(Globals.BLACKEDGING_WIDTH + 20 * Globals.RES_SCALE, size.height / 2 + btn_left.getHeight()
				/ 2);

		addChild(btn_left, 3);

		btn_right = Button.make(TextureUtils.getSpritePNG("ui/right_button.png"), null, null, null, new TargetSelector(
				this, "onClick(String)", new String[] { STR_RIGHT }));
		btn_right.setAnchor(0, 1);
		btn_right.setTouchPriority(1);
		btn_right.setScale(Globals.RES_SCALE);
		// The y value uses btn_left's height, so both arrows share one vertical position; x keeps
		// the button's full width plus the edging and a 20 scaled gap inside the right edge.
		btn_right.setPosition(size.width - Globals.BLACKEDGING_WIDTH * 2 - btn_right.getWidth() - 20
				* Globals.RES_SCALE, size.height / 2 + btn_left.getHeight() / 2);
		addChild(btn_right, 3);
	}

	/**
	 * Steps from the last page reported by onPageChanged with a 0.5 second move; the index is not
	 * clamped here, since the arrows are hidden at the ends.
	 */
	public void onClick(String tag) {
		if (tag.equals(STR_LEFT)) {
			pageControl.gotoPage(pagePointer - 1, .5f);
		} else if (tag.equals(STR_RIGHT)) {
			pageControl.gotoPage(pagePointer + 1, .5f);
		} else if (tag.equals("restore")) {
			sendEmptyMessage(4);
		}
	}

	@Override
	public void onPageChanged(int nPageControl, int pagePointer) {
		// Page 0 hides the left arrow and the last page hides the right one; with a single model
		// page 0 is both, so both arrows hide.
		if (pagePointer == 0) {
			btn_left.setVisible(false);
			btn_right.setVisible(Globals.models.size() > 1);
		} else if (pagePointer == Globals.models.size() - 1) {
			btn_right.setVisible(false);
			btn_left.setVisible(true);
		} else {
			btn_right.setVisible(true);
			btn_left.setVisible(true);
		}
		// Stored last, so the next arrow click steps from the page just shown.
		this.pagePointer = pagePointer;
	}

	@Override
	public void onPageClicked(int nPageControl, int nPage) {
		// nPage indexes Globals.models directly because addModel added pages in the same order.
		ModelBean bean = Globals.models.get(nPage);
		directScene(bean);
	}

	/**
	 * Intentionally empty: no per-frame position handling is needed.
	 */
	@Override
	public void onPagePositionChanged(int nPageControl, int pagePointer, float pagePosition) {

	}

}

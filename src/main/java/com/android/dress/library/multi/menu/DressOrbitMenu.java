/*
 * Builds a two-sided dress-up menu: the front layer lists the categories in menuItems in a
 * vertical scroll list, and the back layer lists the dress icons of one category, read from the
 * map passed to registerDressesInfo. Clicking a category rebuilds the back list when the category
 * has changed, then flips the front away with an orbit animation. That animation's end callback
 * hides the front and turns the back in. Clicking a dress moves a selection marker and reports the
 * item to the listener, while the close button plays the flip in reverse to return to the front.
 * The map must be registered before any category is clicked, because building the back list reads
 * it.
 */
package com.android.dress.library.multi.menu;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.bean.DressItemInfoWrapper;
import com.android.dress.library.multi.bean.DressMenuItemBean;
import com.android.dress.library.multi.bean.DressRuleMenuItemBean;
import com.android.dress.library.multi.bean.MenuItemBean;
import com.android.dress.library.multi.utils.RGBUtils;
import com.android.dress.library.multi.utils.TextureUtils;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.OrbitCamera;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Show;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

import java.util.List;
import java.util.Map;

public class DressOrbitMenu extends DressMenu implements ScrollableLayer.IScrollableLayerCallback {

	private static final int BTN_TAG_MENU_CLOSE = 1;
	private static final float SCROLL_TOP_MARGIN = 35 * Globals.RES_HEIGHT_SCALE;
	/**
	 * Not final because the static block below replaces it: its bands run from 240 or less to
	 * above 1024 without gaps, so the value given here is never the one used.
	 */
	private static float SCROLL_BOTTOM_MARGIN = 20 * Globals.RES_HEIGHT_SCALE;
	private static final float SCROLL_BUTTON_MARGIN = 10 * Globals.RES_SCALE;
	static {
		// For example, a screen height of 720 falls in the 640 to 800 band and gets 45 times
		// RES_SCALE; the three smallest bands give negative bottom margins.
		if (Globals.SCREEN_SIZE.height <= 240) {
			SCROLL_BOTTOM_MARGIN = -200 * Globals.RES_SCALE;
		} else if (Globals.SCREEN_SIZE.height > 240 && Globals.SCREEN_SIZE.height <= 320) {
			SCROLL_BOTTOM_MARGIN = -140 * Globals.RES_SCALE;
		} else if (Globals.SCREEN_SIZE.height > 320 && Globals.SCREEN_SIZE.height <= 480) {
			SCROLL_BOTTOM_MARGIN = -30 * Globals.RES_SCALE;
		} else if (Globals.SCREEN_SIZE.height > 480 && Globals.SCREEN_SIZE.height <= 640) {
			SCROLL_BOTTOM_MARGIN = 20 * Globals.RES_SCALE;
		} else if (Globals.SCREEN_SIZE.height > 640 && Globals.SCREEN_SIZE.height <= 800) {
			SCROLL_BOTTOM_MARGIN = 45 * Globals.RES_SCALE;
		} else if (Globals.SCREEN_SIZE.height > 800 && Globals.SCREEN_SIZE.height <= 1024) {
			SCROLL_BOTTOM_MARGIN = 70 * Globals.RES_SCALE;
		} else if (Globals.SCREEN_SIZE.height > 1024) {
			SCROLL_BOTTOM_MARGIN = 90 * Globals.RES_SCALE;
		}
	}
	
	public interface IDressOrbitMenuListener {
		public void onDress(DressItemInfoWrapper dressInfo, int index, int tagIndex);
	}
	
	/**
	 * Keyed by the category string of a DressMenuItemBean; each list's order gives the index
	 * reported to the listener.
	 */
	protected Map<String, List<DressItemInfoWrapper>> mDressesInfo;
	private IDressOrbitMenuListener mMenuListener = null;
	
	private Layer positiveMenuLayer;
	private ScrollableLayer positiveScrollLayer;
	private Layer negativeMenuLayer;
	private ScrollableLayer negativeScrollLayer;
	/**
	 * Recreated on every back-list rebuild and kept hidden until an unlocked dress is clicked.
	 */
	private Sprite mSelectSprite;
	
	private MenuItemBean mCurMenuItem = null;
	private String mSelectedTex;
	private String mCloseTex;
	private String mMenuBg1Tex;
	private String mMenuBg2Tex;
	private String mMenuItemLockTex;
	
	private IntervalAction animOrbit;
	private IntervalAction animOrbitAdjust;
	private IntervalAction animOrbitBack;
	private IntervalAction animOrbitBackReverse;
	private IntervalAction animOrbitReverse;
	
	private float mScrollWidth;
	private float mScrollHeight;
	/**
	 * Index in menuItems of the category whose list is on the back, or -1 when none has been
	 * opened yet.
	 */
	private int mCurDressMenuType;
	
	public DressOrbitMenu(
			List<MenuItemBean> items,
			int orientation,
			String selectTex,
			String closeTex,
			String menuBg1Tex,
			String menuBg2Tex,
			String menuItemLockTex,
			float menuWidth,
			float menuHeight,
			float menuItemWidth,
			float menuItemHeight,
			float scrollWidth,
			float scrollHeight) {
		super(items, orientation, menuWidth, menuHeight, menuItemWidth, menuItemHeight);
		
		mSelectedTex = selectTex;
		mCloseTex = closeTex;
		mMenuBg1Tex = menuBg1Tex;
		mMenuBg2Tex = menuBg2Tex;
		mMenuItemLockTex = menuItemLockTex;
		mScrollWidth = scrollWidth;
		mScrollHeight = scrollHeight;
		// Starting at -1 makes the first category click always build the back list.
		mCurDressMenuType = -1;
		
		// createMenu reads the texture names and scroll sizes, so it must run after they are
		// assigned.
		createMenu();
	}
	
	/**
	 * 注册数据源
	 */
	public void registerDressesInfo(Map<String, List<DressItemInfoWrapper>> dressesInfo) {
		mDressesInfo = dressesInfo;
	}
	
	public void setListener(IDressOrbitMenuListener listener) {
		mMenuListener = listener;
	}
	
	@Override
	protected void createMenu() {
		this.setContentSize(menuWidth, menuHeight);
		
		positiveMenuLayer = Layer.make();
		positiveMenuLayer.setContentSize(menuWidth, menuHeight);
		positiveMenuLayer.setRelativeAnchorPoint(true);
		positiveMenuLayer.setAnchor(0.5f, 0.0f);
		// The front is anchored bottom-centre and the back is centred; both have the menu's size,
		// so they cover the same area.
		positiveMenuLayer.setPosition(menuWidth / 2, 0);
		
		Sprite menuBG = TextureUtils.getOriginSpritePNG(mMenuBg1Tex);
		// Scales each axis separately, so the background fills menuWidth by menuHeight exactly
		// whatever the image's proportions.
		menuBG.setScale(menuWidth / menuBG.getWidth(), menuHeight / menuBG.getHeight());
		positiveMenuLayer.addChild(menuBG, 0);	
		
		Sprite scrollBG = TextureUtils.getSpritePNG(mMenuBg2Tex);
		scrollBG.setScale(mScrollWidth / scrollBG.getWidth(), mScrollHeight / scrollBG.getHeight());
		scrollBG.setAnchor(0.5f, 0.5f);
		scrollBG.setPosition(menuWidth / 2, menuHeight / 2);
		positiveMenuLayer.addChild(scrollBG, 1);
		
		this.addChild(positiveMenuLayer, 0);
		
		positiveScrollLayer = ScrollableLayer.make();
		// The scroll viewport is 20 * RES_HEIGHT_SCALE shorter than the background drawn behind
		// it.
		positiveScrollLayer.setContentSize(mScrollWidth, mScrollHeight - 20 * Globals.RES_HEIGHT_SCALE);
		positiveScrollLayer.setRelativeAnchorPoint(true);
		positiveScrollLayer.setAnchor(0.5f, 0.5f);
		positiveScrollLayer.setPosition(menuWidth / 2, menuHeight / 2);
		positiveScrollLayer.setHorizontal(false);
		positiveScrollLayer.setVertical(true);
		positiveScrollLayer.setCallback(this);
		positiveScrollLayer.setTopMargin(SCROLL_TOP_MARGIN);
		positiveScrollLayer.setBottomMargin(SCROLL_BOTTOM_MARGIN);
		positiveMenuLayer.addChild(positiveScrollLayer, 3);
		
		negativeMenuLayer = Layer.make();
		negativeMenuLayer.setContentSize(menuWidth, menuHeight);
		negativeMenuLayer.setAnchor(0.5f, 0.5f);
		negativeMenuLayer.setRelativeAnchorPoint(true);
		negativeMenuLayer.setPosition(menuWidth / 2, menuHeight / 2);
		
		Sprite backmenuBG = TextureUtils.getSpritePNG(mMenuBg1Tex);
		backmenuBG.setScale(menuWidth / backmenuBG.getWidth(), menuHeight / backmenuBG.getHeight());
		negativeMenuLayer.addChild(backmenuBG, 0);	
		Sprite backScrollBG = TextureUtils.getSpritePNG(mMenuBg2Tex);
		backScrollBG.setScale(mScrollWidth / backScrollBG.getWidth(), mScrollHeight / backScrollBG.getHeight());
		backScrollBG.setPosition((menuWidth - mScrollWidth) / 2, (menuHeight - mScrollHeight) / 2);
		negativeMenuLayer.addChild(backScrollBG, 1);			
		
		this.addChild(negativeMenuLayer, 0);
		
		negativeScrollLayer = ScrollableLayer.make();
		negativeScrollLayer.setContentSize(mScrollWidth, mScrollHeight - 20 * Globals.RES_HEIGHT_SCALE);
		negativeScrollLayer.setRelativeAnchorPoint(true);
		negativeScrollLayer.setAnchor(0.5f, 0.5f);
		negativeScrollLayer.setPosition(menuWidth / 2, menuHeight / 2);
		negativeScrollLayer.setHorizontal(false);
		negativeScrollLayer.setVertical(true);
		negativeScrollLayer.setCallback(this);
		negativeScrollLayer.setTopMargin(SCROLL_TOP_MARGIN);
		negativeScrollLayer.setBottomMargin(SCROLL_BOTTOM_MARGIN);
		negativeMenuLayer.addChild(negativeScrollLayer, 2);
		
		// The selector names onBtnClick(int) as a string, so renaming that method or changing its
		// parameters breaks the close button without a compile error.
		Button btnClose = Button.make(TextureUtils.getSpritePNG(mCloseTex), 
					null,
					null,
					null,
					new TargetSelector(this, "onBtnClick(int)", new Object[] { BTN_TAG_MENU_CLOSE }));
		btnClose.autoRelease();
		btnClose.setScale(Globals.RES_SCALE);
		btnClose.setAnchor(1, 1);
		btnClose.setPosition(menuWidth, menuHeight);
		negativeMenuLayer.addChild(btnClose, 3);	
		
		// The back stays hidden until the Show in animOrbitAdjust reveals it during the flip.
		negativeMenuLayer.setVisible(false);
		
		initAnimations();
		refreshPositiveScrollItem();		
	}
	
	public void refreshPositiveScrollItem() {
		positiveScrollLayer.removeAllScrollableChildrenLocked(false);
		for (int i=0; i<menuItems.size(); ++i) {
			MenuItemBean bean = menuItems.get(i);
			// A skipped entry still uses up its index i, so it leaves an empty slot in the list.
			if (bean == null || bean.getTextures() == null || bean.getTextures().length < 1) {
				continue;
			}
			
			Button button = Button.make(
					TextureUtils.getSpritePNG(bean.getTextures()[0]),
					null,
					null,
					null,
					new TargetSelector(this, "onPositiveMenuItemClicked(int)", new Object[] { i }));
			button.autoRelease();
			// Both axes are scaled by mScrollWidth, so every button is drawn as a square whose
			// side is the scroll width.
			button.setScale(mScrollWidth / button.getWidth(), mScrollWidth / button.getHeight());
			button.setAnchor(0, 1);
			button.setRelativeAnchorPoint(true);
			// The top-left corner steps down by one scaled button height plus the margin per
			// index: with height 100, RES_SCALE 1 and a margin of 10, entry 2 sits at
			// mScrollHeight - 220.
			button.setPosition(0, mScrollHeight -  (button.getHeight() * Globals.RES_SCALE + SCROLL_BUTTON_MARGIN) * i);
			
			positiveScrollLayer.addScrollableChild(button);
		}
		
		positiveScrollLayer.setOffsetY(0);
	}
	
	public void refreshNegativeScrollItem(MenuItemBean bean) {
		// Other bean types are ignored and leave mCurMenuItem unchanged.
		if (!(bean instanceof DressMenuItemBean)) {
			return;
		}
		
		// Stored before the lookup, so the no-argument refresh can repeat this call even when the
		// category has no list yet.
		mCurMenuItem = bean;
		
		// Cleared before the lookup, so a category missing from the map leaves the back empty.
		negativeScrollLayer.removeAllScrollableChildrenLocked(true);
		
		DressMenuItemBean dressBean = (DressMenuItemBean)bean;
		List<DressItemInfoWrapper> dressItemList = mDressesInfo.get(dressBean.getCategory());
		if (dressItemList == null) {
			return;
		}
		
		int realIndex = 0;
		for (int index=0; index<dressItemList.size(); ++index) {
			if (bean instanceof DressRuleMenuItemBean) {
				DressRuleMenuItemBean rulebean = (DressRuleMenuItemBean)bean;
				// Items are taken in groups of stepLength that cycle through stepMode steps. With
				// stepLength 3 and stepMode 2, indices 0-2 and 6-8 fall in step 0 and indices 3-5
				// in step 1, so only the current step's groups are shown.
				if (rulebean.getCurStepIndex() != (index / rulebean.getStepLength()) % rulebean.getStepMode()) {
					continue;
				}
			}
			
			DressItemInfoWrapper dressInfo = dressItemList.get(index);

			String iconImg = "icon_lists/" + dressBean.getCategory() + "/" + dressInfo.icon + ".png";
			
			Texture2D tex = TextureUtils.getTexturePNG(iconImg);
			// The colour filter goes on a clone, so the texture returned by getTexturePNG stays
			// unfiltered; an item with all three values at zero uses it as loaded.
			if (dressInfo.hue != 0 || dressInfo.saturation != 0 || dressInfo.brightness != 0) {
				tex = tex.clone((int)System.currentTimeMillis());
				tex.setColorFilter(RGBUtils.getRGBFilter(dressInfo.hue, dressInfo.saturation, dressInfo.brightness));
			}
			
			
			Button button = Button.make(Sprite.make(tex),
					null,
					null,
					null,
					new TargetSelector(this, "onNegativeMenuItemClicked(int,int,int)", new Object[] { dressInfo.id, index, realIndex }));
			button.autoRelease();
			// The tag equals realIndex, which is how onNegativeMenuItemClicked finds this button
			// again to place the selection marker.
			button.setTag(realIndex);
			button.setScale(mScrollWidth / button.getWidth(), mScrollWidth / button.getHeight());
			button.setAnchor(1, 1);
			button.setRelativeAnchorPoint(true);
			button.setPosition(mScrollWidth, mScrollHeight - (button.getHeight() * Globals.RES_SCALE + SCROLL_BUTTON_MARGIN) * realIndex);
			
			// A locked item still gets a button and still reports clicks; the overlay only marks
			// it.
			if (dressInfo.isLock) {
				Sprite lock = TextureUtils.getSprite(mMenuItemLockTex);
				lock.setAnchor(0.5f, 0.5f);
				lock.setRelativeAnchorPoint(true);
				lock.setPosition(button.getWidth() / 2, button.getHeight() / 2);
				lock.setScale(1,1);
				button.addChild(lock);
			}
			
			negativeScrollLayer.addScrollableChild(button, 0, realIndex);
			realIndex ++;
		}
		
		negativeScrollLayer.setOffsetY(0);
		
		// The marker has the same scale and anchor as the buttons, so placing it at a button's
		// position covers that button exactly. Its z of 99 draws it above them.
		mSelectSprite = TextureUtils.getSpritePNG(mSelectedTex);
		mSelectSprite.setScale(mScrollWidth / mSelectSprite.getWidth(), mScrollWidth / mSelectSprite.getHeight());
		mSelectSprite.setAnchor(1, 1);
		negativeScrollLayer.addScrollableChild(mSelectSprite, 99);
		mSelectSprite.setVisible(false);
		
	}
	
	/**
	 * Rebuilds the last dress category, for example after the registered lists or lock states
	 * change.
	 */
	public void refreshNegativeScrollItem() {
		if (mCurMenuItem != null) {
			refreshNegativeScrollItem(mCurMenuItem);
		}
	}

	@Override
	public void refreshMenu() {
	}

	@Override
	public void onDestory() {
		
	}
	
	@Override
	public void onMenuItemClicked(String menuName) {
		
	}
	
	/**
	 * Both scroll layers register this menu as their callback, but none of the scroll callbacks
	 * act.
	 */
	@Override
	public void onScrollableChildNotVisible(int layerPointer, int childPointer) {
		
	}	
	
	public void onPositiveMenuItemClicked(int index) {
		if (index < 0 || index >= menuItems.size()) {
			return;
		}
		
		// The back list is only rebuilt when the category changes, so clicking the same category
		// again keeps its scroll state and selection marker. An entry that is not a dress category
		// leaves the open category and its list as they are.
		if (index != mCurDressMenuType && menuItems.get(index) instanceof DressMenuItemBean) {
			mCurDressMenuType = index;
			refreshNegativeScrollItem(menuItems.get(index));
		}
		
		// The flip plays on every valid click, including a repeat of the open category or a
		// non-dress entry.
		positiveMenuLayer.runAction(animOrbit);
	}
	
	public void onNegativeMenuItemClicked(int componentId, int index, int tagIndex) {
		// With no listener the click is dropped entirely, so the selection marker does not move
		// either.
		if (mCurDressMenuType < 0 || mCurDressMenuType >= menuItems.size() || mMenuListener == null) {
			return;
		}
		
		// The open category is a DressMenuItemBean: onPositiveMenuItemClicked only opens those.
		DressMenuItemBean dressBean = (DressMenuItemBean)menuItems.get(mCurDressMenuType);
		List<DressItemInfoWrapper> dressItemList = mDressesInfo.get(dressBean.getCategory());
		DressItemInfoWrapper dressInfo = null;
		// The first item with a matching id is used; if none matches, nothing happens.
		for (DressItemInfoWrapper item : dressItemList) {
			if (componentId == item.id) {
				dressInfo = item;
				break;
			}
		}
		if (dressInfo != null) {
			// Clicking a locked item leaves the marker where it was but is still reported to the
			// listener.
			if (!dressInfo.isLock) {
				Button btn = Button.from_2(negativeScrollLayer.getScrollableChildByTag(tagIndex));
				mSelectSprite.setPosition(btn.getPositionX(), btn.getPositionY());
				mSelectSprite.setVisible(true);
			}
			
			mMenuListener.onDress(dressInfo, index, tagIndex);
		}
	}

	public void onBtnClick(int tag)
	{
		switch (tag) {
		case BTN_TAG_MENU_CLOSE:
			negativeMenuLayer.runAction(animOrbitBackReverse);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onStartFling(int layerPointer) {
		
	}

	@Override
	public void onScrollOffsetChanged(int layerPointer) {
		
	}

	@Override
	public void onEndFling(int layerPointer) {
		
	}
	
	protected void initAnimations() { 
		// Each flip lasts 0.25 seconds. The front's turn and its reverse come from one
		// OrbitCamera, and the reverse plays when the front comes back.
		IntervalAction orbitCamera =  OrbitCamera.make(0.25f, 1, 0, 0, -125, 0, 0);
		animOrbit = Sequence.make(orbitCamera, CallFunc.make(this, "orbitAnimEnd"));
		animOrbitReverse = orbitCamera.reverse();
		
		animOrbitBack =  OrbitCamera.make(0.25f, 1, 0, -300, -60, 0, 0);
		// The close button plays the back's turn in reverse and then calls orbitAnimReverseEnd by
		// name.
		animOrbitBackReverse = Sequence.make(animOrbitBack.reverse(), CallFunc.make(this, "orbitAnimReverseEnd"));
		
		// This action is shared by both layers: after 0.03 seconds it makes whichever layer runs
		// it visible, so the incoming side appears just after its turn begins.
		animOrbitAdjust = Sequence.make(
				(FiniteTimeAction)DelayTime.make(0.03f).autoRelease(),
				(FiniteTimeAction)Show.make().autoRelease());
		
	}
	
	/**
	 * Called by name through CallFunc when the front's flip ends, so its name must stay as written
	 * in initAnimations.
	 */
	public void orbitAnimEnd() {
		positiveMenuLayer.setVisible(false);
		negativeMenuLayer.runAction(animOrbitAdjust);
		negativeMenuLayer.runAction(animOrbitBack);
	}
	
	/**
	 * The mirror of orbitAnimEnd: it hides the back, then turns the front in and shows it.
	 */
	public void orbitAnimReverseEnd() {
		negativeMenuLayer.setVisible(false);
		positiveMenuLayer.runAction(animOrbitReverse);
		positiveMenuLayer.runAction(animOrbitAdjust);
	}
}

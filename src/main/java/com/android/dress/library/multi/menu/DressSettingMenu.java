/*
 * Builds a settings panel as a node tree: a title button that always stays visible, and a clipped
 * layer holding a stretched background and one button per menu item stacked downward. Clicks
 * arrive at onMenuItemClicked, which drops any click within 1200 ms of the last accepted one. It
 * handles the title (clip the button layer in or out), music (toggle, persist, swap texture) and
 * rate (open a store page) itself, and forwards every other name to the registered
 * IDressSettingListener. mBPackup and the music button fields are set during construction and
 * createMenu and read by the click handlers.
 */
package com.android.dress.library.multi.menu;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.bean.MenuItemBean;
import com.android.dress.library.multi.utils.TextureUtils;
import com.wiyun.engine.actions.ClipIn;
import com.wiyun.engine.actions.ClipOut;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.PrefUtil;
import com.wiyun.engine.utils.TargetSelector;

import java.util.List;

public class DressSettingMenu extends DressMenu {
	protected static final String	SETTING_MENU_ITEM_LABEL		= "label";
	public static final String		SETTING_MENU_ITEM_SHARE		= "share";
	public static final String		SETTING_MENU_ITEM_EMAIL		= "email";
	public static final String		SETTING_MENU_ITEM_RESET		= "reset";
	public static final String		SETTING_MENU_ITEM_BACK		= "back";
	public static final String		SETTING_MENU_ITEM_RATE		= "rate";
	public static final String		SETTING_MENU_ITEM_MUSIC		= "music";
	public static final String		SETTING_MENU_ITEM_BACK_CANCEL	= "backcancel";

	private long					mLastClickTime;
	private String					mBgTex, mLabelTex;

	/**
	 * Factory that builds the menu and marks it with autoRelease before returning it.
	 */
	public static DressSettingMenu make(List<MenuItemBean> menuItems, int orientation, String titleTex, String bgTex,
			float layerWidth, float layerHeight, float itemWidth, float itemHeight) {
		DressSettingMenu menu = new DressSettingMenu(menuItems, orientation, titleTex, bgTex, layerWidth, layerHeight,
				itemWidth, itemHeight);
		menu.autoRelease();
		return menu;
	}

	/**
	 * construct function
	 * 
	 * @param menuItems
	 * @param orientation
	 * @param layerWidth
	 * @param layerHeight
	 * @param itemWidth
	 * @param itemHeight
	 */
	public DressSettingMenu(List<MenuItemBean> menuItems, int orientation, String titleTex, String bgTex,
			float layerWidth, float layerHeight, float itemWidth, float itemHeight) {
		super(menuItems, orientation, layerWidth, layerHeight, itemWidth, itemHeight);
		// The texture names and mBPackup are set before createMenu runs, because createMenu reads
		// mLabelTex and mBgTex and its initial clip matches mBPackup being true.
		mLabelTex = titleTex;
		mBgTex = bgTex;
		mBPackup = true;
		// Because the click clock starts at construction, clicks in the first 1200 ms after the
		// menu is built are ignored.
		mLastClickTime = System.currentTimeMillis();
		createMenu();
	}

	/**
	 * Receives every item click not handled by this menu with a null mode, and each music toggle
	 * with mode "1" (on) or "0" (off).
	 */
	public interface IDressSettingListener {
		public void onMenuItemClicked(String itemName, String mode);
	}

	private static final float	MENU_BG_WIDTH_SHRINK	= 2.0f;
	private static final float	MENU_BG_TOP_OFFSET	= 8.0f;
	/**
	 * Vertical gap between stacked buttons, scaled with the resolution factor; at RES_SCALE 1 it
	 * is 14.
	 */
	private static final float	MENU_ITEM_MARGIN	= 14 * Globals.RES_SCALE;

	private IDressSettingListener	mSettingListener	= null;
	private Button					mBgMusicBtn			= null;
	private String					mBgDisableTex;
	private String					mBgNormalTex;
	private Layer					mBtnLayer;
	/**
	 * Toggle driving onPackup: it starts true, so the first title click runs ClipIn and the next
	 * runs ClipOut.
	 */
	private boolean					mBPackup;
	private Sprite					mBgSprite;

	public void setListener(IDressSettingListener listener) {
		mSettingListener = listener;
	}

	@Override
	protected void createMenu() {
		setContentSize(menuWidth, menuHeight);

		// Label
		Button labelBtn = Button.make(TextureUtils.getSprite(mLabelTex), null, null, null, new TargetSelector(this,
				"onMenuItemClicked(String)", new String[] { SETTING_MENU_ITEM_LABEL }));
		labelBtn.setScale(0.95f * Globals.RES_SCALE);
		labelBtn.setAnchor(0.5f, 1.0f);
		labelBtn.setRelativeAnchorPoint(true);
		// The title is anchored by its top center at the menu's top edge and added at z 1, above
		// the button layer at z 0.
		labelBtn.setPosition(menuWidth / 2, menuHeight);
		addChild(labelBtn, 1);

		// 背景
		float bgWidth = menuWidth - MENU_BG_WIDTH_SHRINK;
		mBtnLayer = Layer.make();
		mBtnLayer.setContentSize(menuWidth, menuHeight);
		mBtnLayer.setAnchor(0.5f, 1.0f);
		mBtnLayer.setRelativeAnchorPoint(true);
		// The layer is anchored by its top center, so its top sits menuWidth - 8 below the menu's
		// top edge; a menu 120 wide puts it 112 down.
		mBtnLayer.setPosition(menuWidth / 2, menuHeight - menuWidth + MENU_BG_TOP_OFFSET);
		addChild(mBtnLayer, 0);

		mBgSprite = TextureUtils.getSprite(mBgTex);
		// Stretches the background on each axis separately to bgWidth by menuHeight; a 100x200
		// texture in a 120x400 menu gets scales 1.18 and 2.0.
		mBgSprite.setScale(bgWidth / mBgSprite.getWidth(), menuHeight / mBgSprite.getHeight());
		mBgSprite.setAnchor(0.5f, 1.0f);
		mBgSprite.setRelativeAnchorPoint(true);
		mBgSprite.setPosition(menuWidth / 2, menuHeight);
		mBtnLayer.addChild(mBgSprite, 0);

		for (int i = 0; i < menuItems.size(); i++) {
			Button button = null;
			MenuItemBean bean = menuItems.get(i);
			String[] tex = bean.getTextures();
			// The number of textures picks the createButton overload; items with none are skipped,
			// and at most the first four textures are used.
			if (tex.length < 1) {
				continue;
			} else if (tex.length == 1) {
				button = super.createButton(bean.getTextures()[0], bean.getName());
			} else if (tex.length == 2) {
				button = super.createButton(bean.getTextures()[0], bean.getTextures()[1], bean.getName());
			} else if (tex.length == 3) {
				button = super.createButton(bean.getTextures()[0], bean.getTextures()[1], bean.getTextures()[2],
						bean.getName());
			} else {
				button = super.createButton(bean.getTextures()[0], bean.getTextures()[1], bean.getTextures()[2],
						bean.getTextures()[3], bean.getName());
			}

			// Uniform scale so each button is menuItemWidth wide, which is why menuItemWidth also
			// serves as the vertical step below.
			button.setScale(menuItemWidth / button.getWidth());
			button.setRelativeAnchorPoint(true);
			button.setAnchor(0.5f, 1.0f);
			// Stacks buttons downward from the top: with menuHeight 400, menuItemWidth 60 and a
			// margin of 14, item 0 sits at 378 and item 1 at 304. Because i also counts skipped
			// items, a skipped entry leaves a gap.
			button.setPosition(menuWidth / 2, menuHeight - MENU_BG_TOP_OFFSET - (menuItemWidth * i) - MENU_ITEM_MARGIN * (i + 1));
			mBtnLayer.addChild(button, bean.getOrder());

			// The music item needs at least three textures: index 0 is shown when music is on and
			// index 2 when it is off.
			if (SETTING_MENU_ITEM_MUSIC.equals(bean.getName())) {
				mBgMusicBtn = button;
				mBgNormalTex = bean.getTextures()[0];
				mBgDisableTex = bean.getTextures()[2];
			}
		}
		
		// The button layer starts with an empty clip rectangle, matching mBPackup being true.
		mBtnLayer.setClipRect(WYRect.make(0, 0, 0, 0), true);
	}

	@Override
	public void onMenuItemClicked(String menuName) {
		long now = System.currentTimeMillis();
		// With the last accepted click at t = 10000 ms, a click at 11000 is dropped and one at
		// 11200 is accepted and becomes the new reference time.
		if (now - mLastClickTime >= 1200) {
			mLastClickTime = now;
			// The mode stays null for every forwarded item; only turnMusic sends a mode.
			String mode = null;
			// 根据名字判断点击项
			if (SETTING_MENU_ITEM_LABEL.equals(menuName)) {
				onPackup();
			} else if (SETTING_MENU_ITEM_MUSIC.equals(menuName)) {
				turnMusic();
			} else if (SETTING_MENU_ITEM_RATE.equals(menuName)) {
				launchMarket();
			} else {
				if (mSettingListener != null) {
					mSettingListener.onMenuItemClicked(menuName, mode);
				}
			}
		}
	}

	/**
	 * 收拢或显示设置界面
	 */
	private void onPackup() {
		if (mBPackup) {
			ClipIn clipin = ClipIn.make(0.5f, 2);
			clipin.autoRelease();
			mBtnLayer.runAction(clipin);
		} else {
			ClipOut clipout = ClipOut.make(0.5f, 3);
			clipout.autoRelease();
			mBtnLayer.runAction(clipout);
		}
		// The 1200 ms debounce stops a second toggle while the 0.5 s clip action is still running.
		mBPackup = !mBPackup;
	}

	/**
	 * Static so it can be called without a menu instance; it does nothing unless the Director's
	 * context is an Activity.
	 */
	public static void launchMarket() {
		Context ctx = Director.getInstance().getContext();
		if (ctx instanceof Activity) {
			final Activity a = (Activity) Director.getInstance().getContext();
			Uri uri = null;
			if (33 == Globals._platformCode) {
				uri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + a.getPackageName() + "&showAll=1");
			} else {
				uri = Uri.parse("market://details?id=" + a.getPackageName());
			}
			Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
			// If no app handles the link, startActivity throws ActivityNotFoundException and a
			// long toast is posted to the UI thread instead.
			try {
				a.startActivity(myAppLinkToMarket);
			} catch (ActivityNotFoundException e) {
				a.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(a, "unable to find market app", Toast.LENGTH_LONG).show();
					}
				});
			}
		}
	}

	/**
	 * Flips the global music flag and saves it under the "music" preference key before touching
	 * the button, so the setting persists even when no music button exists. The listener is told
	 * only when one does.
	 */
	private void turnMusic() {
		Globals.musicOn = !Globals.musicOn;
		PrefUtil.setBoolPref(SETTING_MENU_ITEM_MUSIC, Globals.musicOn);
		if (mBgMusicBtn != null) {
			String mode = null;
			if (Globals.musicOn) {
				mBgMusicBtn.setTexture(TextureUtils.getTexture(mBgNormalTex), null, null, null);
				mode = "1";
			} else {
				mBgMusicBtn.setTexture(TextureUtils.getTexture(mBgDisableTex), null, null, null);
				mode = "0";
			}
			if (mSettingListener != null) {
				mSettingListener.onMenuItemClicked(SETTING_MENU_ITEM_MUSIC, mode);
			}
		}
	}

	/**
	 * Both hooks are required by the base class and do nothing for this menu.
	 */
	@Override
	public void refreshMenu() {
	}

	@Override
	public void onDestory() {
	}
}

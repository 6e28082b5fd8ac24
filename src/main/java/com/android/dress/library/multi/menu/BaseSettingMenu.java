/*
 * Base settings menu that dispatches reset, music, email and back clicks to gameScene and toggles
 * background music. onClick drops any click that comes within 1800 ms of the last accepted one,
 * then matches the tag against the STR_ constants.
 */
package com.android.dress.library.multi.menu;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.bean.MenuItemBean;
import com.android.dress.library.multi.scene.BaseScene;
import com.android.dress.library.multi.utils.AndroidAudio;
import com.android.dress.library.multi.utils.TextureUtils;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.utils.PrefUtil;

import java.util.List;

/**
 * 设置菜单
 * 
 * 
 */
public abstract class BaseSettingMenu extends Menu {

	public static final String STR_RESET = "reset";
	public static final String STR_MUSIC = "music";
	public static final String STR_EMAIL = "email";
	public static final String STR_BACK = "back";
	/** 菜单方向 */
	private int orientation;
	protected Button musicBtn;
	public BaseSettingMenu(List<MenuItemBean> menuItemBeans, int orientation) {
		super(menuItemBeans);
		this.orientation = orientation;
	}

	/**
	 * Starts at construction time, so clicks in the first 1.8 s after the menu is created are
	 * ignored as well.
	 */
	private long lastClickTime = System.currentTimeMillis();

	@Override
	public void onClick(String tag) {
		long currTime = System.currentTimeMillis();
		// 防止连续点击
		if (currTime - lastClickTime < 1800L) {
			return;
		}
		lastClickTime = currTime;
		// A null tag throws here; the later branches compare constant-first.
		if (tag.equals(STR_BACK)) {
			gameScene.finishScene();
		} else if (STR_RESET.equals(tag)) {
			gameScene.resetModel();
		} else if (STR_MUSIC.equals(tag)) {
			this.turnMusic();
		} else if (STR_EMAIL.equals(tag)) {
			gameScene.sendEmptyMessage(BaseScene.MSG_BASE_SCREENSHOT);
			gameScene.shared();
		}
	}

	protected void turnMusic() {
		MenuItemBean musicBean = null;
		for (MenuItemBean item : this.getItems()) {
			if (item.getName().equals(STR_MUSIC)) {
				musicBean = item;
				break;
			}
		}

		if (musicBean != null) {
			// 开关声音
			if (Globals.musicOn) {
				Globals.musicOn = false;
				//切换成声音关闭的图片
				if(null != musicBtn){
					// Index 1 of the music item's textures is shown when sound is off and index 0
					// when it is on; musicBtn is only refreshed when it has been set.
					musicBtn.setTexture(TextureUtils.getTexturePNG(musicBean.getTextures()[1]), null,null, null);
				}
				AndroidAudio.getInstance().stopBackgroundMusic();
			} else {
				//切换成声音开启的图片
				if(null != musicBtn){
					musicBtn.setTexture(TextureUtils.getTexturePNG(musicBean.getTextures()[0]), null,null, null);
				}
				Globals.musicOn = true;
				AndroidAudio.getInstance().playBackgroundMusic();
			}
		}
		// 保存
		PrefUtil.setBoolPref(STR_MUSIC, Globals.musicOn);
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

}

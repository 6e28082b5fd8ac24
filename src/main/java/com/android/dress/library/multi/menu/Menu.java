/*
 * Abstract base for menus: it holds the item list, a screen position, the game scene and that
 * scene's dress data, and leaves layer building, click handling, refresh and teardown to
 * subclasses. ScrollDressMenu reads position when building its layer and gameScene when opening
 * its second menu. Buttons made by createButton call back into the subclass's onClick(String) with
 * their key.
 */
package com.android.dress.library.multi.menu;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.bean.DressItemInfoWrapper;
import com.android.dress.library.multi.bean.MenuItemBean;
import com.android.dress.library.multi.scene.GameBaseScene;
import com.android.dress.library.multi.utils.TextureUtils;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

import java.util.List;
import java.util.Map;

public abstract class Menu {
	protected WYPoint							position;
	protected List<MenuItemBean>				menuItems;
	protected GameBaseScene						gameScene;
	/**
	 * Dress data for the registered scene's model, looked up in Globals.dressInfo by model name;
	 * null until registerGameScene runs.
	 */
	protected Map<String, List<DressItemInfoWrapper>>	dressesInfo;
	/**
	 * Not created here; a subclass must assign it, as ScrollDressMenu does in createMenu, before
	 * setDressIndex is called.
	 */
	protected Map<String, Integer>					dressIndex;

	/**
	 * horizontal
	 */
	public static final int	ORIENTATION_HORIZONTAL	= 1;
	/**
	 * vertical
	 */
	public static final int	ORIENTATION_VERTICAL	= 2;

	/**
	 * 
	 * @param menuItems
	 */
	public Menu(List<MenuItemBean> menuItems) {
		this.menuItems = menuItems;
	}

	public abstract MyLayer createMenu();

	public abstract void onClick(String key);

	/**
	 * 获取菜单显示对象集合
	 * 
	 * @return
	 */
	public List<MenuItemBean> getItems() {
		return menuItems;
	}

	/**
	 * 菜单刷新，当所有菜单装载完成，菜单装备后调用该方法
	 */
	public abstract void refreshMenu();

	public abstract void onDestory();

	/**
	 * 注册自己到游戏场景
	 * 
	 * @param scene
	 *            场景
	 */
	public void registerGameScene(GameBaseScene scene) {
		this.gameScene = scene;
		// The lookup yields null when Globals.dressInfo has no entry for the model's name.
		dressesInfo = Globals.dressInfo.get(gameScene.getModel().getName());
	}

	/**
	 * 刷新二级菜单
	 * 
	 * @param data
	 */
	public abstract MyLayer refreshSenondMenu(MenuItemBean data);

	public void setDressIndex(String category, int index) {
		dressIndex.put(category, index);
	}

	/**
	 * 设置菜单显示位置
	 * 
	 * @param x
	 * @param y
	 */
	public void setPosition(float x, float y) {
		this.position = WYPoint.make(x, y);
	}

	/**
	 * 获取菜单当前位置
	 * 
	 * @return
	 */
	public WYPoint getPosition() {
		return position;
	}

	/**
	 * 设置菜单显示位置
	 * 
	 * @param point
	 */
	public void setPosition(WYPoint point) {
		this.position = point;
	}

	/**
	 * 创建按钮菜单项
	 */
	protected Button createButton(String normalTexturePath, String key) {
		// The TargetSelector calls onClick(String) on this menu with key when the button is
		// tapped; the top-left anchor lets callers place buttons by their top-left corner.
		Button btn = Button.make(TextureUtils.getSpritePNG(normalTexturePath), null, null, null, new TargetSelector(this,
				"onClick(String)", new String[] { key }));
		btn.setRelativeAnchorPoint(true);
		btn.setAnchor(0f, 1f);
		return btn;
	}

	/**
	 * 创建按钮菜单项
	 */
	protected Button createButton(String normalTexturePath, String selectedTexturePath, String key) {
		// Same as the single-texture overload, with a second sprite for the selected state.
		Button btn = Button.make(TextureUtils.getSpritePNG(normalTexturePath),
				TextureUtils.getSpritePNG(selectedTexturePath), null, null, new TargetSelector(this,
						"onClick(String)", new String[] { key }));
		btn.setRelativeAnchorPoint(true);
		btn.setAnchor(0f, 1f);
		return btn;
	}
}

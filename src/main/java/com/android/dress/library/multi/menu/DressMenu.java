/*
 * Abstract menu node holding a list of MenuItemBean, an orientation, and menu and item sizes for
 * layout. Subclasses implement createMenu, refreshMenu, onDestory and onMenuItemClicked, and they
 * build their buttons with the createButton helpers. Each helper loads its images through
 * TextureUtils and wires the button to call onMenuItemClicked with its menu name.
 */
package com.android.dress.library.multi.menu;

import com.android.dress.library.multi.bean.MenuItemBean;
import com.android.dress.library.multi.utils.TextureUtils;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.utils.TargetSelector;

import java.util.List;

/**
 * 菜单父类
 *
 *
 */
public abstract class DressMenu extends Node {
	/** 水平菜单 */
	public static final int ORIENTATION_HORIZONTAL = 1;
	/** 垂直菜单 */
	public static final int ORIENTATION_VERTICAL = 2;

	/** 菜单里面的Item集合 */
	protected List<MenuItemBean> menuItems;
	/** 菜单方向 */
	protected int menuOrientation;
	//菜单的宽、高，用于调整菜单位置
	protected float menuWidth;
	protected float menuHeight;
	protected float menuItemWidth;
	protected float menuItemHeight;
	/**
	 * 
	 * @param menuItemBeans
	 * @param orientation
	 */
	public DressMenu(List<MenuItemBean> menuItemBeans, int orientation,float menuWidth,float menuHeight,float menuItemWidth,float menuItemHeight) {
		// Keeps the given list reference as the menu's items; getItems returns this same
		// reference.
		this.menuItems = menuItemBeans;
		this.menuOrientation = orientation;
		this.menuWidth = menuWidth;
		this.menuHeight = menuHeight;

		this.menuItemWidth = menuItemWidth;
		this.menuItemHeight = menuItemHeight;
		
	}

	/** Create the menu based upon its orientation. */
	protected abstract void createMenu();

	//菜单刷新
	public abstract void refreshMenu();
	
	//菜单销毁
	public abstract void onDestory();
	
	//菜单按钮点击事件
	public abstract void onMenuItemClicked(String menuName);

	
	public List<MenuItemBean> getItems() {
		return menuItems;
	}

	public int getOrientation() {
		return menuOrientation;
	}

	public void setOrientation(int orientation) {
		this.menuOrientation = orientation;
	}
	/**Create a button with normal icon.<br/>
	 * */
	protected Button createButton(String normalPng, String menuName) {
		Sprite normal = TextureUtils.getSprite(normalPng);
		// The TargetSelector names onMenuItemClicked(String) as a string and passes menuName, so
		// renaming that method or changing its parameter is not caught at compile time.
		Button button = Button.make(normal, null, null, null, new TargetSelector(this,"onMenuItemClicked(String)", new String[]{menuName}) );
		// Anchor (0, 1) makes the button's position refer to its top-left corner.
		button.setAnchor(0, 1.0f);
		return button;
	}
	/**Create a button with normal icon and selected icon.
	 * 
	 * */
	protected Button createButton(String normalPng, String selectedPng, String menuName) {
		Sprite normal = TextureUtils.getSprite(normalPng);
		Sprite selected = TextureUtils.getSprite(selectedPng);
		// Only the normal and selected images are given here; the disabled and focus slots are
		// null.
		Button button = Button.make(normal, selected, null, null, new TargetSelector(this,"onMenuItemClicked(String)", new String[]{menuName}));
		button.setAnchor(0, 1.0f);
		return button;
	}
	/**
	 * 
	 * Create a button with normal icon , selected icon and disable icon.
	 */
	protected Button createButton(String normalPng, String selectedPng, String disablePng, String menuName) {
		Sprite normal = TextureUtils.getSprite(normalPng);
		Sprite selected = TextureUtils.getSprite(selectedPng);
		Sprite disable = TextureUtils.getSprite(disablePng);

		// Fills the disabled slot as well; the focus slot stays null.
		Button button = Button.make(normal, selected, disable, null, new TargetSelector(this,"onMenuItemClicked(String)", new String[]{menuName}));
		button.setAnchor(0, 1.0f);
		return button;
	}

	/**
	 * Create a button with normal icon, selected icon, disable icon and focus icon.
	 */
	protected Button createButton(String normalPng, String selectedPng, String disablePng, String focusPng, String menuName) {
		Sprite normal = TextureUtils.getSprite(normalPng);
		Sprite selected = TextureUtils.getSprite(selectedPng);
		Sprite disable = TextureUtils.getSprite(disablePng);
		Sprite focus = TextureUtils.getSprite(focusPng);
		// The helpers differ only in how many of the four image slots they fill, in the order
		// normal, selected, disabled, focus.
		Button button = Button.make(normal, selected, disable, focus, new TargetSelector(this,"onMenuItemClicked(String)", new String[]{menuName}));
		button.setAnchor(0, 1.0f);
		return button;
	}
	
}

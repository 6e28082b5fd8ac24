/*
 * Builds a first-level dress menu: a container layer holding a scrollable strip of category
 * buttons and a control button whose texture blinks every 500 ms on a background thread until
 * onDestory clears isRunning. Tapping a category button passes its MenuItemBean to
 * onClick(Object), which opens the second-level ScrollMenu on the game scene the first time and
 * refreshes it afterwards. Tapping the control button slides the category buttons left out of view
 * or back. setPosition must precede createMenu, which reads position, and registerGameScene must
 * precede any category tap, since the second menu is added to gameScene.
 */
package com.android.dress.library.multi.menu;

import com.android.dress.library.multi.bean.MenuItemBean;
import com.android.dress.library.multi.utils.TextureUtils;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 类ScrollDressMenu的功能说明:换装系统第一级菜单
 * 
 */
public class ScrollDressMenu extends Menu implements Action.Callback, ScrollableLayer.IScrollableLayerCallback {
	/**
	 * Pairs a category button with its home position, which changeScrollableLayer uses to slide
	 * the button back.
	 */
	private class InnerButton {
		Button button;
		WYPoint position;
	}

	/**
	 * logo按钮
	 */
	protected Button controlBtn;

	/**
	 * scrollable layer
	 */
	protected ScrollableLayer scrollLayer;

	/**
	 * 换装子菜单，一般为scrollMenu
	 */
	protected ScrollMenu secondMenu;

	protected MenuItemBean selectedItem;
	/**
	 * スクロール菜单宽度
	 */
	protected int menuWidth;

	/**
	 * 主菜单高度
	 */
	protected int menuHeight;

	/**
	 * スクロール菜单项目宽度
	 */
	protected int menuItemWidth;

	/**
	 * スクロール菜单项目高度
	 */
	protected int menuItemHeight;

	/**
	 * 方向(水平/垂直)
	 */
	protected int orientation;

	/**
	 * 菜单是否已经运行
	 */
	protected volatile boolean isRunning;
	
	/**
	 * 菜单是否已经锁定
	 */
	protected boolean isLock;

	// 当前菜单标识
	protected int tag;
	/**
	 * TAG_IN means the category buttons are at their home positions; TAG_OUT means they have been
	 * slid to the left.
	 */
	public static final int TAG_IN = 1;
	public static final int TAG_OUT = 2;

	private final String STR_BUTTONNAME = "dressButton";

	private final float DURATION = 0.5f;
	
	protected LinkedList<InnerButton> buttons;
	
	/**
	 * Starts at 0, so the first category tap is always accepted.
	 */
	private long lastClickTime;

	/**
	 * 构造函数
	 * 
	 * @param menuItems
	 *            菜单集合
	 * @param orientation
	 *            呈现方向:ORIENTATION_HORIZONTAL水平/ORIENTATION_VERTICAL垂直
	 * @param menuWidth
	 *            菜单宽
	 * @param menuHeight
	 *            菜单高
	 * @param menuItemHeight
	 *            菜单项目高
	 * @param menuItemWidth
	 *            菜单项目宽
	 */
	public ScrollDressMenu(List<MenuItemBean> menuItems, int orientation, int menuWidth, int menuHeight, int menuItemHeight,
			int menuItemWidth) {
		super(menuItems);
		this.menuItemHeight = menuItemHeight;
		this.menuItemWidth = menuItemWidth;
		this.menuWidth = menuWidth;
		this.menuHeight = menuHeight;
		this.orientation = orientation;
		this.isRunning = true;
		this.isLock = false;
		this.tag = TAG_IN;
	}

	@Override
	public MyLayer createMenu() {
		// dressIndex is created here, so setDressIndex works only after createMenu.
		dressIndex = new HashMap<String, Integer>();
		// 菜单
		MenuLayer scrollContainer = new MenuLayer();
		scrollContainer.setAnchor(0f, 1f);
		scrollContainer.setRelativeAnchorPoint(true);
		scrollContainer.setContentSize(this.menuWidth, this.menuHeight);
		scrollContainer.setPosition(position);
		scrollContainer.autoRelease(true);
		scrollContainer.setDoubleTapEnabled(true);

		// 呈现层
		scrollLayer = ScrollableLayer.make();
		scrollContainer.scrollLayer = this.scrollLayer;
		scrollLayer.setContentSize(this.menuWidth, this.menuHeight);
		scrollLayer.setRelativeAnchorPoint(true);
		scrollLayer.setAnchor(0f, 1f);
		scrollLayer.setHorizontal(this.orientation == Menu.ORIENTATION_HORIZONTAL);
		scrollLayer.setVertical(this.orientation != Menu.ORIENTATION_HORIZONTAL);
		scrollLayer.setCallback(this);
		scrollLayer.setLeftMargin(5);
		scrollLayer.setRightMargin(10);
		scrollLayer.setBottomMargin(0);
		scrollLayer.setTopMargin(0);
		scrollLayer.setDoubleTapEnabled(true);
		// x is 80% of menuHeight; y reduces to about half the container's world height, e.g. 600
		// and 100 give 250 + 50 = 300.
		scrollLayer.setPosition((int) (this.menuHeight * 0.8),
				(scrollContainer.getBoundingBoxRelativeToWorld().size.height - this.menuItemHeight) / 2 + this.menuItemHeight
						/ 2);
		scrollContainer.addChild(scrollLayer, 20);

		// 按钮集合
		this.buttons = new LinkedList<InnerButton>();
		for (int i = 0; i < this.menuItems.size(); i++) {
			InnerButton innerBtn = new InnerButton();
			// Each item needs at least two textures, normal and selected; the selector passes the
			// bean itself to onClick(Object).
			innerBtn.button = Button.make(TextureUtils.getSpritePNG(this.menuItems.get(i).getTextures()[0]),
					TextureUtils.getSpritePNG(this.menuItems.get(i).getTextures()[1]), null, null, new TargetSelector(
							this, "onClick(Object)", new Object[] { this.menuItems.get(i) }));
			innerBtn.button.setRelativeAnchorPoint(true);
			innerBtn.button.setAnchor(0f, 1f);

			// Horizontal items sit side by side at menuItemWidth steps; vertical items are spaced
			// menuItemHeight + 20 apart, so item 2 at height 100 sits at y 240.
			if (this.orientation == Menu.ORIENTATION_HORIZONTAL) {
				innerBtn.position = WYPoint.make(i * this.menuItemWidth, this.menuItemHeight);
			} else {
				innerBtn.position = WYPoint.make(0, this.menuItemHeight * i + i * 20);
			}
			innerBtn.button.setPosition(innerBtn.position);
			this.buttons.add(innerBtn);
			scrollLayer.addScrollableChild(innerBtn.button);
		}

		addControlBtn(scrollContainer);

		return scrollContainer;
	}

	/**
	 * 增加显示隐藏按钮
	 * 
	 * @param scrollContainer
	 */
	private void addControlBtn(MyLayer scrollContainer) {
		this.controlBtn = this.createButton("ui/bag.png", STR_BUTTONNAME);
		// Placed 20 units left of the container's origin and raised by its own height less 20.
		this.controlBtn.setPosition(-20, this.controlBtn.getBoundingBoxRelativeToWorld().size.height - 20);
		scrollContainer.addChild(controlBtn, 10);

		// 每 500 毫秒切换一次按钮贴图，直到菜单销毁
		Director.getInstance().runThread(new Runnable() {

			private int index = 0;

			@Override
			public void run() {
				// isRunning is volatile so this loop sees onDestory's write from another thread
				// and stops after at most one more 500 ms sleep.
				while (isRunning) {
					synchronized (this) {
						if (this.index == 0) {
							controlBtn.setTexture(TextureUtils.getTexturePNG("ui/bag_1.png"), null, null, null);
							this.index = 1;
						} else {
							controlBtn.setTexture(TextureUtils.getTexturePNG("ui/bag.png"), null, null, null);
							this.index = 0;
						}

					}
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 按钮菜单项点击事件，用于出现背包
	 * 
	 * @param object
	 * @throws Exception
	 */
	public void onClick(Object object) throws Exception {
		long now = System.currentTimeMillis();
		// Uses a 600 ms debounce; arguments that are not a MenuItemBean are ignored but still
		// reset the clock.
		if (now - lastClickTime >= 600) {
			lastClickTime = now;
			if (object instanceof MenuItemBean) {
				selectedItem = (MenuItemBean) object;
				
				refreshSenondMenu(selectedItem);
			}
		}
	}

	private void changeScrollableLayer() {
		// Flips tag first, then moves each button over DURATION seconds, back to its stored x when
		// now IN or to x = -menuItemWidth when OUT; y is kept in both cases.
		tag = tag == TAG_IN ? TAG_OUT : TAG_IN;
		if (tag == TAG_IN) {
			for (int i = 0; i < buttons.size(); i++) {
				buttons.get(i).button.runAction(MoveTo.make(DURATION, buttons.get(i).button.getPositionX(), buttons.get(i).button.getPositionY(), buttons.get(i).position.x, buttons.get(i).button.getPositionY()));
			}
		} else {
			for (int i = 0; i < buttons.size(); i++) {
				buttons.get(i).button.runAction(MoveTo.make(DURATION, buttons.get(i).button.getPositionX(), buttons.get(i).button.getPositionY(), -this.menuItemWidth, buttons.get(i).button.getPositionY()));
			}
		}
	}

	/**
	 * 按钮点击事件，用于隐藏当前菜单
	 */
	@Override
	public void onClick(String key) {
		// Nothing in this class sets isLock to true; while it is true, control taps do nothing.
		if(!isLock) {
			changeScrollableLayer();
		}
	}

	/**
	 * The scroll and action callbacks are required by the implemented interfaces and have no
	 * behaviour here.
	 */
	@Override
	public void onEndFling(int layerPointer) {

	}

	@Override
	public void onScrollOffsetChanged(int layerPointer) {
	}

	@Override
	public void onScrollableChildNotVisible(int layerPointer, int childPointer) {
	}

	@Override
	public void onStartFling(int layerPointer) {
	}

	public int getMenuItemWidth() {
		return this.menuItemWidth;
	}

	public int getMenuItemHeight() {
		return this.menuItemHeight;
	}

	public int getMenuWidth() {
		return this.menuWidth;

	}

	public int getMenuHeight() {
		return this.menuHeight;
	}

	@Override
	public void onDestory() {
		// Ends the blink thread after its current sleep; no nodes are removed here.
		this.isRunning = false;
	}

	@Override
	public void onStart(int actionPointer) {
	}

	@Override
	public void onStop(int actionPointer) {
	}

	@Override
	public void onUpdate(int actionPointer, float t) {

	}

	@Override
	public MyLayer refreshSenondMenu(MenuItemBean item) {
		if (item == null) {
			return null;
		}

		// The first call builds a 117x600 second menu with 101x101 items and adds its layer to the
		// scene; later calls reuse it and reload its contents for the new item.
		if (secondMenu == null) {
			secondMenu = createSecondMenu(item, 117, 600, 101, 101);
			gameScene.addMenu(secondMenu.getMenuLayer());
		} else {
			secondMenu.refreshScrollMenu(item);
		}
		return secondMenu.getMenuLayer();
	}

	/**
	 * create the second menu
	 * 
	 * @param menuItem
	 * @param width
	 * @param height
	 * @param menuItemWidth
	 * @param menuItemHeight
	 */
	public ScrollMenu createSecondMenu(MenuItemBean menuItem, int width, int height, int menuItemWidth,
			int menuItemHeight) {
		// Places the second menu flush with the right edge of the scene layer and 60 below its
		// top, so a layer 800 wide gives x = 683. It also assigns secondMenu before returning it.
		secondMenu = new ScrollMenu(menuItem, width, height, menuItemWidth, menuItemHeight, WYPoint.make(
				gameScene.getLayer().getWidth() - width, gameScene.getLayer().getHeight() - 60), gameScene);
		return secondMenu;
	}

	@Override
	public void refreshMenu() {
		// Reloads the second menu with the last tapped item; nothing happens if no category has
		// been tapped yet.
		if (secondMenu != null) {
			secondMenu.refreshScrollMenu(selectedItem);
		}
	}
}

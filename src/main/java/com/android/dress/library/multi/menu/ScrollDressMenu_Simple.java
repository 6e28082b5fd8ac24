/*
 * Builds a scrollable strip of category buttons and, through a second ScrollMenu, shows the dress
 * items of whichever category is clicked. createMenu lays the category buttons out in a row or a
 * column, depending on orientation, inside a ScrollableLayer. Each button calls onClick(Object)
 * with its MenuItemBean, and repeat clicks are filtered by time. refreshSenondMenu builds the
 * second menu the first time and adds it to the scene, then only refreshes it on later clicks.
 * refreshMenu repeats that refresh for the last selected item.
 */
package com.android.dress.library.multi.menu;

import com.android.dress.library.multi.bean.MenuItemBean;
import com.android.dress.library.multi.utils.TextureUtils;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

import java.util.List;

/**
 * 有二级滚动引导菜单
 */

public class ScrollDressMenu_Simple extends Menu implements Action.Callback, ScrollableLayer.IScrollableLayerCallback {

    /**
     * Holds the category buttons; it is created anew by each createMenu call and is also handed to
     * the MenuLayer.
     */
    protected ScrollableLayer scrollLayer;
    protected int menuItemWidth, menuItemHeight;
    protected int menuWidth, menuHeight;
    protected int orientation;
    protected boolean isLock;
    protected boolean isRunning;
    /**
     * Time in milliseconds of the last click that onClick accepted; it starts at 0, so the first
     * click always passes.
     */
    private long lastClickTime;
    protected ScrollMenu secondMenu;
    private MenuItemBean selectedItem;
    protected int tag;
    public final static int TAG_IN = 1, TAG_OUT = 2;


    public ScrollDressMenu_Simple(List<MenuItemBean> menuItems, int orientation, int menuWidth, int menuHeight, int menu_itemHeight, int menu_itemWidth) {
        super(menuItems);

        this.menuItemHeight = menu_itemHeight;
        this.menuItemWidth = menu_itemWidth;

        this.menuWidth = menuWidth;
        this.menuHeight = menuHeight;
        this.orientation = orientation;
        isRunning = true;
        this.isLock = false;
    }

    /**
     * 创造菜单
     */
    @Override
    public MyLayer createMenu() {

        // Clearing this means the first click after a rebuild creates a new second menu and adds
        // its layer to the scene, instead of refreshing the previous one.
        secondMenu = null;

        MyLayer layer = new MenuLayer();
        layer.setAnchor(0f, 1f);
        layer.setRelativeAnchorPoint(true);
        layer.setContentSize(menuWidth, menuHeight);
        layer.setPosition(position);
        layer.autoRelease(true);
        layer.setDoubleTapEnabled(true);

        scrollLayer = ScrollableLayer.make();
        ((MenuLayer) layer).scrollLayer = scrollLayer;
        // The scroll area is one item tall, so items laid out in a row fit it; in any
        // other orientation than ORIENTATION_HORIZONTAL the column extends past this height and
        // scrolls vertically.
        scrollLayer.setContentSize(menuWidth, menuItemHeight);
        scrollLayer.setRelativeAnchorPoint(true);
        scrollLayer.setAnchor(0f, 1f);
        // The scroll axis follows the orientation, so exactly one of horizontal or vertical
        // scrolling is enabled.
        scrollLayer.setHorizontal(this.orientation == ORIENTATION_HORIZONTAL);
        scrollLayer.setVertical(this.orientation != ORIENTATION_HORIZONTAL);

        scrollLayer.setCallback(this);
        scrollLayer.setLeftMargin(5f);
        scrollLayer.setRightMargin(10f);
        scrollLayer.setBottomMargin(0f);
        scrollLayer.setTopMargin(0f);
        scrollLayer.setDoubleTapEnabled(true);
        scrollLayer.setPosition(position);
        layer.addChild(scrollLayer, 20);

        for (int i = 0; i < menuItems.size(); i++) {

            // Each item needs at least two textures: index 0 for the normal state and index 1 for
            // the second state. The selector passes the item itself back to onClick(Object).
            Button button = Button.make(TextureUtils.getSpritePNG(menuItems.get(i).getTextures()[0]), TextureUtils.getSpritePNG(menuItems.get(i).getTextures()[1]), null, null,
                    new TargetSelector(this, "onClick(Object)", new Object[]{menuItems.get(i)}));
            button.setRelativeAnchorPoint(true);
            button.setAnchor(0f, 1f);
            WYPoint p = null;
            // In a row, button i sits at x = menuItemWidth*i. In a column, a 20-pixel gap is added
            // per step, e.g. menuItemHeight 80 and i = 2 gives y = 80*2 + 40 = 200.
            if (this.orientation == ORIENTATION_HORIZONTAL)
                p = WYPoint.make(menuItemWidth * i, menuItemHeight);
            else
                p = WYPoint.make(0, menuItemHeight * i + i * 20);
            button.setPosition(p);
            scrollLayer.addScrollableChild(button);
        }
        return layer;
    }

    public void onClick(Object obj) throws Exception {

        // A click within 600 ms of the last accepted one is dropped. For example, with one
        // accepted at t = 1000, a click at 1500 is ignored and a click at 1600 is taken.
        long curTime = System.currentTimeMillis(); //防止二次点击误差
        if (curTime - lastClickTime < 600) {
            return;
        } else {
            lastClickTime = curTime;
        }

        if (obj instanceof MenuItemBean) {
            selectedItem = (MenuItemBean) obj;
            refreshSenondMenu(selectedItem);

            // Once a category is picked, the category strip stops responding to input; this class
            // never enables it again.
            scrollLayer.setEnabled(false);
        }
    }

    /**
     * 析构对象
     */
    public void onDestory() {
        // Only clears the running flag; the layers are not released here.
        this.isRunning = false;
    }

    public int getMenuItemWidth() {
        return menuItemWidth;
    }

    public int getMenuItemHeight() {
        return menuItemHeight;
    }

    public int getMenuWidth() {
        return menuWidth;
    }

    public int getMenuHeight() {
        return menuHeight;
    }

    /**
     * onStart, onStop and onUpdate are empty Action callbacks, so actions have no effect on this
     * menu.
     */
    public void onStart(int targetPointer) {
    }

    public void onStop(int targetPointer) {
    }

    @Override
    public void onStartFling(int layerPointer) {

    }

    @Override
    public void onEndFling(int layerPointer) {
    }

    public void onUpdate(int targetPointer, float delta) {
    }

    @Override
    public void onClick(String key) {
    }

    @Override
    public void onScrollableChildNotVisible(int layerPointer, int childPointer) {
    }

    @Override
    public void onScrollOffsetChanged(int layerPointer) {
    }

    @Override
    public MyLayer refreshSenondMenu(MenuItemBean item) {

        // A null item leaves the second menu untouched and returns null.
        if (item == null)
            return null;

        if (secondMenu == null) {
            // The second menu gets a fixed size of 140 by 611 with items 92 by 96, and its layer
            // is added to the scene only on this first creation.
            secondMenu = createSecondMenu(item, 140, 611, 92, 96);
            this.gameScene.addMenu(secondMenu.getMenuLayer());
        } else {
            secondMenu.refreshScrollMenu(item);
        }
        return secondMenu.getMenuLayer();
    }

    public ScrollMenu createSecondMenu(MenuItemBean item, int width, int height, int itemWidth, int itemHeight) {
        // Places the menu's top-left anchor so its right edge meets the scene layer's right edge,
        // 60 below the top. For example, a layer of 800 by 480 gives the point (660, 420). The
        // ScrollMenu constructor already builds and fills its layer.
        secondMenu = new ScrollMenu(item, width, height, itemWidth, itemHeight, WYPoint.make(gameScene.getLayer().getWidth() - width, gameScene.getLayer().getHeight() - 60), gameScene);
        return secondMenu;
    }

    @Override
    public void refreshMenu() {
        // Re-renders the dress list for the last clicked category; nothing happens before any
        // click has created the second menu.
        if (secondMenu != null)
            secondMenu.refreshScrollMenu(selectedItem);
    }
}

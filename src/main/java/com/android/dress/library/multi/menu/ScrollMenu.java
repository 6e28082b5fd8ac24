/*
 * Shows the dress items of one category as a vertical column of icon buttons over a background,
 * with up and down arrow buttons. The constructor looks up the current model's dress map and then
 * calls refreshScrollMenu. That method builds the layer once, then clears the column and rebuilds
 * it from the category's item list. Clicking an item either sends a locked-item message to the
 * scene or dresses the model. The arrows move the scroll offset in clamped steps.
 * refreshControlBtn shows or hides them from the current offset, and it runs after rebuilds, arrow
 * presses, fling ends and offset changes.
 */
package com.android.dress.library.multi.menu;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.bean.DressItemInfoWrapper;
import com.android.dress.library.multi.bean.MenuItemBean;
import com.android.dress.library.multi.scene.GameBaseScene;
import com.android.dress.library.multi.utils.TextureUtils;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScrollMenu implements ScrollableLayer.IScrollableLayerCallback {

    protected ScrollableLayer scrollLayer;
    protected float width, height;
    protected WYPoint position;
    protected float itemWidth, itemHeight;
    protected Button topButton, bottomButton;
    protected MenuItemBean item;
    protected MyLayer menuLayer;
    protected GameBaseScene gameScene;
    List<Button> cache = new ArrayList<Button>();
    /**
     * Offset at which the arrows were last refreshed, used to throttle onScrollOffsetChanged.
     */
    protected float offSetY;
    /**
     * Maps category names to dress item lists for the current model; filled by registerGameScene.
     */
    protected Map<String, List<DressItemInfoWrapper>> dressesInfo;

    public ScrollMenu(MenuItemBean item, float width, float height, float itemWidth, float itemHeight, WYPoint position, GameBaseScene gameScene) {
        this.item = item;
        this.width = width;
        this.height = height;
        this.position = position;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        // This must run before refreshScrollMenu, because getDressItemInfo reads dressesInfo.
        registerGameScene(gameScene);

        refreshScrollMenu(item);
    }

    public MyLayer createScrollMenu() {
        menuLayer = new MyLayer();
        menuLayer.setAnchor(0f, 1f);
        menuLayer.setRelativeAnchorPoint(true);
        menuLayer.setContentSize(width, height);
        menuLayer.setPosition(position);
        menuLayer.autoRelease(true);
        menuLayer.setDoubleTapEnabled(true);

        Sprite bg = TextureUtils.getSpritePNG("ui/menu2.png");
        bg.setPosition(0, menuLayer.getHeight());
        menuLayer.addChild(bg, 10);

        scrollLayer = ScrollableLayer.make();
        // The viewport is one item wide and 100 shorter than the menu, leaving room for the
        // arrows. It sits flush against the right edge, 45 below the top.
        scrollLayer.setContentSize(itemWidth, height - 100);
        scrollLayer.setRelativeAnchorPoint(true);
        scrollLayer.setAnchor(0f, 1f);
        scrollLayer.setVertical(true);
        scrollLayer.setCallback(this);
        scrollLayer.setPosition(width - itemWidth, menuLayer.getHeight() - 45);
        menuLayer.addChild(scrollLayer, 20);

        // Needs menuLayer and scrollLayer to exist already, because the arrows are placed on
        // menuLayer and refreshControlBtn reads scrollLayer.
        addControlButton();

        return menuLayer;
    }

    public void addControlButton() {
        topButton = Button.make(TextureUtils.getSpritePNG("ui/up.png"), null, null, null, new TargetSelector(this, "onClick(String)", new String[]{"top"}));
        // Both arrows sit at half the menu width plus 5. The up arrow is one button height below
        // the top and the down arrow one button height above the bottom.
        topButton.setPosition(menuLayer.getWidth() / 2 + 5, menuLayer.getHeight() - topButton.getHeight());
        menuLayer.addChild(topButton, 20);
        topButton.setVisible(true);

        bottomButton = Button.make(TextureUtils.getSpritePNG("ui/down.png"), null, null, null, new TargetSelector(this, "onClick(String)", new String[]{"bottom"}));
        bottomButton.setPosition(menuLayer.getWidth() / 2 + 5, bottomButton.getHeight());
        bottomButton.setVisible(true);
        menuLayer.addChild(bottomButton, 20);

        refreshControlBtn();
    }

    public void registerGameScene(GameBaseScene gameScene) {
        this.gameScene = gameScene;
        dressesInfo = Globals.dressInfo.get(this.gameScene.getModel().getName());
    }

    /**
     * 刷新菜单
     */
    public MyLayer refreshScrollMenu(MenuItemBean item) {
        this.item = item;

        // The layer is built only on the first call; later calls reuse it and just swap the
        // buttons.
        if (menuLayer == null)
            menuLayer = createScrollMenu();

        // Old buttons are removed first so that switching categories does not stack two lists.
        scrollLayer.removeAllScrollableChildrenLocked(true);

        List<DressItemInfoWrapper> infoes = getDressItemInfo();
        int i = 0;
        for (DressItemInfoWrapper info : infoes) {

            String iconTexName;

            // A blank icon or one containing "clear" uses the shared clear texture. Otherwise the
            // path is built from model, category and icon, e.g. model "girl", category "hat" and
            // icon "h1" give icon_lists/girl/icon_hat/h1.png.
            if (info.icon.trim().equals("") || info.icon.indexOf("clear") >= 0)
                iconTexName = "ui/clear.png";
            else
                iconTexName = "icon_lists/" + gameScene.getModel().getName() + "/icon_" + item.getName() + "/" + info.icon + ".png";

            Button button = Button.make(TextureUtils.getSpritePNG(iconTexName), null, null, null,
                    new TargetSelector(this, "onClick(Object)", new Object[]{info}));

            // Locked items get a lock sprite centred on top of the button, but they stay clickable
            // so that onClick can react.
            if (info.isLock) {
                Sprite lock = TextureUtils.getSpritePNG("ui/lock.png");
                lock.setAnchor(0.5f, 0.5f);
                lock.setRelativeAnchorPoint(true);
                lock.setPosition(button.getWidth() / 2, button.getHeight() / 2);
                button.addChild(lock, 10);
            }

            button.setRelativeAnchorPoint(true);
            button.setAnchor(0.5f, 1f);
            // Buttons hang from their top-centre, 101 apart. With a viewport of 511, i = 0 sits at
            // 511 and i = 2 at 309.
            button.setPosition(itemWidth / 2, scrollLayer.getHeight() - (i) * 101);
            scrollLayer.addScrollableChild(button);
            i++;
        }
        refreshControlBtn();
        return menuLayer;
    }

    public void onClick(Object obj) {

        // The button targets always pass a DressItemInfoWrapper, so this cast matches what
        // refreshScrollMenu binds.
        DressItemInfoWrapper tmpDressItem = (DressItemInfoWrapper) obj;
        if (tmpDressItem.isLock)
            gameScene.sendEmptyMessage(5);
        else
            gameScene.onDress(tmpDressItem);
    }

    public void onClick(String type) {

        // Each press scrolls half the menu height, capped by what is left to the bottom or the top,
        // so one press never scrolls farther than the content allows.
        float remain_distance = height / 2;

        if (type.toString().equals("bottom")) {
            // The distance left to the bottom is the scroll extent minus the visible height minus
            // the offset. For example, height 611 gives a step of 305.5; with extent 900, box 511
            // and offset 200, 189 remains, so the offset becomes 389.
            remain_distance = Math.min(remain_distance, scrollLayer.getScrollExtent().height - scrollLayer.getBoundingBox().size.height - scrollLayer.getOffsetY());
            scrollLayer.setOffsetY(scrollLayer.getOffsetY() + remain_distance);
        } else {
            // Going up is capped by the current offset, so the offset never drops below 0.
            remain_distance = Math.min(remain_distance, scrollLayer.getOffsetY());
            scrollLayer.setOffsetY(scrollLayer.getOffsetY() - remain_distance);
        }
        // Setting the offset directly starts no fling, so the fling-end handler is called here to
        // update the arrows.
        onEndFling(scrollLayer.getPointer());
    }

    /*返回当前菜单项所对应的dress items*/
    private List<DressItemInfoWrapper> getDressItemInfo() {

        return dressesInfo.get(item.getName());
    }

    public void refreshControlBtn() {
        // The up arrow is hidden while the offset is under 1, meaning the list is at its top.
        if (topButton != null && scrollLayer.getOffsetY() < 1) {
            topButton.setVisible(false);
        } else if (topButton != null) {
            topButton.setVisible(true);
        }

        // The bottom arrow is hidden once the offset is within 3 of its maximum, which absorbs
        // float rounding at the end of the list.
        if (bottomButton != null && scrollLayer.getOffsetY() >= scrollLayer.getScrollExtent().height - scrollLayer.getBoundingBox().size.height - 3) {
            bottomButton.setVisible(false);
        } else if (bottomButton != null) {
            bottomButton.setVisible(true);
        }
    }

    @Override
    public void onStartFling(int layerPointer) {

    }

    @Override
    public void onEndFling(int layerPointer) {
        refreshControlBtn();
    }

    @Override
    public void onScrollableChildNotVisible(int layerPointer, int childPointer) {
    }

    @Override
    public void onScrollOffsetChanged(int layerPointer) {
        // The arrows are refreshed only after the offset has moved 5 or more since the last
        // refresh, so small drags do not trigger work on every frame.
        if (Math.abs(scrollLayer.getOffsetY() - offSetY) >= 5) {

            refreshControlBtn();

            offSetY = scrollLayer.getOffsetY();
        }
    }

    /**
     * 设置菜单位置
     */
    public void setMenuPostion(float x, float y) {
        // The position is kept even before the layer exists, and it is applied at once when the
        // layer does exist.
        position = WYPoint.make(x, y);

        if (menuLayer != null) {
            menuLayer.setPosition(position);
        }
    }

    public WYPoint getMenuPosition() {
        return position;
    }

    public ScrollableLayer getScrollLayer() {
        return scrollLayer;
    }

    public MyLayer getMenuLayer() {
        return menuLayer;
    }
}

/*
 * Runs a three-step dress-up screen for one model. Step one shows the first orbit menu for hair,
 * makeup and a background. Step two shows a second menu for accessories with its own background.
 * Step three shows a presentation page with falling flowers and back/share buttons.
 * updateStepStatus is the one switch that sets which nodes are visible and swaps the step
 * backgrounds on the model, and mCurStep records the step for the forward/back buttons and for
 * onCloseShare. Hair and makeup picks first play a CurveAction, and the item is worn only when
 * mCurveActionListener fires. Sharing deletes the old snapshot and captures _layer;
 * onDirectorScreenCaptured then builds the share overlay, whose buttons broadcast, save or close.
 */
package com.selratra.android_weddingday;

import static com.android.dress.library.multi.Globals.RES_HEIGHT_SCALE;
import static com.android.dress.library.multi.Globals.RES_SCALE;
import static com.android.dress.library.multi.Globals.RES_WIDTH_SCALE;
import static com.android.dress.library.multi.Globals.SCREEN_SIZE;

import android.app.Activity;
import android.content.Intent;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.bean.DressItemInfoWrapper;
import com.android.dress.library.multi.bean.DressMenuItemBean;
import com.android.dress.library.multi.bean.DressRuleMenuItemBean;
import com.android.dress.library.multi.bean.MenuItemBean;
import com.android.dress.library.multi.bean.ModelBean;
import com.android.dress.library.multi.extend.CurveAction;
import com.android.dress.library.multi.extend.CurveAction.ICurveActionListener;
import com.android.dress.library.multi.menu.DressOrbitMenu;
import com.android.dress.library.multi.menu.DressOrbitMenu.IDressOrbitMenuListener;
import com.android.dress.library.multi.menu.DressSettingMenu;
import com.android.dress.library.multi.menu.DressSettingMenu.IDressSettingListener;
import com.android.dress.library.multi.scene.GameScene;
import com.android.dress.library.multi.utils.AlbumUtils;
import com.android.dress.library.multi.utils.AndroidAudio;
import com.android.dress.library.multi.utils.DressUtils;
import com.android.dress.library.multi.utils.RGBUtils;
import com.android.dress.library.multi.utils.TextureUtils;
import com.selratra.android_weddingday.mopub.MoPubViewFull;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scheduler;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.SpriteBatchNode;
import com.wiyun.engine.nodes.SpriteEx;
import com.wiyun.engine.nodes.Timer;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.transitions.CrossFadeTransition;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The scene owns every menu, button and show-page node it creates, and reaches the model through
 * the inherited _model, _layer and _dressTag.
 */
public class MyGameScene extends GameScene {

    /**
     * These are the step values kept in mCurStep. updateStepStatus switches on them, and any other
     * value falls to its default branch, which only stores mCurStep.
     */
    private static final int BTN_STATUS_ONE = 1;
    private static final int BTN_STATUS_TWO = 2;
    private static final int BTN_STATUS_THREE = 3;

    /**
     * These button tags reach onBtnClick through TargetSelector. Together with the show and share
     * tags below they are all distinct (0, 1, 2, 3, 5, 6, 7), so each button maps to exactly one
     * switch case.
     */
    private static final int BTN_TAG_FORWARD = 6;
    private static final int BTN_TAG_BACK = 7;

    private static final int BTN_TAG_SHOW_BACK = 0;
    private static final int BTN_TAG_SHOW_SHARE = 1;

    private static final int BTN_TAG_SHARE_AT = 2;
    private static final int BTN_TAG_SHARE_SAVE = 3;
    private static final int BTN_TAG_SHARE_CLOSE = 5;

    /**
     * These are z-orders inside _layer. The share overlay at 125 sits above everything else this
     * class adds there: the forward/back buttons at 99, the show buttons at 90, the curve
     * animations at 123, the lip at 70 and the eyelash at 11.
     */
    private static final int ZORDER_SHOW_BUTTONS = 90;
    private static final int ZORDER_SHOW_SHARE = 125;
    private static final int ZORDER_SHOW_BACKGROUND = 6;
    private static final int ZORDER_SHOW_STARS = 7;

    /**
     * The setting menu uses anchor (1,1), so its top-right corner sits 15 scaled units in from the
     * right edge and 8 below the top.
     */
    private static final float SETTING_MENUITEM_WIDTH = 65 * RES_SCALE;
    private static final float SETTING_MENUITEM_HEIGHT = 65 * RES_SCALE;
    private static final float SETTING_MENU_WIDTH = 99 * RES_SCALE;
    private static final float SETTING_MENU_HEIGHT = 440 * RES_SCALE;
    private static final float SETTING_MENU_POSITION_X = SCREEN_SIZE.width - RES_SCALE * 15;
    private static final float SETTING_MENU_POSITION_Y = SCREEN_SIZE.height - RES_SCALE * 8;

    private static final float DRESS_MENUITEM_WIDTH = 182 * RES_SCALE;
    private static final float DRESS_MENUITEM_HEIGHT = 182 * RES_SCALE;
    private static final float DRESS_MENU_WIDTH = 230 * RES_SCALE;
    /**
     * The dress menu spans the full screen height, and its scroll area is 50 scaled units shorter
     * than that.
     */
    private static final float DRESS_MENU_HEIGHT = SCREEN_SIZE.height;
    private static final float DRESS_MENU_POSITION_X = 0 * RES_WIDTH_SCALE;
    private static final float DRESS_MENU_POSITION_Y = 0 * RES_HEIGHT_SCALE;
    private static final float DRESS_MENU_SCROLL_MARGIN = 25;
    private static final float DRESS_SCROLL_WIDTH = 190 * RES_SCALE;
    private static final float DRESS_SCROLL_HEIGHT = SCREEN_SIZE.height - 50 * RES_SCALE;

    /**
     * The back button's x is DRESS_MENU_WIDTH plus this margin, which keeps it clear of the left
     * menu. With RES_SCALE 1 that gives 230 + 25 = 255. The forward button mirrors this margin
     * from the right screen edge.
     */
    private static final float FORWARD_BACK_MARGIN_LEFT = 25 * RES_SCALE;
    private static final float FORWARD_BACK_MARGIN_BOTTOM = 15 * RES_SCALE;

    /**
     * The vertical offsets also use RES_WIDTH_SCALE. The back button sits 140 scaled units above
     * the share button.
     */
    private static final float SHOW_BTN_LEFT = 40 * RES_WIDTH_SCALE;
    private static final float SHOW_BTN_SHARE_BOTTOM = 30 * RES_WIDTH_SCALE;
    private static final float SHOW_BTN_BACK_BOTTOM = 170 * RES_WIDTH_SCALE;

    /**
     * This is the size the snapshot is drawn at inside the share overlay. createShareView scales
     * the texture to it: for example, a texture 1306 pixels wide with RES_WIDTH_SCALE 1 gets
     * scaleX 653/1306 = 0.5.
     */
    private static final float SNAPSHOT_WIDTH = 653 * RES_WIDTH_SCALE;
    private static final float SNAPSHOT_HEIGHT = 434 * RES_HEIGHT_SCALE;
    private static final float SNAPSHOT_OFFSET_X = 1.5f * RES_WIDTH_SCALE;
    private static final float SNAPSHOT_OFFSET_Y = 35 * RES_HEIGHT_SCALE;

    /**
     * The share and save buttons are inset by these amounts from the left and right edges of the
     * scaled share background.
     */
    private static final float SHARE_BUTTON_MARGIN_LEFT = 130 * RES_WIDTH_SCALE;
    private static final float SHARE_BUTTON_MARGIN_BOTTOM = 25 * RES_HEIGHT_SCALE;

    /** 设置菜单 */
    private DressSettingMenu mSettingMenu;

    /**
     * Handles the setting menu items. For "music", status "1" starts the background music and any
     * other status stops it. "rate" has no branch here, so this listener does nothing for it.
     */
    private IDressSettingListener mDressSettingListener = new IDressSettingListener() {

        @Override
        public void onMenuItemClicked(String menuName, String status) {

            // Every dress UI node is hidden before the capture, so the screenshot holds only the
            // scene content. They stay hidden until onCloseShare calls updateStepStatus(mCurStep),
            // which shows the right ones for steps one and two again.
            if ("share".equals(menuName))//分享
            {
                if (mSettingMenu != null) {
                    mSettingMenu.setVisible(false);
                }

                if (mDressMenuOne != null) {
                    mDressMenuOne.setVisible(false);
                }

                if (mDressMenuTwo != null) {
                    mDressMenuTwo.setVisible(false);
                }

                if (mForwardBtn != null) {
                    mForwardBtn.setVisible(false);
                }

                if (mBackBtn != null) {
                    mBackBtn.setVisible(false);
                }

                // The previous snapshot file is deleted first, and the new one is written to
                // Globals.nextSnapshot(). The capture is reported through
                // onDirectorScreenCaptured, which opens the share view.
                File f = new File(Globals.currentSnapshot());
                if (f.exists()) {
                    f.delete();
                }

                Director.getInstance().makeScreenshot(Globals.nextSnapshot(), _layer);
            } else if ("reset".equals(menuName)) {
                // The model reset ends in HANDLE_RESET_OK, handled in onHandle, which restores the
                // step state.
                resetModel();
            } else if ("music".equals(menuName)) {
                if ("1".equals(status)) {
                    AndroidAudio.getInstance().playBackgroundMusic();
                } else {
                    AndroidAudio.getInstance().stopBackgroundMusic();
                }
            } else if ("back".equals(menuName)) {
                sendEmptyMessage(MSG_BASE_ON_BACK);
            }
        }
    };

    /** 第一页换装菜单 */
    private DressOrbitMenu mDressMenuOne;

    /** 第二页换装菜单*/
    private DressOrbitMenu mDressMenuTwo;

    /** 步骤向前或向后控制按钮 */
    private Button mForwardBtn, mBackBtn;

    /**
     * The show-page nodes stay null until the first entry into step three. After that they are
     * reused and only toggled, which is why every visibility setter null-checks them.
     */
    private Sprite mShowBgSprite;
    private SpriteBatchNode mShowStarBatch;
    private ColorLayer mShareLayer;
    private Button mBtnShowBack, mBtnShowShare;

    /**
     * Holds the current step, 1 to 3. Only updateStepStatus writes it.
     */
    private int mCurStep;
    /**
     * This timer drives animationTarget every 0.2 s. createStars and setShowPageVisibility both
     * create and schedule it, and only setShowPageVisibility unschedules it.
     */
    private Timer timer;

    /**
     * Both orbit menus share this listener. It either wears an item at once, or starts an
     * animation and leaves the wearing to mCurveActionListener.
     */
    private IDressOrbitMenuListener mDressOrbitMenuListener = new IDressOrbitMenuListener() {
        @Override
        public void onDress(DressItemInfoWrapper wrapper, int index, int tagIndex) {
            // Taps are ignored while a curve animation runs. Otherwise a new tap would overwrite
            // mCurveActionDressItemInfoWrapper before onActionEnd wears the pending item.
            if (mCurveActionRunning || wrapper == null) {
                return;
            }
            if (wrapper.isLock) {
                // A locked item only posts message 5 and is not worn.
                sendEmptyMessage(5);
            } else {

                // The step backgrounds are recorded so updateStepStatus can take one off and put
                // the other on when the step changes. The item itself is then worn by the final
                // else branch below.
                if ("bg".equals(wrapper.category)) // 步骤一的背景需要代码记录下来
                {
                    mStepOneDressItem = wrapper;
                } else if ("bg2".equals(wrapper.category)) // 步骤二的背景需要代码记录下来
                {
                    mStepTwoDressItem = wrapper;
                } else if ("hair".equals(wrapper.category)) {
                    // Picking a hair style passes the tapped index to the haircolor rule item
                    // through setCurStepIndex. The loop stops at the first match, and nothing
                    // changes if there is no haircolor rule item.
                    for (int i = 0; i < mDressMenuOne.getItems().size(); i++) {
                        MenuItemBean bean = mDressMenuOne.getItems().get(i);
                        if ("haircolor".equals(bean.getName()) && bean instanceof DressRuleMenuItemBean) {
                            ((DressRuleMenuItemBean) bean).setCurStepIndex(index);
                            break;
                        }
                    }
                }

                // A clear icon removes the item at once without animation. This check comes before
                // the category branches, so clearing hair or makeup never plays an animation.
                if ("icon_clear".equals(wrapper.icon)) {
                    offDress(wrapper);
                } else if ("hair".equals(wrapper.category)) {
                    // Setting the running flag and storing the wrapper is what onActionEnd later
                    // reads. The animation is placed at the model's position on _layer at z 123.
                    mCurveActionRunning = true;
                    mCurveActionDressItemInfoWrapper = wrapper;
                    CurveAction curveAction = new CurveAction("anim/hair/anim_hair.json", RES_SCALE, _model.getPositionX(), _model.getPositionY(), mCurveActionListener);
                    curveAction.run(_layer, 123);
                } else if ("haircolor".equals(wrapper.category)) {
                    mCurveActionRunning = true;
                    mCurveActionDressItemInfoWrapper = wrapper;
                    // The haircolor animation file is chosen by tagIndex; for example, tagIndex 2
                    // loads anim/haircolor/anim_haircolor_2.json.
                    CurveAction curveAction = new CurveAction("anim/haircolor/anim_haircolor_" + tagIndex + ".json", RES_SCALE, _model.getPositionX(), _model.getPositionY(),
                            mCurveActionListener);
                    curveAction.run(_layer, 123);
                } else if ("eyelash".equals(wrapper.category)) {
                    mCurveActionRunning = true;
                    mCurveActionDressItemInfoWrapper = wrapper;
                    CurveAction curveAction = new CurveAction("anim/eyelash/anim_eyelash.json", RES_SCALE, _model.getPositionX(), _model.getPositionY(), mCurveActionListener);
                    curveAction.run(_layer, 123);
                } else if ("eyeshadow".equals(wrapper.category)) {
                    mCurveActionRunning = true;
                    mCurveActionDressItemInfoWrapper = wrapper;
                    CurveAction curveAction = new CurveAction("anim/eyeshadow/anim_eyeshadow.json", RES_SCALE, _model.getPositionX(), _model.getPositionY(), mCurveActionListener);
                    curveAction.run(_layer, 123);
                } else if ("eyebrows".equals(wrapper.category)) {
                    mCurveActionRunning = true;
                    mCurveActionDressItemInfoWrapper = wrapper;
                    CurveAction curveAction = new CurveAction("anim/eyebrows/anim_eyebrows.json", RES_SCALE, _model.getPositionX(), _model.getPositionY(), mCurveActionListener);
                    curveAction.run(_layer, 123);
                } else if ("blusher".equals(wrapper.category)) {
                    mCurveActionRunning = true;
                    mCurveActionDressItemInfoWrapper = wrapper;
                    CurveAction curveAction = new CurveAction("anim/blusher/anim_blusher.json", RES_SCALE, _model.getPositionX(), _model.getPositionY(), mCurveActionListener);
                    curveAction.run(_layer, 123);
                } else if ("lip".equals(wrapper.category)) {
                    mCurveActionRunning = true;
                    mCurveActionDressItemInfoWrapper = wrapper;
                    CurveAction curveAction = new CurveAction("anim/lip/anim_lip.json", RES_SCALE, _model.getPositionX(), _model.getPositionY(), mCurveActionListener);
                    curveAction.run(_layer, 123);
                } else {
                    // Other categories, including eyes, bg, bg2 and all second-menu items, go
                    // straight to the scene's own onDress. It is qualified to reach past this
                    // listener's method of the same name.
                    MyGameScene.this.onDress(wrapper);
                }
            }
        }
    };

    /**
     * The running flag and the pending wrapper are shared by the menu listener, which sets them,
     * and onActionEnd, which consumes and clears them.
     */
    private boolean mCurveActionRunning = false;
    private DressItemInfoWrapper mCurveActionDressItemInfoWrapper = null;
    /**
     * The background chosen for each step. The constructor sets them to the defaults, reset sets
     * them through findDressInfo, and the menu listener sets them on a bg or bg2 tap.
     */
    private DressItemInfoWrapper mStepOneDressItem, mStepTwoDressItem;

    /**
     * Wears the pending item once the animation finishes. Hair and haircolor exclude each other:
     * whichever one is applied first takes the other off. The flag is cleared last so new taps are
     * accepted again. With no pending wrapper it does nothing and leaves the flag as it is.
     */
    private ICurveActionListener mCurveActionListener = new ICurveActionListener() {
        @Override
        public void onActionEnd() {
            if (mCurveActionDressItemInfoWrapper != null) {
                // 头发变色需要把原来的颜色卸下来
                if ("haircolor".equals(mCurveActionDressItemInfoWrapper.category)) {
                    offDress("hair");
                } else if ("hair".equals(mCurveActionDressItemInfoWrapper.category)) {
                    offDress("haircolor");
                }
                onDress(mCurveActionDressItemInfoWrapper);
                mCurveActionRunning = false;
                mCurveActionDressItemInfoWrapper = null;
            }
        }
    };

    /**
     * The menus are built after super(), because initDressMenuOneData reads _model. The second
     * menu is not built here; the first forward tap builds it. updateStepStatus(BTN_STATUS_ONE)
     * comes last, so the step-one background is worn and the still-null second menu is skipped.
     */
    public MyGameScene(ModelBean modelBean, String scene) {
        super(modelBean, scene);
        createSettingMenu();
        createDressMenuOne();
        createForwardBackBtn();

        // These must be set before updateStepStatus, because that call takes off mStepTwoDressItem
        // and puts on mStepOneDressItem.
        mStepOneDressItem = getDefaultDressInfo("bg");
        mStepTwoDressItem = getDefaultDressInfo("bg2");
        updateStepStatus(BTN_STATUS_ONE);
    }

    @Override
    protected void initModel(boolean randomDressup, String[] dressesInfo) {
        // The arguments are not passed on: the base is always called with random dressup on and no
        // dress info.
        super.initModel(true, null);

        // 先添加眼睫毛的后面部分，不换装
        Sprite deEyelashSprite = TextureUtils.getSpritePNG("image/model/eyelash.png");
        // This back part of the eyelash is added without a dress tag, so it stays under whatever
        // eyelash is worn.
        deEyelashSprite.setAnchor(0.5f, 0f);
        deEyelashSprite.setPosition(_model.getPositionX() + -27 * RES_SCALE, _model.getPositionY() + 393 * RES_SCALE);
        _layer.addChild(deEyelashSprite, 11);

        // The colour filter is set on a clone rather than on the texture returned by
        // getTexturePNG. The sprite carries the eyelash dress tag, so later eyelash picks replace
        // it.
        Texture2D deInitTexture = TextureUtils.getTexturePNG("image/eyelash/eyelash_0.png").clone(0);
        deInitTexture.setColorFilter(RGBUtils.getRGBFilter(1, 1, 1));
        Sprite deInitEyelashSprite = Sprite.make(deInitTexture);
        deInitEyelashSprite.setScale(RES_SCALE);
        deInitEyelashSprite.setAnchor(0.5f, 0f);
        deInitEyelashSprite.setPosition(_model.getPositionX() + -27 * RES_SCALE, _model.getPositionY() + 393 * RES_SCALE);
        _layer.addChild(deInitEyelashSprite, 11, _dressTag.get("eyelash"));

        // 再添加嘴，换装
        Sprite deLipSprite = TextureUtils.getSpritePNG("image/lip/lip_0.png");
        // The default lip is added at z 70 with the lip dress tag, so a lip pick replaces it.
        deLipSprite.setAnchor(0.5f, 0f);
        deLipSprite.setPosition(_model.getPositionX() + -37 * RES_SCALE, _model.getPositionY() + 283 * RES_SCALE);
        _layer.addChild(deLipSprite, 70, _dressTag.get("lip"));
    }

    private void createSettingMenu() {
        // The setting menu is added to the scene itself at z 99, while the forward/back buttons
        // and the show page go on _layer.
        mSettingMenu = new DressSettingMenu(initSettingMenuData(), 2, "ui/shezhi.png", "ui/option.png", SETTING_MENU_WIDTH, SETTING_MENU_HEIGHT, SETTING_MENUITEM_WIDTH,
                SETTING_MENUITEM_HEIGHT);
        mSettingMenu.setAnchor(1, 1);
        mSettingMenu.setRelativeAnchorPoint(true);
        mSettingMenu.setPosition(SETTING_MENU_POSITION_X, SETTING_MENU_POSITION_Y);
        mSettingMenu.setListener(mDressSettingListener);
        addChild(mSettingMenu, 99);
    }

    private List<MenuItemBean> initSettingMenuData() {
        List<MenuItemBean> data = new ArrayList<MenuItemBean>();
        // These item names must equal the strings checked in mDressSettingListener; an unmatched
        // name such as "rate" triggers nothing there.
        data.add(new MenuItemBean(1, "back", new String[] { "ui/back.png" }));
        data.add(new MenuItemBean(2, "music", new String[] { "ui/music.png", "", "ui/music_off.png" }));
        data.add(new MenuItemBean(3, "share", new String[] { "ui/share.png" }));
        data.add(new MenuItemBean(4, "rate", new String[] { "ui/ratting.png" }));
        data.add(new MenuItemBean(5, "reset", new String[] { "ui/reset.png" }));
        return data;
    }

    private void createDressMenuOne() {
        if (mDressMenuOne == null) {
            mDressMenuOne = new DressOrbitMenu(initDressMenuOneData(), 2, "ui/wash_select.png", "ui/x.png", "ui/menu_bg_1_2.png", "ui/menu_bg_1_1.png", "ui/lock.png",
                            DRESS_MENU_WIDTH, DRESS_MENU_HEIGHT, DRESS_MENUITEM_WIDTH, DRESS_MENUITEM_HEIGHT, DRESS_SCROLL_WIDTH, DRESS_SCROLL_HEIGHT);
            mDressMenuOne.setAnchor(0f, 0f);
            mDressMenuOne.setRelativeAnchorPoint(true);
            mDressMenuOne.setPosition(DRESS_MENU_POSITION_X, DRESS_MENU_POSITION_Y);
            addChild(mDressMenuOne, 99);
            mDressMenuOne.registerDressesInfo(Globals.dressInfo.get(_model.getName()));
            mDressMenuOne.setListener(mDressOrbitMenuListener);
        }
    }

    private List<MenuItemBean> initDressMenuOneData() {
        // Sets the haircolor rule's starting position for each model name, and unknown names keep
        // 0. For example, "model3" gives colorPosition 2.
        int colorPosition = 0;
        if (_model.getName().equals("model1")) {
            colorPosition = 1;
        } else if (_model.getName().equals("model2")) {
            colorPosition = 0;
        } else if (_model.getName().equals("model3")) {
            colorPosition = 2;
        } else if (_model.getName().equals("model4")) {
            colorPosition = 3;
        }
        List<MenuItemBean> data = new ArrayList<MenuItemBean>();
        data.add(new DressMenuItemBean("hair", 1, "hair", new String[] { "ui/hair.png" }));
        data.add(new DressRuleMenuItemBean("haircolor", 2, "haircolor", new String[] { "ui/haircolor.png" }, colorPosition, 13, 13));
        data.add(new DressMenuItemBean("eyes", 3, "eyes", new String[] { "ui/eyes.png" }));
        data.add(new DressMenuItemBean("eyelash", 4, "eyelash", new String[] { "ui/eyelash.png" }));
        data.add(new DressMenuItemBean("eyeshadow", 5, "eyeshadow", new String[] { "ui/eyeshadow.png" }));
        data.add(new DressMenuItemBean("blusher", 5, "blusher", new String[] { "ui/blusher.png" }));
        data.add(new DressMenuItemBean("eyebrows", 3, "eyebrows", new String[] { "ui/eyebrows.png" }));
        data.add(new DressMenuItemBean("lip", 4, "lip", new String[] { "ui/lip.png" }));
        data.add(new DressMenuItemBean("bg", 5, "bg", new String[] { "ui/bg.png" }));
        return data;
    }

    private void createDressMenuTwo() {
        if (mDressMenuTwo == null) {
            // This uses the same images, sizes and position as the first menu, so both occupy the
            // same place and only their visibility decides which one shows.
            mDressMenuTwo = new DressOrbitMenu(initDressMenuTwoData(), 2, "ui/wash_select.png", "ui/x.png", "ui/menu_bg_1_2.png", "ui/menu_bg_1_1.png", "ui/lock.png",
                            DRESS_MENU_WIDTH, DRESS_MENU_HEIGHT, DRESS_MENUITEM_WIDTH, DRESS_MENUITEM_HEIGHT, DRESS_SCROLL_WIDTH, DRESS_SCROLL_HEIGHT);
            mDressMenuTwo.setAnchor(0f, 0f);
            mDressMenuTwo.setRelativeAnchorPoint(true);
            mDressMenuTwo.setPosition(DRESS_MENU_POSITION_X, DRESS_MENU_POSITION_Y);
            addChild(mDressMenuTwo, 99);
            mDressMenuTwo.registerDressesInfo(Globals.dressInfo.get(_model.getName()));
            mDressMenuTwo.setListener(mDressOrbitMenuListener);
        }
    }

    private List<MenuItemBean> initDressMenuTwoData() {
        List<MenuItemBean> data = new ArrayList<MenuItemBean>();
        data.add(new DressMenuItemBean("earrings", 1, "back", new String[] { "ui/earrings.png" }));
        data.add(new DressMenuItemBean("necklace", 2, "music", new String[] { "ui/necklace.png" }));
        data.add(new DressMenuItemBean("hairwear", 3, "share", new String[] { "ui/hairwear.png" }));
        data.add(new DressMenuItemBean("top", 4, "rate", new String[] { "ui/top.png" }));
        // Items in the bg2 category make the listener record mStepTwoDressItem.
        data.add(new DressMenuItemBean("bg2", 4, "rate", new String[] { "ui/bg.png" }));
        return data;
    }

    /** 创建下一页/上一个按钮 */
    private void createForwardBackBtn() {
        // The back button uses next2.png, anchored bottom-left just right of the dress menu. The
        // forward button below is anchored bottom-right. Both call onBtnClick with their tag.
        mBackBtn = (Button) Button.make(TextureUtils.getSpritePNG("ui/next2.png"), null, null, null, new TargetSelector(this, "onBtnClick(int)", new Object[] { BTN_TAG_BACK }))
                        .autoRelease();
        mBackBtn.setScale(RES_SCALE * 0.8f);
        mBackBtn.setAnchor(0, 0);
        mBackBtn.setRelativeAnchorPoint(true);
        mBackBtn.setPosition(DRESS_MENU_WIDTH + FORWARD_BACK_MARGIN_LEFT, FORWARD_BACK_MARGIN_BOTTOM);

        _layer.addChild(mBackBtn, 99);

        mForwardBtn = (Button) Button.make(TextureUtils.getSpritePNG("ui/next.png"), null, null, null, new TargetSelector(this, "onBtnClick(int)", new Object[] { BTN_TAG_FORWARD }))
                        .autoRelease();
        mForwardBtn.setScale(RES_SCALE * 0.8f);
        mForwardBtn.setAnchor(1, 0);
        mForwardBtn.setRelativeAnchorPoint(true);
        mForwardBtn.setPosition(SCREEN_SIZE.width - FORWARD_BACK_MARGIN_LEFT, FORWARD_BACK_MARGIN_BOTTOM);

        _layer.addChild(mForwardBtn, 99);
    }

    @Override
    protected void onHandle(int what, String args1) {
        // The base class handles the message first, and the cases below add this scene's own work.
        super.onHandle(what, args1);

        switch (what) {
        case 20:// 解锁成功
            // The first menu exists from the constructor on, but the second is null until the
            // first forward tap, so each menu is checked before its items are refreshed.
            if (mDressMenuOne != null) {
                mDressMenuOne.refreshNegativeScrollItem();
            }
            if (mDressMenuTwo != null) {
                mDressMenuTwo.refreshNegativeScrollItem();
            }
            break;
        case HANDLE_RESET_OK:// 重置完成
            // After a reset the backgrounds are looked up again and the screen returns to step
            // one. Then the tagged eyelash and lip sprites are added again, with the same setup
            // initModel uses.
            mStepOneDressItem = findDressInfo("bg", 316);
            mStepTwoDressItem = findDressInfo("bg2", 315);
            updateStepStatus(BTN_STATUS_ONE);

            // 重新添加眼睫毛，换装
            Texture2D deInitTexture = TextureUtils.getTexturePNG("image/eyelash/eyelash_0.png").clone(0);
            deInitTexture.setColorFilter(RGBUtils.getRGBFilter(1, 1, 1));
            Sprite deInitEyelashSprite = Sprite.make(deInitTexture);
            deInitEyelashSprite.setScale(RES_SCALE);
            deInitEyelashSprite.setAnchor(0.5f, 0f);
            deInitEyelashSprite.setPosition(_model.getPositionX() + -27 * RES_SCALE, _model.getPositionY() + 393 * RES_SCALE);
            _layer.addChild(deInitEyelashSprite, 11, _dressTag.get("eyelash"));

            // 再添加嘴，换装
            Sprite deLipSprite = TextureUtils.getSpritePNG("image/lip/lip_0.png");
            deLipSprite.setAnchor(0.5f, 0f);
            deLipSprite.setPosition(_model.getPositionX() + -37 * RES_SCALE, _model.getPositionY() + 283 * RES_SCALE);
            _layer.addChild(deLipSprite, 70, _dressTag.get("lip"));
            break;
        case HANDLE_ON_BACK:
            // Only args1 "1" leaves the scene: a 1.5 crossfade to MyModelScene, then a full-screen
            // MoPub ad is requested with the Director's context cast to Activity.
            if ("1".equals(args1)) {
                CrossFadeTransition fadeTransition = CrossFadeTransition.make_2(1.5f, new MyModelScene());
                Director.getInstance().replaceScene(fadeTransition);
                MoPubViewFull.getInstance().createMopubFull((Activity) Director.getInstance().getContext());
            }
            break;
        default:
            break;
        }
    }

    /**
     * Sets mCurStep first, then shows and hides the nodes for that step. Steps one and two also
     * swap the step backgrounds; step three leaves the dress state as it is.
     */
    private void updateStepStatus(int status) {
        mCurStep = status;
        switch (status) {
        case BTN_STATUS_ONE:
            // 隐藏保存和分享按钮
            setShowPageVisibility(false);
            setShowButtonsVisibility(false);

            if (mForwardBtn != null) {
                mForwardBtn.setVisible(true);
            }

            if (mBackBtn != null) {
                mBackBtn.setVisible(false);
            }

            if (mSettingMenu != null) {
                mSettingMenu.setVisible(true);
            }

            if (mDressMenuOne != null) {
                mDressMenuOne.setVisible(true);
            }

            if (mDressMenuTwo != null) {
                mDressMenuTwo.setVisible(false);
            }
            // The other step's background is taken off before this step's is put on. Step three
            // skips this, so the step-two background stays on for the presentation.
            offDress(mStepTwoDressItem);
            onDress(mStepOneDressItem);
            break;
        case BTN_STATUS_TWO:
            // 隐藏保存和分享按钮
            setShowPageVisibility(false);
            setShowButtonsVisibility(false);
            if (mForwardBtn != null) {
                mForwardBtn.setVisible(true);
            }

            if (mBackBtn != null) {
                mBackBtn.setVisible(true);
            }

            if (mSettingMenu != null) {
                mSettingMenu.setVisible(true);
            }

            if (mDressMenuOne != null) {
                mDressMenuOne.setVisible(false);
            }

            if (mDressMenuTwo != null) {
                mDressMenuTwo.setVisible(true);
            }
            offDress(mStepOneDressItem);
            onDress(mStepTwoDressItem);
            break;
        case BTN_STATUS_THREE:
            // On the first entry mShowStarBatch is still null, so setShowPageVisibility skips the
            // timer, and createStars' own scheduling starts the flowers instead. On later entries
            // createShowPage reuses the existing nodes.
            createShowPage();
            setShowPageVisibility(true);
            setShowButtonsVisibility(true);

            if (mForwardBtn != null) {
                mForwardBtn.setVisible(false);
            }

            if (mBackBtn != null) {
                mBackBtn.setVisible(false);
            }

            if (mSettingMenu != null) {
                mSettingMenu.setVisible(false);
            }

            if (mDressMenuOne != null) {
                mDressMenuOne.setVisible(false);
            }

            if (mDressMenuTwo != null) {
                mDressMenuTwo.setVisible(false);
            }
            break;
        default:
            break;
        }
    }

    private void createShowPage() {
        createShowButton();
        createShowEffects();
    }

    private void setShowButtonsVisibility(boolean visible) {
        if (mBtnShowBack != null) {
            mBtnShowBack.setVisible(visible);
        }

        if (mBtnShowShare != null) {
            mBtnShowShare.setVisible(visible);
        }
    }

    /**
     * The flower timer follows the show page's visibility, but only once the batch exists. Leaving
     * step three unschedules it, and returning schedules it again.
     */
    private void setShowPageVisibility(boolean visible) {
        if (mShowBgSprite != null) {
            mShowBgSprite.setVisible(visible);
        }

        if (mShowStarBatch != null) {
            if (visible) {
                if (timer == null) {
                    timer = new Timer(this, "animationTarget(float)", 0.2f);
                    timer.setMaxInvocation(0);
                }
                Scheduler.getInstance().schedule(timer);
            } else {
                if (timer != null)
                    Scheduler.getInstance().unschedule(timer);
            }
            mShowStarBatch.setVisible(visible);
        }
    }

    private void createShowEffects() {
        createStars();

        createShowBackground();
    }

    /**
     * This scheduling happens only while no batch exists yet. mShowStarBatch is made by the first
     * animationTarget tick.
     */
    private void createStars() {
        if (mShowStarBatch == null) {
            timer = new Timer(this, "animationTarget(float)", 0.2f);
            timer.setMaxInvocation(0);
            Scheduler.getInstance().schedule(timer);
        }
    }

    /**
     * Each timer tick, every 0.2 s, drops one flower from the top edge into the batch node on the
     * flower texture, made on the first tick.
     */
    public void animationTarget(float interval) {
        Texture2D texture = TextureUtils.getTexturePNG("ui/show/flower.png");
        if (mShowStarBatch == null) {
            mShowStarBatch = SpriteBatchNode.make(texture);
            _layer.addChild(mShowStarBatch, ZORDER_SHOW_STARS);
        }
        double xFraction = Math.random();
        double driftFraction = Math.random();
        float width = SCREEN_SIZE.width;
        float height = SCREEN_SIZE.height;
        float midX = (float) (width * xFraction);
        // The sideways drift is between 80 and 480 times RES_SCALE. With RES_SCALE 1 and
        // driftFraction = 0.5, that is 280.
        float offsetX = (float) driftFraction * (400 * RES_SCALE) + 80 * RES_SCALE;
        MoveTo moveTo;
        // Flowers drift toward the centre. For example, with width 800 and midX 600, which is past
        // 400, a drift of 280 ends the move at x = 320.
        if (midX > width / 2f) {
            // The move starts at the top edge, midX, and ends 32 scaled units below the bottom.
            // With anchor (1,1) the sprite's top is then off screen.
            moveTo = MoveTo.make(5, midX, height, midX - offsetX, -32 * RES_SCALE);
        } else {
            moveTo = MoveTo.make(5, midX, height, midX + offsetX, -32 * RES_SCALE);
        }
        // The sprite is drawn through the batch node and covers the whole flower texture.
        final SpriteEx spriteEx = SpriteEx.make(mShowStarBatch, WYRect.make(0, 0, texture.getWidth(), texture.getHeight()), ZORDER_SHOW_STARS);
        moveTo.autoRelease();
        moveTo.setCallback(new Action.Callback() {

            @Override
            public void onUpdate(int arg0, float arg1) {

            }

            @Override
            public void onStop(int arg0) {
                // Each flower removes itself when its move stops, so the batch does not keep
                // finished flowers.
                spriteEx.getParent().removeChild(spriteEx, false);
            }

            @Override
            public void onStart(int arg0) {

            }
        });
        spriteEx.autoRelease();
        spriteEx.setScale(RES_SCALE);
        spriteEx.setAnchor(1, 1);
        // This position is replaced by the MoveTo start point when the action runs.
        spriteEx.setPosition(0, 0);
        spriteEx.runAction(moveTo);
    }

    private void createShowBackground() {
        if (mShowBgSprite == null) {
            // Created once, then scaled to the window size through DressUtils and placed at the
            // origin, under the flowers.
            mShowBgSprite = TextureUtils.getOriginSpriteJPG("ui/show/show_bg.jpg");
            WYSize screenSize = Director.getInstance().getWindowSize();
            DressUtils.setScale(mShowBgSprite, screenSize.width, screenSize.height);
            mShowBgSprite.setPosition(WYPoint.make(0, 0));
            _layer.addChild(mShowBgSprite, ZORDER_SHOW_BACKGROUND);
        }
    }

    private void createShowButton() {
        // Both show buttons are created together, so checking mBtnShowBack covers both.
        if (mBtnShowBack == null) {
            mBtnShowBack = Button.make(TextureUtils.getSpritePNG("ui/show/show_back.png"), null, null, null, new TargetSelector(this, "onBtnClick(int)", new Object[] { BTN_TAG_SHOW_BACK }));
            mBtnShowBack.autoRelease();
            mBtnShowBack.setScale(RES_SCALE);
            mBtnShowBack.setAnchor(0, 0);
            mBtnShowBack.setPosition(SHOW_BTN_LEFT, SHOW_BTN_BACK_BOTTOM);
            _layer.addChild(mBtnShowBack, ZORDER_SHOW_BUTTONS);

            mBtnShowShare = Button.make(TextureUtils.getSpritePNG("ui/show/show_share.png"), null, null, null,
                            new TargetSelector(this, "onBtnClick(int)", new Object[] { BTN_TAG_SHOW_SHARE }));
            mBtnShowShare.autoRelease();
            mBtnShowShare.setScale(RES_SCALE);
            mBtnShowShare.setAnchor(0, 0);
            mBtnShowShare.setPosition(SHOW_BTN_LEFT, SHOW_BTN_SHARE_BOTTOM);
            _layer.addChild(mBtnShowShare, ZORDER_SHOW_BUTTONS);
        }
    }

    /**
     * The single target for every button made in this class; the tag chosen at creation selects
     * the case.
     */
    public void onBtnClick(int index) {
        switch (index) {
        case BTN_TAG_BACK:// 向后
            // Back works only from step two. In step one the back button is hidden anyway.
            if (BTN_STATUS_TWO == mCurStep) {
                updateStepStatus(BTN_STATUS_ONE);
            }
            break;
        case BTN_TAG_SHOW_BACK:// 第三步中返回上一个步骤
            updateStepStatus(BTN_STATUS_TWO);
            break;
        case BTN_TAG_SHOW_SHARE:// 第三步中的分享按钮
            // The show buttons are hidden so they stay out of the screenshot. onCloseShare shows
            // them again while the step is three.
            File f = new File(Globals.currentSnapshot());
            if (f.exists()) {
                f.delete();
            }
            setShowButtonsVisibility(false);
            Director.getInstance().makeScreenshot(Globals.nextSnapshot(), _layer);
            break;
        case BTN_TAG_FORWARD:// 向前
            // The second menu must exist before updateStepStatus(BTN_STATUS_TWO) can show it. In
            // step three the forward button is hidden, so this case has no branch for it.
            if (BTN_STATUS_ONE == mCurStep) {
                createDressMenuTwo();
                updateStepStatus(BTN_STATUS_TWO);
            } else if (BTN_STATUS_TWO == mCurStep) {
                updateStepStatus(BTN_STATUS_THREE);
            }
            break;
        case BTN_TAG_SHARE_AT:// 分享
            // Broadcasts the current snapshot path with the shared type, then closes the overlay.
            Intent intent = new Intent("com.android.dress.library.multi");
            intent.putExtra("broadcastType", Globals.BROADCAST_SHARED);
            intent.putExtra("filePath", Globals.currentSnapshot());
            Director.getInstance().getContext().sendBroadcast(intent);
            onCloseShare();
            break;
        case BTN_TAG_SHARE_SAVE:// 保存图片
            String fileName = "dress";
            // Saves the current snapshot as a PNG, sends the saved or the failed message, and
            // closes the share view either way.
            boolean result = AlbumUtils.savePicture(Director.getInstance().getContext(), Globals.cacheDIR, Globals.currentSnapshot(), fileName, "image/png");
            if (result) {
                sendEmptyMessage(MSG_BASE_PICTURE_SECC);
            } else {
                sendEmptyMessage(MSG_BASE_PICTURE_FAILED);
            }
            onCloseShare();
            break;
        case BTN_TAG_SHARE_CLOSE:
            onCloseShare();
            break;
        default:
            break;
        }
    }

    /**
     * Removes the overlay and its children and sets the field to null, so the next capture builds
     * a fresh view around the new snapshot. Outside step three it calls updateStepStatus again to
     * bring back the menus that sharing hid. That call also takes off and puts on the step
     * background again.
     */
    private void onCloseShare() {
        if (mShareLayer != null) {
            mShareLayer.removeAllChildren(true);
            _layer.removeChild(mShareLayer, true);
            mShareLayer = null;
        }
        if (BTN_STATUS_THREE == mCurStep) {
            setShowButtonsVisibility(true);
        } else {
            updateStepStatus(mCurStep);
        }
    }

    private void createShareView() {
        // The null check keeps a second capture from stacking another overlay while one is open.
        // The half-transparent black layer covers the full screen.
        if (mShareLayer == null) {
            mShareLayer = ColorLayer.make(WYColor4B.make(0, 0, 0, 128));
            mShareLayer.setContentSize(SCREEN_SIZE.width, SCREEN_SIZE.height);
            _layer.addChild(mShareLayer, ZORDER_SHOW_SHARE);

            Sprite shareBg = TextureUtils.getSpritePNG("ui/show/show_share_bg.png");
            shareBg.setScale(RES_WIDTH_SCALE, RES_HEIGHT_SCALE);
            shareBg.setRelativeAnchorPoint(true);
            shareBg.setAnchor(0.5f, 0.5f);
            shareBg.setPosition(mShareLayer.getWidth() / 2, mShareLayer.getHeight() / 2);
            mShareLayer.addChild(shareBg, 1);

            Texture2D snapshotTexture = Texture2D.makeFile(Globals.currentSnapshot());
            snapshotTexture.autoRelease();
            Sprite snapshotSprite = Sprite.make(snapshotTexture);
            snapshotSprite.autoRelease();
            snapshotSprite.setAnchor(0.5f, 0.5f);
            snapshotSprite.setPosition(mShareLayer.getWidth() / 2 + SNAPSHOT_OFFSET_X, mShareLayer.getHeight() / 2 + SNAPSHOT_OFFSET_Y);
            // Scales the snapshot to exactly SNAPSHOT_WIDTH by SNAPSHOT_HEIGHT whatever its pixel
            // size. Width and height may scale by different amounts.
            snapshotSprite.setScale(SNAPSHOT_WIDTH / snapshotTexture.getWidth(), SNAPSHOT_HEIGHT / snapshotTexture.getHeight());
            mShareLayer.addChild(snapshotSprite, 2);

            Button btnAt = Button.make(TextureUtils.getSpritePNG("ui/show/show_at.png"), null, null, null, new TargetSelector(this, "onBtnClick(int)",
                            new Object[] { BTN_TAG_SHARE_AT }));
            btnAt.autoRelease();
            btnAt.setScale(RES_SCALE);
            btnAt.setRelativeAnchorPoint(true);
            btnAt.setAnchor(0.5f, 0);
            // x is the screen centre minus half the scaled background width plus the margin. For
            // example, screen 800, background 600 and scale 1 give 400 - 300 + 130 = 230. y is the
            // background's bottom edge plus 25 scaled units.
            btnAt.setPosition(SCREEN_SIZE.width / 2 - shareBg.getWidth() * shareBg.getScaleX() / 2 + SHARE_BUTTON_MARGIN_LEFT, SCREEN_SIZE.height / 2 - shareBg.getHeight()
                            * shareBg.getScaleY() / 2 + SHARE_BUTTON_MARGIN_BOTTOM);
            mShareLayer.addChild(btnAt, 3);

            Button btnSave = Button.make(TextureUtils.getSpritePNG("ui/show/show_save.png"), null, null, null, new TargetSelector(this, "onBtnClick(int)",
                            new Object[] { BTN_TAG_SHARE_SAVE }));
            btnSave.autoRelease();
            btnSave.setScale(RES_SCALE);
            btnSave.setRelativeAnchorPoint(true);
            btnSave.setAnchor(0.5f, 0);
            // This mirrors the share button from the background's right edge: 400 + 300 - 130 =
            // 570 in the same example.
            btnSave.setPosition(SCREEN_SIZE.width / 2 + shareBg.getWidth() * shareBg.getScaleX() / 2 - SHARE_BUTTON_MARGIN_LEFT, SCREEN_SIZE.height / 2 - shareBg.getHeight()
                            * shareBg.getScaleY() / 2 + SHARE_BUTTON_MARGIN_BOTTOM);
            mShareLayer.addChild(btnSave, 3);

            Button btnClose = Button
                            .make(TextureUtils.getSpritePNG("ui/show/show_x.png"), null, null, null, new TargetSelector(this, "onBtnClick(int)", new Object[] { BTN_TAG_SHARE_CLOSE }));
            btnClose.autoRelease();
            btnClose.setScale(RES_SCALE);
            btnClose.setRelativeAnchorPoint(true);
            btnClose.setAnchor(0.5f, 0.5f);
            // Puts the close button near the background's top-right corner, inset by 12 and 8
            // scaled units.
            btnClose.setPosition(SCREEN_SIZE.width / 2 + shareBg.getWidth() * shareBg.getScaleX() / 2 - 12 * RES_WIDTH_SCALE,
                            SCREEN_SIZE.height / 2 + shareBg.getHeight() * shareBg.getScaleY() / 2 - 8 * RES_HEIGHT_SCALE);
            mShareLayer.addChild(btnClose, 3);
        }
    }

    @Override
    public void onDirectorScreenCaptured(String path) {
        // The base class handles the capture first. Then the share overlay is built from
        // Globals.currentSnapshot().
        super.onDirectorScreenCaptured(path);
        createShareView();
    }
}

/*
 * Runs a face-cleaning mini game in four ordered steps: cleanser, mask, knife and skincare, with
 * mStep indexing CLEAN_TYPES and mSubStep tracking progress inside a step. A two-sided side menu
 * flips with OrbitCamera actions: the front lists the step types, and the back lists the current
 * step's items from Globals.decorateInfo. Choosing an item puts a wipeable DaubSprite over the
 * face, and drags clear it by removing touch squares from mCleanRects. Lifting the finger calls
 * updateStep, which starts a three-second clock, then a tissue phase that fades the finished
 * image, then moves to the next step behind a star animation. mBAnimating is shared by every
 * handler and blocks input while the clock or a CurveAction runs; finishing skincare adds a
 * forward button to MyDryScene.
 */
package com.selratra.android_weddingday;

import android.app.Activity;
import android.view.MotionEvent;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.bean.DecorateItemInfo;
import com.android.dress.library.multi.bean.ModelBean;
import com.android.dress.library.multi.extend.CurveAction;
import com.android.dress.library.multi.extend.DaubSprite;
import com.android.dress.library.multi.extend.DynamicSpriteFactory;
import com.android.dress.library.multi.scene.GameScene;
import com.android.dress.library.multi.utils.AndroidAudio;
import com.android.dress.library.multi.utils.RGBUtils;
import com.android.dress.library.multi.utils.TextureUtils;
import com.selratra.android_weddingday.mopub.MoPubViewFull;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.OrbitCamera;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.RotateBy;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Show;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.transitions.CrossFadeTransition;
import com.wiyun.engine.transitions.RightPushInTransition;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the scroll callback for both menus. Its four callback methods have empty
 * bodies, so scrolling triggers nothing extra here.
 */
public class MyCleanScene extends GameScene implements ScrollableLayer.IScrollableLayerCallback {
	/**
	 * Values 0 to 3 equal the indexes of CLEAN_TYPES, so mStep is used directly to pick icons and
	 * decorate lists. STEP_FINISHED (4) lies past the end of that array, which is why
	 * refreshNegativeScrollItem tests CLEAN_TYPES.length > mStep.
	 */
	private static final int STEP_CLEANSER   = 0;
	private static final int STEP_MASK       = 1;
	private static final int STEP_KNIFE      = 2;
	private static final int STEP_SKINCARE   = 3;
	private static final int STEP_FINISHED   = 4;
	
	//涂抹子步骤
	private static final int SUB_STEP_CLEANING = 0;
	/**
	 * A step that uses a tissue moves CLEANING (wiping touch squares) to CLEANED (clock runs) to
	 * DAUBING (tissue fades the finished image) to DAUBED (advance). The knife step jumps straight
	 * to DAUBED, and skincare ends at CLEANED.
	 */
	private static final int SUB_STEP_CLEANED  = 1;
	private static final int SUB_STEP_DAUBING  = 2;
	private static final int SUB_STEP_DAUBED   = 3;
	
	/**
	 * These tags travel as the TargetSelector argument into onBtnClick, which switches on them.
	 */
	private static final int BTN_TAG_BACK          = 1;
	private static final int BTN_TAG_FORWARD       = 2;
	private static final int BTN_TAG_MENU_CLOSE    = 3;
	
	/**
	 * Set by beginClock and before each CurveAction runs. It is cleared only in onClockPointerEnd
	 * and in the CurveAction listener. While it is true, touches, menu clicks and button clicks
	 * return early.
	 */
	private boolean     mBAnimating = false;
	
	/**
	 * Changed only in updateStep, and only forward. The menu refresh methods read it to decide
	 * which buttons to enable and which items to list.
	 */
	private int  mStep;
	private int  mSubStep;
	
	//正面菜单
	private Layer positiveMenuLayer;
	//正面的可滚动层
	private ScrollableLayer positiveScrollLayer;
	
	//反面菜单
	private Layer negativeMenuLayer;
	//反面的可滚动层
	private ScrollableLayer negativeScrollLayer;
	
	//菜单大小
	private float menuWidth = MENU_CONTENT_WIDTH * Globals.RES_SCALE;
	private float menuHeight = Globals.SCREEN_SIZE.height;
	private float scrollWidth = SCROLL_CONTENT_WIDTH * Globals.RES_SCALE;
	/**
	 * Screen height minus 40 and MENU_SCROLL_MARGIN, both scaled by RES_HEIGHT_SCALE. It sizes
	 * both scroll backgrounds, and button rows are laid out downward from this height.
	 */
	private float scrollHeight = Globals.SCREEN_SIZE.height - 40 * Globals.RES_HEIGHT_SCALE - MENU_SCROLL_MARGIN * Globals.RES_HEIGHT_SCALE;
	
	/**
	 * Highlight over the chosen back-menu item. Each refresh of the back menu builds a new one,
	 * hidden until an item is clicked.
	 */
	private Sprite       mSelectSprite;
	//污垢
	private Sprite          mDirtCleanser;
	/**
	 * The three dirt overlays share one position. Each is hidden when its step completes: cleanser
	 * dirt after STEP_CLEANSER, fleck after STEP_MASK and eyebrows after STEP_KNIFE.
	 */
	private Sprite          mDirtEyebrows;
	private Sprite          mDirtFleck;
	//进度条
	private ProgressTimer   mProgressTimer;
	/**
	 * Drawn one z level below mProgressTimer. setProgressBarVisibility shows or hides both
	 * together.
	 */
	private Sprite          mProgressTimerBG;
	//时钟
	private Layer           mClockLayer;
	/**
	 * Shown only between beginClock and onClockPointerEnd, while the pointer makes one full turn.
	 */
	private Sprite          mClockSprite;
	private Sprite          mClockPointerSprite;
    //动画
	private IntervalAction animOrbit;
	/**
	 * Built once in initAnimations and run again on every menu flip in either direction.
	 */
	private IntervalAction animOrbitReverse;
	private IntervalAction animOrbitBack;
	private IntervalAction animOrbitBackReverse;
	private IntervalAction animOrbitAdjust;
	
	//涂图
	private static final float DAUB_POSITION_X = (-24) * Globals.RES_WIDTH_SCALE;
	/**
	 * The daub overlay is anchored bottom-centre at this offset from the model position.
	 * CLEANSER_RECTS below holds the origins of 14 touch squares, also as offsets from the model.
	 * Removing one square adds about 100/14 ≈ 7.14 % to the progress bar. The CLEAN_TYPES names
	 * build icon paths such as "ui/mask.png" and disabled "ui/mask_s.png", and they are the keys
	 * for each model's decorate lists.
	 */
	private static final float DAUB_POSITION_Y = 270 * Globals.RES_HEIGHT_SCALE;
	
	///////////////////////////////////////////////////////////////////////
	//清洁剂相关
	private static final WYPoint[] CLEANSER_RECTS = new WYPoint[]{
	 WYPoint.make(DAUB_POSITION_X + -30f * Globals.RES_SCALE, DAUB_POSITION_Y + 20 * Globals.RES_SCALE)
	,WYPoint.make(DAUB_POSITION_X, DAUB_POSITION_Y + 20 * Globals.RES_SCALE)
	,WYPoint.make(DAUB_POSITION_X + 20 * Globals.RES_SCALE, DAUB_POSITION_Y + 20 * Globals.RES_SCALE)
	,WYPoint.make(DAUB_POSITION_X + -30 * Globals.RES_SCALE, DAUB_POSITION_Y + 64 * Globals.RES_SCALE)
	,WYPoint.make(DAUB_POSITION_X + 15 * Globals.RES_SCALE, DAUB_POSITION_Y + 64 * Globals.RES_SCALE)
	,WYPoint.make(DAUB_POSITION_X + -60 * Globals.RES_SCALE, DAUB_POSITION_Y + 105 * Globals.RES_SCALE)
	,WYPoint.make(DAUB_POSITION_X + -30 * Globals.RES_SCALE, DAUB_POSITION_Y + 105 * Globals.RES_SCALE)
	,WYPoint.make(DAUB_POSITION_X, DAUB_POSITION_Y + 105 * Globals.RES_SCALE)
	,WYPoint.make(DAUB_POSITION_X + 30 * Globals.RES_SCALE, DAUB_POSITION_Y + 105 * Globals.RES_SCALE)
	,WYPoint.make(DAUB_POSITION_X + 50 * Globals.RES_SCALE, DAUB_POSITION_Y + 105 * Globals.RES_SCALE)
	,WYPoint.make(DAUB_POSITION_X + -15 * Globals.RES_SCALE, DAUB_POSITION_Y + 148 * Globals.RES_SCALE)
	,WYPoint.make(DAUB_POSITION_X + -40 * Globals.RES_SCALE, DAUB_POSITION_Y + 200 * Globals.RES_SCALE)
	,WYPoint.make(DAUB_POSITION_X, DAUB_POSITION_Y + 197 * Globals.RES_SCALE)
	,WYPoint.make(DAUB_POSITION_X + 35 * Globals.RES_SCALE, DAUB_POSITION_Y + 200 * Globals.RES_SCALE)
	};
	
	//清洁步骤类型
	private static final String[] CLEAN_TYPES = new String[]{
		"cleanser",
		"mask",
		"knife",
		"skincare"
	};
	/**
	 * initModel passes this list, with false, to the base initModel whatever arguments it was
	 * called with.
	 */
	private static final String[] RETAIN_DRESS = new String[]{
		"eyes"
	   ,"eyebrows"
	   ,"eyelash"
	};
	/**
	 * These are static finals, so they are set before any instance exists. That lets the instance
	 * fields menuWidth and scrollWidth above read them.
	 */
	private static final float SCROLL_CONTENT_WIDTH = 190f;
	private static final float MENU_CONTENT_WIDTH = 230f;
	private static final float MENU_SCROLL_MARGIN = 20f;
	
	//滑动时的上,下边界
	private static float SCROLL_BOTTOM_MARGIN = 40 * Globals.RES_HEIGHT_SCALE;
	
	/**
	 * Picks the back-scroll bottom margin by screen height band. For example, height 480 gives -30
	 * × RES_SCALE and height 900 gives +80 × RES_SCALE. The bands have no gaps, so the initial
	 * value is replaced for any height.
	 */
	static 
	{
		if(Globals.SCREEN_SIZE.height <= 240f)
		{
			SCROLL_BOTTOM_MARGIN = -200 * Globals.RES_SCALE;
		}
		else if(Globals.SCREEN_SIZE.height > 240f && Globals.SCREEN_SIZE.height <= 320f)
		{
			SCROLL_BOTTOM_MARGIN = -140 * Globals.RES_SCALE;
		}
		else if(Globals.SCREEN_SIZE.height > 320 && Globals.SCREEN_SIZE.height <= 480f)
		{
			SCROLL_BOTTOM_MARGIN = -30 * Globals.RES_SCALE;
		}
		else if(Globals.SCREEN_SIZE.height > 480 && Globals.SCREEN_SIZE.height <= 640f)
		{
			SCROLL_BOTTOM_MARGIN = +20 * Globals.RES_SCALE;
		}
		else if(Globals.SCREEN_SIZE.height > 640 && Globals.SCREEN_SIZE.height <= 800f)
		{
			SCROLL_BOTTOM_MARGIN = +50 * Globals.RES_SCALE;
		}
		else if(Globals.SCREEN_SIZE.height > 800 && Globals.SCREEN_SIZE.height <= 1024f)
		{
			SCROLL_BOTTOM_MARGIN = +80 * Globals.RES_SCALE;
		}
		else if(Globals.SCREEN_SIZE.height > 1024f)
		{
			SCROLL_BOTTOM_MARGIN = +100 * Globals.RES_SCALE;
		}
	}
	
	private static final float SCROLL_TOP_MARGIN = 35 * Globals.RES_HEIGHT_SCALE;
	
	/**
	 * Vertical gap added between consecutive menu buttons.
	 */
	private static final float SCROLL_BUTTON_MARGIN = 10f * Globals.RES_SCALE;
	
	//涂抹完成后的图
	private Sprite mCleanDaubed;
	//涂抹完成图的路径
	private String mCleanDaubedTex = null;
	/**
	 * Side of the square paint area. mDaubContainer uses it to limit where touches can wipe.
	 */
	private static final float DAUB_WIDTH = 256f * Globals.RES_SCALE;
	/**
	 * Rebuilt by doDaubClean for each item chosen, and removed by beginClock and onDirectorPaused.
	 * It is forwarded move events by wyTouchesMoved so the brush can erase it.
	 */
	private DaubSprite mCleanDaub;
	/**
	 * mTissues is created once in doDaubClean and then reused. mCleanTool is also created there,
	 * but onDirectorPaused can null it so that it is rebuilt.
	 */
	private Sprite mTissues;
	private Sprite mCleanTool;
	/**
	 * Where the tool and tissue start before the first drag moves them under the finger.
	 */
	private static final float TOOL_CLEANSER_POSITION_X = 720f * Globals.RES_WIDTH_SCALE;
	private static final float TOOL_CLEANSER_POSITION_Y = 440f * Globals.RES_HEIGHT_SCALE;
	
	//触摸区域
	private List<WYRect> mCleanRects;
	/**
	 * Side of each square built from CLEANSER_RECTS.
	 */
	private static final float TOUCH_AREA_WIDTH = 40f * Globals.RES_SCALE;
	/**
	 * Box in GL coordinates outside which wyTouchesMoved ignores moves. It is fixed at init from
	 * the model position.
	 */
	private WYRect             mDaubContainer;
	/**
	 * Counts move events during SUB_STEP_DAUBING. It is reset to 0 when the wipe finishes, so each
	 * tissue phase needs 255 moves.
	 */
	private int                mDaubingCount;
	
	//进度条相关
	private static final float PROGRESS_TOP_MARGIN = (54f) * Globals.RES_SCALE;
	private static final float PROGRESS_X = (392) * Globals.RES_SCALE;
	/**
	 * Vertical position measured down from the top of the screen, so the bar stays near the top on
	 * any height.
	 */
	private static final float PROGRESS_Y = Globals.SCREEN_SIZE.height - PROGRESS_TOP_MARGIN;
	
	//下一页按钮
	private static final float FORWARD_MARGIN = 30 * Globals.RES_SCALE;
	
	//返回按钮
	private static final float BTN_BACK_MARGIN = +20f * Globals.RES_SCALE;
	
	//时钟边距
	private static final float CLOCK_MARGIN = +10f * Globals.RES_SCALE;
	
	//污垢初始位置
	private static final float DIRT_CENTER_X = -22f * Globals.RES_WIDTH_SCALE;
	/**
	 * Bottom-centre anchor point, relative to the model, shared by all three dirt overlays.
	 */
	private static final float DIRT_CENTER_Y = 255 * Globals.RES_HEIGHT_SCALE;
	
	//时钟位置
	private static final float CLOCK_X = 270f * Globals.RES_SCALE;
	/**
	 * The clock layer is anchored at its top-left corner, so this places it CLOCK_MARGIN below the
	 * screen top.
	 */
	private static final float CLOCK_Y = Globals.SCREEN_SIZE.height - CLOCK_MARGIN;
	
	//时钟的指针的偏移量
	private static final float CLOCK_POINTER_OFFSET_X = 0f * Globals.RES_SCALE;
	/**
	 * Shifts the pointer pivot 8 scaled units below the clock face centre.
	 */
	private static final float CLOCK_POINTER_OFFSET_Y = -8f * Globals.RES_SCALE;
	
	//构造函数
	public MyCleanScene(ModelBean model, String sceneName)
	{
		super(model, sceneName);
		
		// init reads _model and _layer, so it runs after the base constructor.
		init();
		
		// Enabled last, so touch handlers see the menus, mCleanRects and mDaubContainer already
		// built.
		setTouchEnabled(true);
	}
	//执行新指令返回的时候
	@Override
	public void onDirectorPaused()
	{
		//重置触摸区域
		if(mSubStep == SUB_STEP_CLEANING)
		{
			// A pause during the wipe restores all 14 squares and removes the overlay and tool.
			// The wipe then starts over when an item is chosen again.
			mCleanRects.clear();
			// Same rebuild as in onNegativeMenuItemClicked. Each offset point is moved by the
			// model position into screen coordinates.
			for(int i = 0, size = CLEANSER_RECTS.length; i < size; i++)
			{
				mCleanRects.add(WYRect.make(
						WYPoint.make(
							   CLEANSER_RECTS[i].x + _model.getPositionX()
							  ,CLEANSER_RECTS[i].y + _model.getPositionY()
						)
					   ,WYSize.make(TOUCH_AREA_WIDTH, TOUCH_AREA_WIDTH)));
			}
			
			if(mCleanDaub != null)
			{
				// Nulling the field matters: doDaubClean builds a new overlay or tool only when
				// the field is null.
				_layer.removeChild(mCleanDaub, true);
				mCleanDaub = null;
			}
			if(mCleanTool != null)
			{
				_layer.removeChild(mCleanTool, true);
				mCleanTool = null;
			}
			
			setProgressBarVisibility(false);
			
			mSelectSprite.setVisible(false);
			
		}
		
		// Local cleanup runs before the base class handles the pause.
		super.onDirectorPaused();
	}
	
	private void init()
	{
		// The menus must exist before the two refresh calls below. The progress bar, clock and
		// dirt must exist before any touch handler uses them.
		createMenu();
		createProgressBar();
		createClock();
		createBackButton();
		createDirt();
		
		// Play starts at the cleanser wipe.
		mStep = STEP_CLEANSER;
		mSubStep = SUB_STEP_CLEANING;
		
		mCleanRects = new ArrayList<>();
		
		// Spans DAUB_WIDTH wide, centred on the overlay x, and reaches DAUB_WIDTH upward from the
		// overlay bottom. At RES_SCALE 1 that is a 256 × 256 box whose bottom edge is 270 ×
		// RES_HEIGHT_SCALE above the model y.
		mDaubContainer = WYRect.make(
				WYPoint.make(DAUB_POSITION_X + _model.getPositionX()-DAUB_WIDTH / 2f, DAUB_POSITION_Y + _model.getPositionY())
			,WYSize.make(DAUB_WIDTH, DAUB_WIDTH)
		);
		
		mDaubingCount = 0;
		
		// Both refreshes read mStep, so they run after it is set.
		refreshPositiveScrollItem();
		refreshNegativeScrollItem();
	}
	
	//重写初始化Dress
	@Override
	protected void initModel(boolean all, String[] sParts)
	{
		// Ignores all and sParts and calls the base initModel with its own fixed values.
		super.initModel(false, RETAIN_DRESS);
		
		//背景
		Sprite bg = TextureUtils.getSprite("image/bg/wash/bg6_1.jpg");
		// Stretches the background on each axis separately to fill the screen exactly.
		bg.setScale(
			Globals.SCREEN_SIZE.width / bg.getWidth()
		   ,Globals.SCREEN_SIZE.height / bg.getHeight()
		);
		bg.setAnchor(0,0);
		bg.setRelativeAnchorPoint(true);
		bg.setPosition(0,0);
		_layer.addChild(bg, 5);
		
		//以下两个位要叠加的
		//睫毛
		Texture2D texEyelash = TextureUtils.getTexturePNG("image/eyelash/eyelash_0.png");
		// The colour filter is set on the clone, not on the texture returned by TextureUtils.
		texEyelash = texEyelash.clone(0);
		texEyelash.setColorFilter(RGBUtils.getRGBFilter(1, 1, 1));
		Sprite eyelash = Sprite.make(texEyelash);
		eyelash.setScale(Globals.RES_SCALE);
		eyelash.setAnchor(0.5f,0);
		eyelash.setPosition(
				_model.getPositionX() + -27f * Globals.RES_SCALE
			   ,_model.getPositionY() + 393f * Globals.RES_SCALE
		);
		// The tag comes from _dressTag by part name, so code that works with dress parts by tag
		// can find this sprite.
		_layer.addChild(eyelash, 11, _dressTag.get("eyelash"));
		
		//唇
		Sprite lip = TextureUtils.getSpritePNG("image/lip/lip_0.png");
		lip.setAnchor(0.5f ,0);
		lip.setPosition(
				_model.getPositionX() + (-37f * Globals.RES_SCALE)
			   ,_model.getPositionY() + (283f * Globals.RES_SCALE));
		// Z-order on _layer rises from lip (70) through bathrobe (71) and dirt (72–74), then
		// menus, progress and clock (97–99), then the daub overlays (121) and tool and tissue
		// (122).
		_layer.addChild(lip, 70, _dressTag.get("lip"));
		
		//浴袍
		Sprite forwardCloth = TextureUtils.getSpritePNG("image/wash/bathrobe.png");
		forwardCloth.setAnchor(0.5f, 0f);
		forwardCloth.setRelativeAnchorPoint(true);
		forwardCloth.setPosition(_model.getPositionX() + (-35f * Globals.RES_SCALE ) , _model.getPositionY());
		_layer.addChild(forwardCloth, 71);
	}
	
	//创建菜单
	protected void createMenu()
	{
		//正面Scroll
		positiveMenuLayer = Layer.make();
		// Anchored bottom-centre at (menuWidth/2, 0), so the front menu fills a menuWidth strip
		// along the left edge, full screen height.
		positiveMenuLayer.setContentSize(menuWidth, menuHeight);
		positiveMenuLayer.setRelativeAnchorPoint(true);
		positiveMenuLayer.setAnchor(0.5f, 0f);
		positiveMenuLayer.setPosition(menuWidth / 2f, 0);
		
		Sprite menuBG = TextureUtils.getOriginSpritePNG("ui/menu_bg_1_2.png");
		// Non-uniform scale stretches the background to the full menu size.
		menuBG.setScale(
			menuWidth  / menuBG.getWidth()
		   ,menuHeight / menuBG.getHeight()
		);
		positiveMenuLayer.addChild(menuBG, 0);
		
		//可滚动菜单点点背景
		Sprite scrollBG = TextureUtils.getSpritePNG("ui/menu_bg_1_1.png");
		scrollBG.setScale(
			scrollWidth / scrollBG.getWidth()
		   ,scrollHeight / scrollBG.getHeight()
		);
		scrollBG.setAnchor(0.5f, 0.5f);
		scrollBG.setPosition(menuWidth / 2f, menuHeight / 2f);
		positiveMenuLayer.addChild(scrollBG, 1);
		
		_layer.addChild(positiveMenuLayer, 99);
		
		//正面滚动菜单层
		positiveScrollLayer = ScrollableLayer.make();
		// The scroll area is 20 × RES_HEIGHT_SCALE shorter than its dotted background, centred in
		// the menu.
		positiveScrollLayer.setContentSize(scrollWidth, scrollHeight - 20 * Globals.RES_HEIGHT_SCALE);
		positiveScrollLayer.setRelativeAnchorPoint(true);
		positiveScrollLayer.setAnchor(0.5f, 0.5f);
		positiveScrollLayer.setPosition(menuWidth/2f, menuHeight/2f);
		//设置横向,纵向有效
		positiveScrollLayer.setHorizontal(false);
		positiveScrollLayer.setVertical(true);
		//注册回调
		positiveScrollLayer.setCallback(this);
		//上边界
		positiveScrollLayer.setTopMargin(SCROLL_TOP_MARGIN);
		//下边界
		positiveScrollLayer.setBottomMargin(SCROLL_BOTTOM_MARGIN);
		//双击跳动每次移动一格距离
		positiveScrollLayer.setDoubleTapEnabled(true);
		positiveMenuLayer.addChild(positiveScrollLayer, 3);
		
		//反面菜单
		//反面Scroll
		negativeMenuLayer = Layer.make();
		// Covers the same strip as the front menu: centre anchor at half width and half height of
		// a full-height layer.
		negativeMenuLayer.setContentSize(menuWidth, menuHeight);
		negativeMenuLayer.setAnchor(0.5f, 0.5f);
		negativeMenuLayer.setRelativeAnchorPoint(true);
		negativeMenuLayer.setPosition(menuWidth/2, menuHeight/2);
		//背景
		Sprite backmenuBG = TextureUtils.getSpritePNG("ui/menu_bg_1_2.png");
		backmenuBG.setScale(
			menuWidth  / backmenuBG.getWidth()
		   ,menuHeight / backmenuBG.getHeight()
		);
		negativeMenuLayer.addChild(backmenuBG, 0);
		
		//可滚动菜单点点背景
		Sprite backScrollBG = TextureUtils.getSpritePNG("ui/menu_bg_1_1.png");
		backScrollBG.setScale(
				scrollWidth / backScrollBG.getWidth()
			   ,scrollHeight / backScrollBG.getHeight()
		);
		backScrollBG.setPosition((menuWidth - scrollWidth) / 2f, (menuHeight - scrollHeight) / 2f);
		
		negativeMenuLayer.addChild(backScrollBG, 1);
		
		_layer.addChild(negativeMenuLayer, 99);
		//反面滚动菜单层
		negativeScrollLayer = ScrollableLayer.make();
		negativeScrollLayer.setContentSize(scrollWidth, scrollHeight - 20 * Globals.RES_HEIGHT_SCALE);
		negativeScrollLayer.setRelativeAnchorPoint(true);
		//设置横向,纵向有效
		negativeScrollLayer.setHorizontal(false);
		negativeScrollLayer.setVertical(true);
		//注册回调
		negativeScrollLayer.setCallback(this);
		//上边界
		negativeScrollLayer.setTopMargin(SCROLL_TOP_MARGIN);
		//下边界
		negativeScrollLayer.setBottomMargin(SCROLL_BOTTOM_MARGIN);
		negativeScrollLayer.setDoubleTapEnabled(true);
		//位置
		negativeScrollLayer.setAnchor(0.5f, 0.5f);
		negativeScrollLayer.setPosition(menuWidth/2f, menuHeight/2f);
		
		negativeMenuLayer.addChild(negativeScrollLayer, 2);
		
		//关闭按钮
		Button btnClose = Button.make(
				TextureUtils.getSpritePNG("ui/x.png")
			   ,null
			   ,null
			   ,null
			   ,new TargetSelector(this, "onBtnClick(int)", new Object[]{BTN_TAG_MENU_CLOSE}));
		btnClose.autoRelease();
		btnClose.setScale(Globals.RES_SCALE);
		btnClose.setAnchor(1.0f, 1.0f);
		btnClose.setPosition(menuWidth, menuHeight);
		// Anchored top-right at (menuWidth, menuHeight), so it sits in the back menu's top-right
		// corner.
		negativeMenuLayer.addChild(btnClose, 3);
		
		//不显示
		negativeMenuLayer.setVisible(false);
		
		// Builds the flip actions once. onCleanTypeClick and onBtnClick run them later.
		initAnimations();
	}
	
	//创建正面菜单
	public void refreshPositiveScrollItem()
	{
		// Rebuilds the front list from scratch. It is called again after each step change so
		// enablement and check marks follow mStep.
		positiveScrollLayer.removeAllScrollableChildrenLocked(false);
		
		for(int i = 0, size = CLEAN_TYPES.length; i < size; i++)
		{
			
			Sprite disable = null;
			// Index 0 gets no disabled image. It is never disabled, because mStep starts at 0 and
			// only grows.
			if(i!=0)
			{
				disable = TextureUtils.getSpritePNG("ui/"+CLEAN_TYPES[i]+"_s.png");
			}
			Button button = Button.make(
			  TextureUtils.getSpritePNG("ui/"+CLEAN_TYPES[i]+".png")
			 ,null
			 ,disable
			 ,null
			 ,new TargetSelector(this, "onCleanTypeClick(int)", new Object[]{i}));
			
			button.autoRelease();
			
			//按比例设置素材大小
			button.setScale(
					scrollWidth  / button.getWidth()
				   ,scrollWidth  / button.getHeight()
			);
			
			button.setAnchor(0,1);
			// Stacks buttons downward by their top-left corner: row i sits i × (height × RES_SCALE
			// + SCROLL_BUTTON_MARGIN) below scrollHeight.
			button.setPosition(0, scrollHeight - (button.getHeight() * Globals.RES_SCALE + SCROLL_BUTTON_MARGIN) * i);
			
			positiveScrollLayer.addScrollableChild(button);
			
			// Later steps are disabled, earlier ones get a check mark, and only the current step
			// is enabled. At STEP_FINISHED all four get the mark.
			if(i > mStep)
			{
				//选择菜单中大于这次的不可以选中
				button.setEnabled(false);
			}
			else if(i < mStep)
			{
				//加对号
				Sprite ok = TextureUtils.getSpritePNG("ui/wash_ok.png");
				ok.setScale(1);
				// Puts the mark at the button's bottom-right corner, in the button's own
				// coordinates.
				ok.setPosition(button.getWidth() - ok.getWidth(), 0);
				button.addChild(ok);
			}
			else
			{
				button.setEnabled(true);
			}
		}
	}
	
	//创建反面菜单
	public void refreshNegativeScrollItem()
	{
		// Skipped once mStep reaches STEP_FINISHED, which leaves the last list in place.
		if(CLEAN_TYPES.length > mStep)
		{
			//清空菜单
			negativeScrollLayer.removeAllScrollableChildrenLocked(true);
			
			//获取角色配饰
			Map<String, List<DecorateItemInfo>> decorateMap = Globals.decorateInfo.get(_model.getName());
			// Returning here leaves the list empty and keeps the previous mSelectSprite.
			if(decorateMap == null)
			{
				return;
			}
			
			//该人物相关装束
			List<DecorateItemInfo> decorateList = decorateMap.get(CLEAN_TYPES[mStep]);
			if(decorateList == null)
			{
				return;
			}
			
			//添加菜单item
			for(int i = 0, size = decorateList.size(); i < size; i++)
			{
				//配饰
				DecorateItemInfo decorateInfo = decorateList.get(i);
				//创建菜单
				Button button = Button.make(
						 TextureUtils.getSpritePNG(decorateInfo.mIconName)
				        ,null
						,null
						,null
						,new TargetSelector(this, "onNegativeMenuItemClicked(int,int)", new Object[]{mStep, i})
				);
				
				button.autoRelease();
				//按比例设置素材大小
				button.setScale(
						 scrollWidth  / button.getWidth()
						,scrollWidth  / button.getHeight()
				);
				
				// The tag equals the list index. onNegativeMenuItemClicked finds the button again
				// through getScrollableChildByTag(id).
				button.setTag(i);
				button.setAnchor(0,1);
				button.setPosition(
						0
						, scrollHeight - (button.getHeight() * Globals.RES_SCALE + SCROLL_BUTTON_MARGIN) * i
				);
				
				//如果是隐藏款式且非购买状态,加个小锁
				if(Globals._locked && STEP_SKINCARE == mStep && i > 1)
				{
					Sprite sLock = TextureUtils.getSprite("ui/lock.png");
					sLock.setAnchor(0.5f, 0.5f);
					sLock.setRelativeAnchorPoint(true);
					sLock.setPosition(button.getWidth() / 2f, button.getHeight() / 2f);
					sLock.setScale(1f, 1f);
					button.addChild(sLock);
				}
				negativeScrollLayer.addScrollableChild(button, 0, i);
			}
			
			//选择按钮
			mSelectSprite = TextureUtils.getSpritePNG("ui/wash_select.png");
			mSelectSprite.setAnchor(0,1);
			
			mSelectSprite.setScale(
				    scrollWidth  / mSelectSprite.getWidth()
				   ,scrollWidth  / mSelectSprite.getHeight()
			);
			
			//不显示
			mSelectSprite.setVisible(false);
			
			// Z 11 keeps the highlight above the buttons, which are added at z 0.
			negativeScrollLayer.addScrollableChild(mSelectSprite,11);
		}
	}
	
	//正面菜单点击(Type)
	public void onCleanTypeClick(int id)
	{
		//当这个类型的步骤小于当前所在步骤时,或正在动画中时的,不可以被点击
		if(id < mStep || mBAnimating)
		{
			return;
		}
		
		switch(mStep)
		{
			//洗面奶
			case STEP_CLEANSER:
				// Cleanser, mask and skincare flip to the back menu to choose an item.
				// STEP_FINISHED has no case, so the click does nothing.
				positiveMenuLayer.runAction(animOrbit);
				break;
			//面膜
			case STEP_MASK:
				positiveMenuLayer.runAction(animOrbit);
				break;
			//刀
			case STEP_KNIFE:
				// The knife step has no wipe. It marks itself DAUBED and plays the tweezer curve.
				// When the curve ends, the listener calls updateStep, which sees KNIFE with DAUBED
				// and moves to STEP_SKINCARE.
				mSubStep = SUB_STEP_DAUBED;
		    	CurveAction action = new CurveAction(
				    "anim/tweezer/anim_tweezer.json",
				    Globals.RES_SCALE,
				    _model.getPositionX(), 
				    _model.getPositionY(),
				    mCurveActionListener
				);
		    	action.run(_layer, 1*100+23);
		    	
		    	mBAnimating = true;
				break;
			//化妆水
			case STEP_SKINCARE:
				
				positiveMenuLayer.runAction(animOrbit);
				
		        break;
		}
	}
	//反面菜单点击
	public void onNegativeMenuItemClicked(int step, int id)
	{
		// Items can be chosen only while wiping. After the clock starts, a different item cannot
		// replace the current one.
		if(mBAnimating || mSubStep != SUB_STEP_CLEANING)
		{
			return;
		}
		
		//SkinCare
		if(Globals._locked && STEP_SKINCARE == mStep && id > 1)
		{
			// Sends message 5 in place of selecting a locked item.
			sendEmptyMessage(5);
			return;
		}
		
		//获得被选中菜单项
		Button btn = Button.from_2(negativeScrollLayer.getScrollableChildByTag(id));
		
		//移动到被点中的地方
		mSelectSprite.setPosition(btn.getPositionX(), btn.getPositionY());
		//设为可视
		mSelectSprite.setVisible(true);
		
		//重置触摸区域
		mCleanRects.clear();
		for(int i = 0, size = CLEANSER_RECTS.length; i < size; i++)
		{
			mCleanRects.add(WYRect.make(
					WYPoint.make(
						   CLEANSER_RECTS[i].x + _model.getPositionX()
						  ,CLEANSER_RECTS[i].y + _model.getPositionY()
					)
				   ,WYSize.make(TOUCH_AREA_WIDTH, TOUCH_AREA_WIDTH)));
		}
		
		//创建涂抹图
		doDaubClean(step, id);
	}

	//创建涂抹材料
	protected void doDaubClean(int type, int id)
	{
		// type picks the decorate list. mStep, not type, picks the tool anchor below.
		if(CLEAN_TYPES.length > type )
		{
			//获取角色配饰
			Map<String, List<DecorateItemInfo>> decorateMap = Globals.decorateInfo.get(_model.getName());
			if(decorateMap == null)
			{
				return;
			}
			
			//该人物相关装束
			List<DecorateItemInfo> decorateList = decorateMap.get(CLEAN_TYPES[type]);
			if(decorateList == null)
			{
				return;
			}
			
			// id comes from the list-building loop, so it is within the list that was current when
			// the menu was built.
			DecorateItemInfo decorateInfo = decorateList.get(id);
			
			//创建工具
			if(mCleanTool == null)
			{
				mCleanTool = TextureUtils.getSpritePNG(decorateInfo.mToolName);
				mCleanTool.setRelativeAnchorPoint(true);
				_layer.addChild(mCleanTool, 122);
			}
			mCleanTool.setTexture(TextureUtils.getTexturePNG(decorateInfo.mToolName));
			
			// The cleanser tool is centred on the start point. Mask and skincare tools hang from
			// their top-left corner at the same point.
			if(mStep == STEP_CLEANSER)
			{
				mCleanTool.setAnchor(0.5f, 0.5f);
				mCleanTool.setPosition(TOOL_CLEANSER_POSITION_X, TOOL_CLEANSER_POSITION_Y);
			}
			else if(STEP_MASK == mStep)
			{
				mCleanTool.setAnchor(0f, 1f);
				mCleanTool.setPosition(TOOL_CLEANSER_POSITION_X, TOOL_CLEANSER_POSITION_Y);
			}
			else if(STEP_SKINCARE == mStep)
			{
				mCleanTool.setAnchor(0f, 1f);
				mCleanTool.setPosition(TOOL_CLEANSER_POSITION_X, TOOL_CLEANSER_POSITION_Y);
			}
			
			//卸妆纸
			if(mTissues == null)
			{
				mTissues = TextureUtils.getSpritePNG("ui/tissues.png");
				_layer.addChild(mTissues, 122);
			}
			mTissues.setAnchor(0.5f, 0.5f);
			mTissues.setRelativeAnchorPoint(true);
			mTissues.setPosition(TOOL_CLEANSER_POSITION_X, TOOL_CLEANSER_POSITION_Y);
			
			//如有之前涂抹的就删去
			if(mCleanDaub != null)
			{
				mCleanDaub.setVisible(false);
				_layer.removeChild(mCleanDaub, true);
				mCleanDaub = null;
			}
			
			//保存涂抹缓存的路径
			mCleanDaubedTex = decorateInfo.mImageName;
			
			//涂抹物
			Sprite daubImage = TextureUtils.getSpritePNG(decorateInfo.mImageName);
			daubImage.setScale(Globals.RES_SCALE);
			// The item image becomes the erasable layer, and daub_tissues.png is the brush
			// texture.
			mCleanDaub = (DaubSprite)DynamicSpriteFactory.getInstance().createDynamicSprite(
					 daubImage
					,TextureUtils.getTexturePNG("ui/daub_tissues.png")
					,2);
			
			mCleanDaub.setAnchor(0.5f, 0f);
			mCleanDaub.setRelativeAnchorPoint(true);
			mCleanDaub.setPosition(DAUB_POSITION_X + _model.getPositionX(), DAUB_POSITION_Y + _model.getPositionY());
			//不受触摸事件
			mCleanDaub.setTouchEnabled(false);
			
			_layer.addChild(mCleanDaub, 121);
			
			//显示进度条
			setProgressBarVisibility(true);
			
			//显示工具
			mCleanTool.setVisible(true);
			//不显示纸
			mTissues.setVisible(false);
			//显示涂抹物
			mCleanDaub.setVisible(true);
		}
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event)
	{
		// While animating, the event stops here and does not reach the base handler.
		if(mBAnimating)
		{
			return true;
		}
		
		return super.wyTouchesBegan(event);
	}
	
	@Override
	public boolean wyTouchesMoved(MotionEvent event)
	{
		if(mBAnimating)
		{
			return true;
		}
		
		// Converted to GL coordinates so it can be compared with mCleanRects and mDaubContainer.
		WYPoint point = Director.getInstance().convertToGL(event.getX(), event.getY());
		
		//判断是否在可涂抹区域
		if(!mDaubContainer.containsPoint(point))
		{
			return true;
		}
		
		//洗面奶,面膜,化妆水
		if((mCleanDaub != null && mCleanDaub.isVisible()) || (mCleanDaubed != null && mCleanDaubed.isVisible()))
		{
			if(mSubStep == SUB_STEP_CLEANING)
			{
				//洗面奶
				mCleanDaub.wyTouchesMoved(event);
				
				//刷工具
				if(mCleanTool != null)
				{
					mCleanTool.setVisible(true);
					mCleanTool.setPosition(point);
				}

				int size = mCleanRects.size();
				
				// At most one square is removed per move event, because of the break. For example,
				// with 3 removed, 11 of 14 remain and the bar shows 100 − 11/14 × 100 ≈ 21.4 %.
				for(int i = 0; i < size; i++)
				{
					 if(mCleanRects.get(i).containsPoint(point))
					 {
						 mCleanRects.remove(i);
						 
						 //目前已擦去的百分比
						 float percentage = 100 - ((float)mCleanRects.size()/CLEANSER_RECTS.length) * 100;
						 //设置进度
						 mProgressTimer.setPercentage(percentage);
						 
						 //擦除率达到100%
						 if(mCleanRects.size()<1)
						 {
							 mDaubingCount = 0;
							 
							 mSubStep = SUB_STEP_CLEANED;
						 }
						 
						 break;
					 }
				}
			}
			else if(SUB_STEP_DAUBING == mSubStep)
			{
				if(mTissues != null)
				{
					//显示纸
					mTissues.setVisible(true);
					//设置位置在当前触碰点
					mTissues.setPosition(point);
				}
				// Each move adds 1. For example, after 51 moves the image alpha is 204 and the bar
				// shows 51/2.55 = 20 %. At 255 the image is removed and the sub-step becomes
				// DAUBED.
				mDaubingCount++;
				//没有达到最大值
				if(mDaubingCount < 255)
				{
					if(mCleanDaubed != null)
					{
						mCleanDaubed.setAlpha(255 - mDaubingCount);
					}
					
					mProgressTimer.setPercentage(mDaubingCount/2.55f);
				}
				else
				{
					if (mCleanDaubed != null) 
					{
						mCleanDaubed.setAlpha(0);
						mCleanDaubed.setVisible(false);
						_layer.removeChild(mCleanDaubed, true);
						mCleanDaubed = null;
					}
					
					mProgressTimer.setPercentage(100);
					
					//完成涂抹
					mSubStep = SUB_STEP_DAUBED;
				}
			}
			
		}
		
		return true;
	}
	
	@Override
	public boolean wyTouchesEnded(MotionEvent event)
	{
		if(mBAnimating)
		{
			return true;
		}
		
		// Step changes happen on touch release, not mid-drag, and every release re-checks the
		// state.
		updateStep();
		
		return true;
	}

	//更新步骤来显示
	private void updateStep()
	{
		// Only the combinations listed act. Any other step and sub-step pair falls through
		// unchanged, including STEP_FINISHED and any CLEANING state.
		switch(mStep)
		{
		case STEP_CLEANSER:
			
			switch(mSubStep)
			{
				//开始计时
				case SUB_STEP_CLEANED:
					
					//不显示刷子
					mCleanTool.setVisible(false);

					//不显示进度条
					setProgressBarVisibility(false);
					//开始计时
					beginClock();
					// beginClock sets mBAnimating, so releases during the three-second turn return
					// early and cannot restart the clock while the sub-step is still CLEANED.
					break;
					
				case SUB_STEP_DAUBED:
					
					// The refreshes below read the new mStep. onBtnClick runs before mBAnimating
					// is set, because onBtnClick returns early while it is true.
					mStep = STEP_MASK;
					mSubStep = SUB_STEP_CLEANING;
					//隐藏
					mDirtCleanser.setVisible(false);
					//刷新一下正面/反面菜单显示状态
					refreshPositiveScrollItem();
					refreshNegativeScrollItem();
					//关闭面板
					onBtnClick(BTN_TAG_MENU_CLOSE);

					//不显示进度条
					setProgressBarVisibility(false);
					//不显示卸妆纸
					mTissues.setVisible(false);
					//成功动画
			    	CurveAction starAction = new CurveAction(
					    "anim/star/anim_star.json",
					    Globals.RES_SCALE,
					    _model.getPositionX(), 
					    _model.getPositionY(),
					    mCurveActionListener
					);
			    	// When the star ends, the listener calls updateStep again. The state is now
			    	// MASK with CLEANING, so nothing further happens.
			    	starAction.run(_layer, 1*100+23);
			    	
			    	mBAnimating = true;
					break;
			}
			
			break;
		case STEP_MASK:
			
			switch(mSubStep)
			{
			//开始计时
			case SUB_STEP_CLEANED:
				
				//不显示刷子
				mCleanTool.setVisible(false);

				//不显示进度条
				setProgressBarVisibility(false);
				//开始计时
				beginClock();
				
				break;
				
			case SUB_STEP_DAUBED:
				
				// Same sequence as the cleanser case, but it advances to the knife step and hides
				// the fleck overlay.
				mStep = STEP_KNIFE;
				mSubStep = SUB_STEP_CLEANING;
				//隐藏
				mDirtFleck.setVisible(false);
				//刷新一下正面/反面菜单显示状态
				refreshPositiveScrollItem();
				refreshNegativeScrollItem();
				//关闭面板
				onBtnClick(BTN_TAG_MENU_CLOSE);
				
				//不显示进度条
				setProgressBarVisibility(false);
				//不显示卸妆纸
				mTissues.setVisible(false);
				//成功动画
		    	CurveAction starAction = new CurveAction(
				    "anim/star/anim_star.json",
				    Globals.RES_SCALE,
				    _model.getPositionX(), 
				    _model.getPositionY(),
				    mCurveActionListener
				);
		    	starAction.run(_layer, 1*100+23);
		    	
		    	mBAnimating = true;
				
				break;
			}
			
			break;
		case STEP_KNIFE:
			
			if(SUB_STEP_DAUBED == mSubStep)
			{
				// No star or menu close here: this runs from the tweezer listener, and the knife
				// step never flipped the menu.
				mStep = STEP_SKINCARE;
				mSubStep = SUB_STEP_CLEANING;
				//隐藏
				mDirtEyebrows.setVisible(false);
				//刷新一下正面/反面菜单显示状态
				refreshPositiveScrollItem();
				refreshNegativeScrollItem();
			}
			
			break;
		case STEP_SKINCARE:
			
			switch(mSubStep)
			{
			//全部完成
				case SUB_STEP_CLEANED:
					
					// Skincare finishes straight from CLEANED, with no clock or tissue phase. The
					// negative refresh then does nothing, because mStep is now 4.
					mStep = STEP_FINISHED;
					mSubStep = SUB_STEP_CLEANING;
					
					if(mCleanDaub != null)
					{
						mCleanDaub.setVisible(false);
					}
					mCleanTool.setVisible(false);

					//不显示进度条
					setProgressBarVisibility(false);
					//刷新一下正面/反面菜单显示状态
					refreshPositiveScrollItem();
					refreshNegativeScrollItem();
					//关闭面板
					onBtnClick(BTN_TAG_MENU_CLOSE);
					//创建跳转按钮
					createForwardButton();
					break;
			}
			
			
			break;
		}
	}
	
	//菜单动画
	protected void initAnimations()
	{
		//正面绕Z轴旋转
		IntervalAction orbit = OrbitCamera.make(0.25f, 1f, 0, 0, -125, 0, 0);
		// Front-side flip of 0.25 s. When it ends, orbitAnimEnd hides the front and starts the
		// back flip.
		animOrbit = (IntervalAction) Sequence.make(orbit, CallFunc.make(this, "orbitAnimEnd"));
		//反向调用
		animOrbitReverse = orbit.reverse();
		//反面绕Z轴旋转
		animOrbitBack = OrbitCamera.make(0.25f, 1f, 0, -300f, -60f, 0, 0);
		//逆向调用
		animOrbitBackReverse = (IntervalAction) Sequence.make(animOrbitBack.reverse(), CallFunc.make(this, "orbitAnimReverseEnd"));
		
		//等待动画
		animOrbitAdjust = (IntervalAction)Sequence.make(
				(FiniteTimeAction) DelayTime.make(0.03f).autoRelease()
		       ,(FiniteTimeAction) Show.make().autoRelease()
		);
	}
	
	public void orbitAnimEnd()
	{
		// The front is hidden before the back starts turning, so only one side is visible at a
		// time.
		positiveMenuLayer.setVisible(false);
		
		//开始进入反面
		negativeMenuLayer.runAction(animOrbitBack);
		//显示可滚动层操作
		negativeMenuLayer.runAction(animOrbitAdjust);
	}
	
	public void orbitAnimReverseEnd()
	{
		// Mirror of orbitAnimEnd for closing the back menu.
		negativeMenuLayer.setVisible(false);
		
		//正面
		positiveMenuLayer.runAction(animOrbitReverse);
		//显示可滚动层操作
		positiveMenuLayer.runAction(animOrbitAdjust);
	}

	//创建进度条
	private void createProgressBar()
	{
		mProgressTimer = ProgressTimer.make(TextureUtils.getSpritePNG("ui/tiao.png"));
		mProgressTimer.autoRelease();
		mProgressTimer.setStyle(3);
		mProgressTimer.setScale(Globals.RES_SCALE);
		mProgressTimer.setAnchor(0.5f, 0.5f);
		mProgressTimer.setPosition(PROGRESS_X, PROGRESS_Y);
		
		mProgressTimerBG = TextureUtils.getSpritePNG("ui/tiao_1.png");
		mProgressTimerBG.setRelativeAnchorPoint(true);
		mProgressTimerBG.setAnchor(0.5f, 0.5f);
		mProgressTimerBG.setPosition(PROGRESS_X, PROGRESS_Y);
		
		// The timer sits one level above its background.
		_layer.addChild(mProgressTimer, 98);
		_layer.addChild(mProgressTimerBG, 97);
		
		// Hidden until an item is chosen or the tissue phase begins.
		setProgressBarVisibility(false);
	}
	
	//设置进度条可见性
	private void setProgressBarVisibility(boolean bVisible)
	{
		// Showing or hiding both reset the bar to 0 %, so every phase starts empty.
		mProgressTimer.setPercentage(0f);
		mProgressTimer.setVisible(bVisible);
		mProgressTimerBG.setVisible(bVisible);
	}
	
	protected void createForwardButton()
	{
		Sprite forward = TextureUtils.getSpritePNG("ui/next.png");
		// The forward icon alternates between next.png and next_1.png, repeating forever.
		Animation anim = new Animation(0 ,0.5f, TextureUtils.getTexturePNG("ui/next.png"), TextureUtils.getTexturePNG("ui/next_1.png"));
		anim.autoRelease();
		Animate animate  = (Animate) Animate.make(anim).autoRelease();
		forward.runAction((Action) RepeatForever.make(animate).autoRelease());
		
		Button btnForward = Button.make(
    			forward
    		   ,null
    		   ,null
    		   ,null
    		   ,new TargetSelector(this, "onBtnClick(int)", new Object[]{BTN_TAG_FORWARD}));

		btnForward.autoRelease();
		btnForward.setScale(Globals.RES_SCALE);
		btnForward.setRelativeAnchorPoint(true);
		btnForward.setAnchor(1f, 0f);
		// Anchored bottom-right, FORWARD_MARGIN in from the screen's bottom-right corner. It is
		// created only once the last step finishes.
		btnForward.setPosition(Globals.SCREEN_SIZE.width - FORWARD_MARGIN, FORWARD_MARGIN);
		
		_layer.addChild(btnForward, 99);
	}
	
	//创建返回按钮
	private void createBackButton()
	{
		Button btnBack = Button.make(
    			TextureUtils.getSpritePNG("ui/home.png")
    		   ,null
    		   ,null
    		   ,null
    		   ,new TargetSelector(this, "onBtnClick(int)", new Object[]{BTN_TAG_BACK}));

		btnBack.autoRelease();
		btnBack.setScale(Globals.RES_SCALE);
		btnBack.setRelativeAnchorPoint(true);
		btnBack.setAnchor(1f, 1f);
		// Anchored top-right, BTN_BACK_MARGIN in from the screen's top-right corner.
		btnBack.setPosition(Globals.SCREEN_SIZE.width - BTN_BACK_MARGIN, Globals.SCREEN_SIZE.height - BTN_BACK_MARGIN);
		
		_layer.addChild(btnBack, 99);
	}
	
	public void onBtnClick(int id)
	{
		// Clicks from the forward, back and close buttons, and the close calls from updateStep,
		// are all dropped while an animation runs.
		if(mBAnimating)
		{
			return;
		}
		
		switch(id)
		{
			//home
			case BTN_TAG_BACK:
				sendEmptyMessage(MSG_BASE_ON_BACK);
				break;
			//下一步
			case BTN_TAG_FORWARD:
				// The next scene gets the same _model, so the dressed character carries over.
				Director.getInstance().replaceScene(RightPushInTransition.make_2(0.9f, new MyDryScene(_model, "scenedry")));
				break;
			case BTN_TAG_MENU_CLOSE:
				//开始退出反面菜单
				negativeMenuLayer.runAction(animOrbitBackReverse);
				break;
		}
	}
	
	/**
	 * Empty because the scrollable menus need no scroll feedback.
	 */
	@Override
	public void onStartFling(int beginChildPosition)
	{
		
	}
	
	@Override
	public void onEndFling(int endChildPosition)
	{
		
	}

	@Override
	public void onScrollOffsetChanged(int toLoadChildPosition)
	{
		
	}
	
	@Override
	public void onScrollableChildNotVisible(int position, int type)
	{

	}
	
	/**
	 * The three overlays are stacked at one point. Cleanser dirt is on top (74), then fleck (73),
	 * then eyebrows (72), in the order the steps hide them.
	 */
	private void createDirt()
	{
		//洗面奶污垢
		mDirtCleanser = TextureUtils.getSpritePNG("image/wash/before_cleanser.png");
		mDirtCleanser.setAnchor(0.5f,0);
		mDirtCleanser.setRelativeAnchorPoint(true);
		mDirtCleanser.setPosition(
			 DIRT_CENTER_X + _model.getPositionX()
			,DIRT_CENTER_Y + _model.getPositionY());
		_layer.addChild(mDirtCleanser, 74);
		
		//面膜斑点
		mDirtFleck = TextureUtils.getSpritePNG("image/wash/fleck.png");
		mDirtFleck.setAnchor(0.5f,0);
		mDirtFleck.setRelativeAnchorPoint(true);
		mDirtFleck.setPosition(
			 DIRT_CENTER_X + _model.getPositionX()
			,DIRT_CENTER_Y + _model.getPositionY() );
		_layer.addChild(mDirtFleck, 73);
		
		//废眉
		mDirtEyebrows = TextureUtils.getSpritePNG("image/wash/eyebrow.png");
		mDirtEyebrows.setAnchor(0.5f,0);
		mDirtEyebrows.setRelativeAnchorPoint(true);
		mDirtEyebrows.setPosition(
			 DIRT_CENTER_X + _model.getPositionX()
			,DIRT_CENTER_Y + _model.getPositionY() );
		_layer.addChild(mDirtEyebrows, 72);
	}
	
	private void createClock()
	{
		mClockLayer = Layer.make();
		
		mClockSprite = TextureUtils.getSpritePNG("ui/clock.png");
		mClockSprite.setAnchor(0f ,0f);
		mClockSprite.setRelativeAnchorPoint(true);
		mClockSprite.setPosition(0f, 0f);
		
		mClockPointerSprite = TextureUtils.getSpritePNG("ui/clock_1.png");
		// The anchor sits near the pointer's base, so RotateBy turns it about that end.
		mClockPointerSprite.setAnchor(0.11f ,0.1f);
		mClockPointerSprite.setRelativeAnchorPoint(true);
		// Places the pivot at the clock face centre plus CLOCK_POINTER_OFFSET, within the layer.
		mClockPointerSprite.setPosition(
				  mClockSprite.getWidth() * Globals.RES_SCALE / 2 + CLOCK_POINTER_OFFSET_X
				  ,mClockSprite.getHeight() * Globals.RES_SCALE / 2 + CLOCK_POINTER_OFFSET_Y);
		// Starting angle. beginClock turns it a full 360°, so it ends here again for the next use.
		mClockPointerSprite.setRotation(-45f);
		
		mClockLayer.setContentSize(
				 mClockSprite.getWidth() * Globals.RES_SCALE
				,mClockSprite.getHeight() * Globals.RES_SCALE);
		mClockLayer.setAnchor(0f, 1f);
		mClockLayer.setRelativeAnchorPoint(true);
		mClockLayer.setPosition(CLOCK_X, CLOCK_Y);
		
		mClockLayer.addChild(mClockSprite, 0);
		mClockLayer.addChild(mClockPointerSprite, 1);
		
		_layer.addChild(mClockLayer, 99);
		
		// Hidden until beginClock.
		mClockLayer.setVisible(false);
	}
    
    private void beginClock()
    {
    	mClockLayer.setVisible(true);
    	// Blocks input until onClockPointerEnd clears the flag three seconds later.
    	mBAnimating = true;

    	//旋转命令
    	RotateBy rotate = (RotateBy)RotateBy.make(3, 360).autoRelease();
    	IntervalAction animPointer = (IntervalAction) Sequence.make(rotate, CallFunc.make(this, "onClockPointerEnd"))
    			                                              .autoRelease();
    	// One full turn in 3 s, then onClockPointerEnd runs.
    	mClockPointerSprite.runAction(animPointer);
    	
    	//删除旧的涂抹图
    	if(mCleanDaub != null)
    	{
    		_layer.removeChild(mCleanDaub, true);
    		mCleanDaub = null;
    	}
    	if(mCleanDaubed != null)
    	{
    		_layer.removeChild(mCleanDaubed, true);
    		mCleanDaubed = null;
    	}
		//卸妆完成
		mCleanDaubed = TextureUtils.getSpritePNG(mCleanDaubedTex);
		mCleanDaubed.setScale(Globals.RES_SCALE);
		mCleanDaubed.setAnchor(0.5f, 0);
		mCleanDaubed.setRelativeAnchorPoint(true);
		mCleanDaubed.setPosition(DAUB_POSITION_X + _model.getPositionX(), DAUB_POSITION_Y + _model.getPositionY());
		
		_layer.addChild(mCleanDaubed, 121);
    }
    //指针动画完毕
    public void onClockPointerEnd()
    {
    	//动画完
    	mBAnimating = false;
    	
    	mClockLayer.setVisible(false);
    	
    	// From here, wyTouchesMoved counts tissue moves instead of checking touch squares.
    	mSubStep = SUB_STEP_DAUBING;
    	//显示卸妆纸
		mTissues.setVisible(true);
		//显示涂抹完成图
		if(mCleanDaubed != null)
		{
			mCleanDaubed.setVisible(true);
		}
		// Shows the bar again at 0 % for the tissue phase.
		setProgressBarVisibility(true);
		AndroidAudio.getInstance().playSound("ding.mp3");
    }
    
    private CurveAction.ICurveActionListener mCurveActionListener = new CurveAction.ICurveActionListener()
    {
		@Override
		public void onActionEnd()
		{
			// Runs while mBAnimating is still true. The states reached after the tweezer or star
			// curves, KNIFE with DAUBED or any CLEANING, call no onBtnClick.
			updateStep();
			
			//动画结束的时候
			mBAnimating = false;
		}
    };

	@Override
	protected void onHandle(int event, String extra)
	{
		// The base class handles the event first.
		super.onHandle(event, extra);
		switch(event)
		{
		case 20:
			// Event 20 rebuilds the back-menu list for the current step, which also replaces
			// mSelectSprite.
			refreshNegativeScrollItem();
			break;
			
		case HANDLE_ON_BACK:
			// Leaves for MyModelScene only when extra is "1", with a 1.5 s cross-fade, and creates
			// a full-screen MoPubViewFull view.
			if("1".equals(extra))
	    	{
				Director.getInstance().replaceScene(CrossFadeTransition.make_2(1.5f, new MyModelScene()));
				MoPubViewFull.getInstance().createMopubFull((Activity)Director.getInstance().getContext());
	    	}
			break;
		}
	}
}

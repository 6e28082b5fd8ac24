/*
 * Builds a settings menu: a constantly rotating settings button and a panel of inner buttons
 * sorted by their order value, clipped to a view rect. Clicking the settings button flips tag
 * between TAG_IN and TAG_OUT. It then runs each inner button's moveIn or moveOut, plus the
 * background's move when one exists. The background's MoveTo actions report back through onStart
 * and onStop. onStart blocks clicks while they run, and onStop unblocks them and resumes or pauses
 * the rotation to match tag. addSettingMenu must run before addScaleLayer, because the panel
 * layout reads the settings button's position and size.
 */
package com.android.dress.library.multi.menu;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.bean.MenuItemBean;
import com.android.dress.library.multi.utils.TextureUtils;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.RotateBy;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYRect;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/*
 * 设置菜单
 */
public class SettingMenu extends BaseSettingMenu implements Action.Callback
{
	/**
	 * The panel background; it slides together with the buttons only in the non-horizontal layout.
	 */
	protected Sprite bg;
	protected Button setting;
	protected MoveTo moveIn, moveOut;
	
	protected WYRect viewRect;
	/**
	 * Offsets applied to inner buttons; revise_x is where the first button slides to in ORIENTATION_HORIZONTAL.
	 */
	protected float revise_x = 0;
	protected float revise_y = -20;
	
	protected int menuItemHeight, menuItemWidth;
	protected int menuWidth, menuHeight;
	
	/**
	 * The panel buttons in sorted order, each carrying its own pair of moves.
	 */
	protected LinkedList<InnerButton> buttons;
	public static final String STR_SETTING = "setting";
	public static final int TAG_IN = 1, TAG_OUT = 2;
	public static final float DURATION = 0.5f;
	protected boolean isLock;
	/**
	 * Starts as TAG_IN and is toggled on each accepted settings click; runAction and onStop read
	 * it to choose direction and rotation.
	 */
	protected int tag;
	
	public WYRect getViewRect()
	{
		return viewRect;
	}

	/**
	 * set the view rect (clip rect) of menu
	 */
	public void setViewRect(WYRect viewRect) {
		this.viewRect = viewRect;
	}

	public int getMenuItemWidth() {
		return menuItemWidth;
	}

	public void setMenuItemWidth(int menuItemWidth) {
		this.menuItemWidth = menuItemWidth;
	}

	public int getMenuItemHeight() {
		return menuItemHeight;
	}

	public void setMenuItemHeight(int menuItemHeight) {
		this.menuItemHeight = menuItemHeight;
	}

	public int getMenuWidth() {
		return menuWidth;
	}

	public void setMenuWidth(int menuWidth) {
		this.menuWidth = menuWidth;
	}

	public int getMenuHeight() {
		return menuHeight;
	}

	public void setMenuHeight(int menuHeight) {
		this.menuHeight = menuHeight;
	}



	/**
	 * @param menu_itemWidth  item宽度
	 * @param menu_itemHeight  item高度
	 * @param menuWidth 可见区域宽
	 * @param menuHeight 可见区域高
	 */
	public SettingMenu(List<MenuItemBean> menuItems,int orientation,int menu_itemWidth,int menu_itemHeight,int menuWidth,int menuHeight){
		super(menuItems, orientation);

		this.menuItemHeight=menu_itemHeight;
		this.menuItemWidth=menu_itemWidth;
		this.menuWidth=menuWidth;
		this.menuHeight=menuHeight;
		buttons=new LinkedList<SettingMenu.InnerButton>();
		isLock=false;
		tag=TAG_IN;
	}
	
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
	}
	
	@Override
	public void onClick(String key) {
		// While isLock is set by a running background move, settings clicks are ignored
		// completely, including the parent handling.
		if(!isLock){
			super.onClick(key);
			if(key.equals(STR_SETTING)){
				// The flip happens before the moves run, so the first click runs the TAG_OUT
				// branch.
				this.tag=this.tag==SettingMenu.TAG_IN?TAG_OUT:TAG_IN;
				if(setting!=null)
					runAction();
			}
				
		}
	}

	private void runAction() {
		if(this.tag==TAG_IN){
			for(InnerButton btn:buttons){
				btn.runMoveIn();
			}
			// In ORIENTATION_HORIZONTAL the background has no moves.
			if(bg!=null&&moveIn!=null)
				bg.runAction(moveIn);
		}else{
			for(InnerButton btn:buttons){
				btn.runMoveOut();
			}
			if(bg!=null&&moveOut!=null)
				bg.runAction(moveOut);
		}
	}

	/**
	 * 创造一般菜单
	 */
	public MyLayer createMenu() {

		// dressIndex is reset to an empty map on every rebuild.
		dressIndex=new HashMap<String, Integer>();
		
		MyLayer layer = new MyLayer();
		layer.setAnchor(0f, 1f);
		layer.setRelativeAnchorPoint(true);
		
		layer.setPosition(position);
		
		layer.autoRelease(true);
		
		addSettingMenu(layer); // 添加设置按钮
		
		addScaleLayer(layer); // 添加滑动层

		return layer;
	}

	protected void addSettingMenu(MyLayer layer)
	{
		Sprite s = TextureUtils.getSpritePNG("ui/setting_1.png");
		s.setPosition(0, layer.getHeight());
		layer.addChild(s, 10);
		setting=createButton("ui/setting_2.png", STR_SETTING);
		// The settings button is centred on its backing sprite, which is pinned at the layer's
		// top-left.
		setting.setPosition(s.getWidth()/ 2, layer.getHeight() - s.getHeight() / 2);
		setting.setAnchor(0.5f, 0.5f);
		layer.addChild(setting,20);
		//添加转动
		IntervalAction rotate = (IntervalAction) RotateBy.make(3f, 360).autoRelease();
		Action forever=(Action) RepeatForever.make(rotate).autoRelease();
		setting.runAction(forever);
	}

	protected void addScaleLayer(MyLayer layer)
	{
		// Items are sorted ascending by getOrder, so the lowest order appears first or nearest the
		// settings button.
		Collections.sort(menuItems, new Comparator<MenuItemBean>() {
			@Override
			public int compare(MenuItemBean lhs,MenuItemBean rhs) {
				return lhs.getOrder()-rhs.getOrder();
			}
		});//排序
		bg=TextureUtils.getSpritePNG("ui/menu.png");
		layer.addChild(bg, 8);
		if(getOrientation()==ORIENTATION_HORIZONTAL){
			// In ORIENTATION_HORIZONTAL the background gets no moveIn or moveOut, so only buttons slide
			// there.
			bg.setPosition((menuHeight-bg.getWidth())/2, layer.getHeight()-menuHeight/2);
			if(viewRect==null)
				viewRect=WYRect.make(bg.getPositionX(), bg.getPositionY(), menuWidth, menuHeight);
		}else{
			// The background is centred in menuWidth and sits one background height above the
			// settings button.
			bg.setPosition((menuWidth- bg.getBoundingBox().size.width)/2,setting.getPositionY()+bg.getHeight());
			// A view rect is computed only when none was set, so a setViewRect call before
			// createMenu takes precedence.
			if(viewRect==null)
				viewRect=WYRect.make(layer.getPositionX()+bg.getPositionX()+Globals.BLACKEDGING_WIDTH,layer.getPositionY()-menuWidth/2-bg.getBoundingBoxRelativeToWorld().size.height, bg.getWidth(), bg.getBoundingBoxRelativeToWorld().size.height);
			if(moveIn==null){
				// The background's lower point is 20% of the settings button height below its
				// centre. For example, a button at y 400 with height 100 gives 380. moveIn returns
				// the background from there to its start; moveOut does the reverse.
				moveIn=MoveTo.make(DURATION, bg.getPositionX(), setting.getPositionY()-setting.getHeight()*0.2f, bg.getPositionX(), bg.getPositionY());
				// Only these background moves register this object as callback. So onStart and
				// onStop, and with them isLock and the rotation toggle, fire only in the
				// non-horizontal layout.
				moveIn.setCallback(this);
			}
			if(moveOut==null){
				moveOut=MoveTo.make(DURATION, bg.getPositionX(), bg.getPositionY(), bg.getPositionX(), setting.getPositionY()-setting.getHeight()*0.2f);
				moveOut.setCallback(this);
			}
		}
		bg.setClipRect(viewRect, false); //设置裁减区域，隐藏隐藏的背景等小图
		for (int i = 0; i < menuItems.size(); i++)
		{
			InnerButton innerBtn=null;
			/*
			 * the "music" btn shows textures[0] when music is on, textures[1] otherwise
			 */
			if(menuItems.get(i).getName().equals("music")){	
				if(Globals.musicOn)		
					innerBtn=new InnerButton(menuItems.get(i).getTextures()[0],menuItems.get(i).getName());
				else
					innerBtn=new InnerButton(menuItems.get(i).getTextures()[1],menuItems.get(i).getName());
				// The music button shows textures[0] or textures[1] according to Globals.musicOn
				// and is kept in musicBtn.
				musicBtn=innerBtn.btn;
			}else
				innerBtn=new InnerButton(menuItems.get(i).getTextures()[0],menuItems.get(i).getTextures()[1],menuItems.get(i).getName());
			layer.addChild(innerBtn.btn, 9);

			if(getOrientation()==ORIENTATION_HORIZONTAL){
				innerBtn.btn.setPosition(menuHeight+menuItemWidth*i+revise_x, layer.getHeight()-(menuHeight-innerBtn.btn.getBoundingBoxRelativeToWorld().size.height)/2);
				// In ORIENTATION_HORIZONTAL buttons start to the right of the menu and moveIn slides them
				// left so they line up starting at revise_x, menuItemWidth apart.
				innerBtn.moveIn=MoveTo.make(DURATION, innerBtn.btn.getPositionX(), innerBtn.btn.getPositionY(), revise_x+menuItemWidth*i, innerBtn.btn.getPositionY());
				innerBtn.moveOut=MoveTo.make(DURATION, revise_x+menuItemWidth*i,innerBtn.btn.getPositionY(), innerBtn.btn.getPositionX(), innerBtn.btn.getPositionY());
			}else{
				// Each button starts centred in menuWidth, one button height above the settings
				// button, outside the view rect.
				innerBtn.btn.setPosition((menuWidth-innerBtn.btn.getBoundingBox().size.width)/2, setting.getPositionY()+innerBtn.btn.getHeight());
				// The target slot is i item heights below the settings button's lower point. For
				// example, y 400, height 100, menuItemHeight 70 and i = 2 give 400 - 20 - 140 =
				// 240.
				float position_y=setting.getPositionY()-setting.getHeight()*0.2f-menuItemHeight*i;
				innerBtn.moveIn=MoveTo.make(DURATION, innerBtn.btn.getPositionX(), position_y, innerBtn.btn.getPositionX(), setting.getPositionY()+innerBtn.btn.getHeight());
				innerBtn.moveOut=MoveTo.make(DURATION, innerBtn.btn.getPositionX(), setting.getPositionY()+innerBtn.btn.getHeight(), innerBtn.btn.getPositionX(), position_y);
			}

			// Buttons share the background's clip rect, so they show only while inside the panel
			// area.
			innerBtn.btn.setClipRect(viewRect, false);
			buttons.add(innerBtn);
		}
		
	}


	public void onStart(int targetPointer) 
	{
		isLock=true;
	}	

	public void onStop(int targetPointer) 
	{
		isLock=false;
		if(tag==TAG_IN){
			// Rotation resumes when the panel has closed (TAG_IN) and pauses while it is open.
			setting.resumeAllActions();  //转动
		}else{
			setting.pauseAllActions();  //停止转动
		}

	}

	public void onUpdate(int targetPointer, float delta) 
	{

	}

	/**
	 * 析构对象
	 */
	public void onDestory()
	{

	}

	@Override
	public MyLayer refreshSenondMenu(MenuItemBean item) {
		return null;
	}
	
	@Override
	public void refreshMenu() {
	}

	/**
	 * Pairs a panel button with its own moves; both moves stay null until addScaleLayer sets them.
	 */
	public class InnerButton
	{
		public Button btn;
		public MoveTo moveIn, moveOut;

		public InnerButton(String imageName, String tag) {
			btn = createButton(imageName, tag);
		}

		public InnerButton(String imageName, String disableName,String tag) {
			btn = createButton(imageName, disableName, tag);
		}

		public void runMoveIn() {
			// Without a button or a move this is a no-op rather than an error.
			if (btn == null || moveIn == null)
				return;

			btn.runAction(moveIn);
		}

		public void runMoveOut() {
			if (btn == null || moveOut == null)
				return;

			btn.runAction(moveOut);
		}
	}

}

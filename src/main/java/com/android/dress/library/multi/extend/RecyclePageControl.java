/*
 * Page control that gives the effect of endless scrolling by holding three copies of its menu
 * items in a row. addPages turns sprite pairs into three buttons each and starts on the middle
 * copy. The control registers itself as its own callback, so page changes enlarge the current
 * button, and page movement resets the scales and may jump the control by whole copies. Indices
 * passed to IPageControlListener are reduced modulo the item count, so any copy maps to the same
 * item.
 */
package com.android.dress.library.multi.extend;

import android.util.Log;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.PageControl;
import com.wiyun.engine.nodes.Sprite;

import java.util.ArrayList;

/**
 * 循环分页控件
 *
 */
public class RecyclePageControl extends PageControl implements PageControl.IPageControlCallback {
	//选中时放大倍数
	private static final float SCALE_SELECTED = 1.15f;
	
    private boolean mFocusd = false;
    //item width suppose to be equal
    private float mItemOffset = 0;
    /**
     * Pointer of the first button; only position events for that page drive the wrap-around.
     */
    private int mFirstPagePointer;
    //base scale
    private float mBaseScale = 1.0f;;
    // if is adjusting the offset
    private boolean mInited = false;
    //默认菜单项的数量
    private int mItemCount = 0;

    private IPageControlListener mListener = null;
    private ArrayList<Button> mRecycleList = new ArrayList<Button>();

    public static PageControl make() {
        return make_2();
    }

    public RecyclePageControl() {
        this.setCallback(this);
    }

    public static RecyclePageControl make_2() {
        return new RecyclePageControl();
    }

    /**
     * 
     * 重写PageControl中添加Item的方法
     * 
     * @param list
     */
    public void addPages(final ArrayList<Sprite> list) {
    	//viewpage里面放置的BUTTON集合
        if (list != null && list.size() >= 1) {
        	//设置PageControl的触摸优先级
            setTouchPriority(0);
            //计算菜单的数量
            mItemCount = list.size()/2;
            // Every button takes the first sprite's scale as its base, and SCALE_SELECTED is
            // applied on top of it.
            mBaseScale = list.get(0).getScale();
            //集合中必须是成对出现的
            for (int i = 0; i < list.size(); i += 2) {
            	
            	//处理前面的重复部分
                Button button1 = Button.make(list.get(i), list.get(i + 1), null, list.get(i + 1), null);
                button1.autoRelease();
                button1.setScale(mBaseScale);
                button1.setAnchor(0.5f, 0);
                button1.setPosition(this.getWidth() / 2, 0);
                button1.setTouchPriority(-1);
                // With k = i/2 the inserts go to k, 2k+1 and 3k+2, which keeps the three copies in
                // order: for pairs A and B, k=0 gives A A A and k=1 inserts B at 1, 3 and 5,
                // giving A B A B A B; an odd list size would read past the end at i+1.
                mRecycleList.add(i / 2, button1 );
                
                //处理中间的数据
                Button button2 = Button.make(list.get(i), list.get(i + 1), null, list.get(i + 1), null);
                button2.autoRelease();
                button2.setScale(mBaseScale);
                button2.setAnchor(0.5f, 0);
                button2.setPosition(this.getWidth() / 2, 0);
                button2.setTouchPriority(-1);
                mRecycleList.add(i + 1, button2);
                
                //处理后面的重复数据部分
                Button button3 = Button.make(list.get(i), list.get(i + 1), null, list.get(i + 1), null);
                button3.autoRelease();
                button3.setScale(mBaseScale);
                button3.setAnchor(0.5f, 0);
                button3.setPosition(this.getWidth() / 2, 0);
                button3.setTouchPriority(-1);
                mRecycleList.add(i * 3 / 2 + 2, button3);
            }
            //把按钮添加到PageControl中
            for (Button button : mRecycleList) {
                super.addPage(button);
            }
            // Starts on page n+1, which lies inside the middle copy (pages n to 2n−1); with two
            // items that is page 3, item B.
            gotoPage(mItemCount+1);
            mItemOffset = mRecycleList.get(0).getWidth() + this.getPageSpacing();
            mFirstPagePointer = mRecycleList.get(0).getPointer();
        } else {
            mItemCount = 0;
        }
    }
    
    /**
     * 设置回调
     * 
     * @param listener
     */
    public void setListener(IPageControlListener listener) {
        mListener = listener;
    }

    /**
     * 重写PageControl中页面点击件
     * 
     * @param pageControlPointer pageControl指针
     * @param pageIndex 页面索引
     */
    @Override
    public void onPageClicked(int pageControlPointer, int pageIndex) {
        // Maps a page in any copy to its item: with 3 items, page 7 gives 1.
        if(mListener != null)
            mListener.onPageClicked(pageIndex % mItemCount);
    }
    
    /**
     * 页面改变时的回调
     */
    @Override
    public void onPageChanged(int pageControlPointer, int pageIndex) {
        Log.d("", "pageControlPointer:"+pageControlPointer+"index:"+pageIndex);
        // Set on the first page change, so the wrap-around checks only start after one has
        // happened.
        mInited = true;
        Button curItem = mRecycleList.get(pageIndex);
        curItem.setFocused(true);
        curItem.setScale(mBaseScale * SCALE_SELECTED);
        mFocusd = true;

        if(mListener != null)
            mListener.onPageChanged(pageIndex % mItemCount);
    }

    @Override
    public void onPagePositionChanged(int pageControlPointer, int pagePointer,
            float offset) {
        // The first position update after a page change clears the enlarged, focused state from
        // every button.
        if(mFocusd) {
            mFocusd = false;
            for (Button item : mRecycleList) {
                item.setScale(mBaseScale);
                item.setSelected(false);
                item.setFocused(false);
            }
        }
        if(!mInited || pagePointer != mFirstPagePointer)
            return ;
        
        // Wraps by resetting the page: with 3 items and mItemOffset 100, an offset above −300 sets
        // page 6, one below −600 sets page 3, and anything in between leaves it.
        if(offset > -mItemOffset*mItemCount) {
            this.setInitialPage(mItemCount * 2);
        } else if(offset < -mItemOffset*(mItemCount*2)) {
            this.setInitialPage(mItemCount);
        }
    }
    /**
     * 分页控件接口
     * 
     *
     */
    public interface IPageControlListener {
        void onPageChanged(int pageIndex);
        void onPageClicked(int pageIndex);
    }
}

/*
 * A sprite the user can drag, which reports presses, releases and throttled moves to an
 * OnMKSpriteTouchListener. wyTouchesBegan records the touch point in GL coordinates,
 * wyTouchesMoved shifts the sprite by each new delta and counts moves, and ended or cancelled
 * report the release. Every touch handler returns isCompleteDown, so that flag alone decides each
 * handler's result. It also wraps the engine's repeat, sequence and spawn actions and offers a
 * temporary z-order raise.
 */
package com.android.dress.library.multi.extend;

import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.Repeat;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Spawn;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

/***
 * 
 * 可拖动的精灵，拖动时回调监听器
 * 
 *
 */
public class MKSprite extends Sprite {
	protected boolean isCanDrag=false;
	protected boolean isDynamicSprite =false;
	protected float oldX=0f;
	protected float oldY=0f;
	protected OnMKSpriteTouchListener onMKSpriteTouchListener;
	/**
	 * The listener's onMoveSprite fires once per this many move events; count runs up to it and
	 * movecount numbers the reports.
	 */
	protected int movefrequency=10;
	protected int count=0;
	protected int movecount=0;
	protected boolean isWillToEat=false;
	/**
	 * Returned as the result of all four touch handlers.
	 */
	protected boolean isCompleteDown=true;
	
	protected boolean isBringToFront = true;//是否提到前

	/**
	 * Z order saved by bringToTop; it stays 0 until bringToTop has been called.
	 */
	private int originalZOrder;
	
	public MKSprite(Texture2D texture) {
		super(texture);
	}
	/**
	 * Only the constructors that take canDrag call setTouchEnabled(true); the other two leave
	 * touch as it was.
	 */
	public MKSprite(Texture2D texture,boolean canDrag) {
		super(texture);
		isCanDrag=canDrag;
		this.setTouchEnabled(true);
	}
	
	public MKSprite(Texture2D texture, WYRect rect) {
		super(texture, rect);
	}
	
	public MKSprite(Texture2D texture, WYRect rect, boolean canDrag) {
		super(texture, rect);
		isCanDrag=canDrag;
		this.setTouchEnabled(true);
	}
	
	public void runActionForever(FiniteTimeAction action){
		this.runAction((Action) RepeatForever.make(action).autoRelease());
	}

	public void runActionRepeat(FiniteTimeAction action, int times){
		this.runAction((Action) Repeat.make(action, times).autoRelease());
	}

	public void runActionSeq(FiniteTimeAction action, FiniteTimeAction ...others){
		this.runAction((Action) Sequence.make(action, others).autoRelease());
	}

	public void runActionSpawn(FiniteTimeAction action, FiniteTimeAction ...others){
		this.runAction((Action) Spawn.make(action, others).autoRelease());
	}
	

	@Override
	public boolean wyTouchesBegan(MotionEvent ev) {
		
		// The press is reported even when dragging is off.
		if(this.onMKSpriteTouchListener!=null){
			this.onMKSpriteTouchListener.onClickDownSprite(this, this.getTag(),ev);
		}
		if(this.isCanDrag){
			// Resets the throttle count but not movecount, so movecount keeps rising across drags
			// until setMovecount changes it.
			count=0;
			WYPoint point = Director.getInstance().convertToGL(ev.getX(),ev.getY());
			oldX=point.x;
			oldY=point.y;
			if(isBringToFront){
				// Needs a parent node whenever isBringToFront is set.
				this.getParent().bringToFront(this);
			}
		}
		return isCompleteDown;
	}
	
	public int getMovecount() {
		return movecount;
	}

	public void setMovecount(int movecount) {
		this.movecount = movecount;
	}


	@Override
	public boolean wyTouchesMoved(MotionEvent ev) {
		if(this.isCanDrag){
			WYPoint point = Director.getInstance().convertToGL(ev.getX(),ev.getY());
			// Moves by the finger's delta since the last event rather than to the finger, so the
			// grab point stays fixed: old (100,100), new (105,98) shifts the sprite by (+5,−2).
			this.setPosition(this.getPositionX()+(point.x-oldX), this.getPositionY()+(point.y-oldY));
			oldX=point.x;
			oldY=point.y;
			if(this.onMKSpriteTouchListener!=null){
				// Counted only while a listener is set; with movefrequency 10, the 10th and 20th
				// moves report movecount 1 and 2.
				count++;
				if(count>=movefrequency){
					movecount++;
					
					this.onMKSpriteTouchListener.onMoveSprite(this, this.getTag(),movecount,ev);
					count=0;
				}
			}
		}
		return isCompleteDown;
	}

	
	@Override
	public boolean wyTouchesCancelled(MotionEvent event) {
		// A cancel is reported to the listener exactly like a normal release.
		if(this.onMKSpriteTouchListener!=null){
			this.onMKSpriteTouchListener.onClickUpSprite(this,this.getTag(), event);
		}
		return isCompleteDown;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {

		if(this.onMKSpriteTouchListener!=null){
			this.onMKSpriteTouchListener.onClickUpSprite(this,this.getTag(), event);
		}
		
		return isCompleteDown;
	}
	
	public boolean isCompleteDown() {
		return isCompleteDown;
	}
	public void setCompleteDown(boolean isCompleteDown) {
		this.isCompleteDown = isCompleteDown;
	}
	public boolean isCanDrag() {
		return isCanDrag;
	}
	public void setCanDrag(boolean isCanDrag) {
		this.isCanDrag = isCanDrag;
	}
	public OnMKSpriteTouchListener getOnMKSpriteTouchListener() {
		return onMKSpriteTouchListener;
	}
	public void setOnMKSpriteTouchListener(
			OnMKSpriteTouchListener onMKSpriteTouchListener) {
		this.onMKSpriteTouchListener = onMKSpriteTouchListener;
	}
	public boolean isBringToFront() {
		return isBringToFront;
	}
	public void setBringToFront(boolean isBringToFront) {
		this.isBringToFront = isBringToFront;
	}
	public int getMovefrequency() {
		return movefrequency;
	}
	public void setMovefrequency(int movefrequency) {
		this.movefrequency = movefrequency;
	}
	
	/**
	 * 将该精灵提到最前面
	 */
	public void bringToTop(){
		this.originalZOrder = this.getZOrder();
		// Raises z order to 100; restoreZOrder puts back the value saved here, so the two are
		// meant to be called as a pair.
		this.setZOrder(100);
		this.visit();
	}
	
	public void restoreZOrder(){
		this.setZOrder(this.originalZOrder);
	}
	
	
	
}

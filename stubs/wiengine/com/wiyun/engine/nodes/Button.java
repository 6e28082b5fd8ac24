// Stand-in for the WiEngine engine: a button with four state nodes; a touch ending inside it calls its selector.
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

public class Button extends Node {
	private Node mNormal, mSelected, mDisabled, mFocused;
	private final TargetSelector mSelector;
	private boolean mIsSelected, mIsFocused;

	protected Button(Node normal, Node selected, Node disabled, Node focused, TargetSelector selector) {
		mSelector = selector;
		mNormal = normal;
		mSelected = selected;
		mDisabled = disabled;
		mFocused = focused;
		if (normal != null)
			setContentSize(normal.getWidth(), normal.getHeight());
		setTouchEnabled(true);
	}

	public static Button make(Node normal, Node selected, Node disabled, Node focused, TargetSelector selector) {
		return new Button(normal, selected, disabled, focused, selector);
	}

	/** The button registered under the pointer. */
	public static Button from_2(int pointer) {
		return (Button) fromPointer(pointer);
	}

	/** Replaces the state images; a null texture leaves that state without one. */
	public void setTexture(Texture2D normal, Texture2D selected, Texture2D disabled, Texture2D focused) {
		mNormal = normal == null ? null : Sprite.make(normal);
		mSelected = selected == null ? null : Sprite.make(selected);
		mDisabled = disabled == null ? null : Sprite.make(disabled);
		mFocused = focused == null ? null : Sprite.make(focused);
		if (normal != null)
			setContentSize(normal.getWidth(), normal.getHeight());
	}

	public void setSelected(boolean selected) {
		mIsSelected = selected;
	}

	public void setFocused(boolean focused) {
		mIsFocused = focused;
	}

	private boolean hit(MotionEvent e) {
		WYPoint p = Director.getInstance().convertToGL(e.getX(), e.getY());
		return getBoundingBoxRelativeToWorld().containsPoint(p);
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent e) {
		if (!isEnabled() || !hit(e))
			return false;
		mIsSelected = true;
		return true;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent e) {
		mIsSelected = hit(e);
		return true;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent e) {
		mIsSelected = false;
		if (isEnabled() && hit(e) && mSelector != null)
			mSelector.invoke();
		return true;
	}

	@Override
	public boolean wyTouchesCancelled(MotionEvent e) {
		mIsSelected = false;
		return true;
	}
}

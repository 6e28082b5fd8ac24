// Stand-in for the WiEngine engine: a button sized by its normal image; a touch ending inside it calls its selector.
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

public class Button extends Node {
	private final TargetSelector mSelector;

	protected Button(Node normal, Node selected, Node disabled, Node focused, TargetSelector selector) {
		mSelector = selector;
		if (normal != null) {
			setContentSize(normal.getWidth(), normal.getHeight());
		}
		setTouchEnabled(true);
	}

	public static Button make(Node normal, Node selected, Node disabled, Node focused, TargetSelector selector) {
		return new Button(normal, selected, disabled, focused, selector);
	}

	/** The button registered under the pointer. */
	public static Button from_2(int pointer) {
		return (Button) fromPointer(pointer);
	}

	/** Replaces the state images; the button takes the normal image's size. */
	public void setTexture(Texture2D normal, Texture2D selected, Texture2D disabled, Texture2D focused) {
		if (normal != null) {
			setContentSize(normal.getWidth(), normal.getHeight());
		}
	}

	/**
	 * This does nothing in this stub; the engine's button shows its selected image.
	 */
	public void setSelected(boolean selected) {
	}

	public void setFocused(boolean focused) {
	}

	private boolean hit(MotionEvent e) {
		WYPoint p = Director.getInstance().convertToGL(e.getX(), e.getY());
		return getBoundingBoxRelativeToWorld().containsPoint(p);
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent e) {
		if (!isEnabled() || !hit(e)) {
			return false;
		}
		return true;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent e) {
		return true;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent e) {
		if (isEnabled() && hit(e) && mSelector != null) {
			mSelector.invoke();
		}
		return true;
	}

	@Override
	public boolean wyTouchesCancelled(MotionEvent e) {
		return true;
	}
}

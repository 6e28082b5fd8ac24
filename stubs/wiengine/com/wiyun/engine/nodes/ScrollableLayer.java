// Stand-in for the WiEngine engine: a layer whose children scroll when dragged; taps reach the children; draws nothing.
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;

import java.util.ArrayList;
import java.util.List;

public class ScrollableLayer extends Layer {
	public interface IScrollableLayerCallback {
		void onStartFling(int layerPointer);

		void onEndFling(int layerPointer);

		void onScrollOffsetChanged(int layerPointer);

		/** Not reported by the stand-in. */
		void onScrollableChildNotVisible(int layerPointer, int childPointer);
	}

	/** Holds the scrollable children; its position is the scroll. */
	private final Node mContainer = new Node();
	private IScrollableLayerCallback mCallback;
	private boolean mHorizontal, mVertical, mDragging;
	private float mLeft, mRight, mTop, mBottom, mDownX, mDownY, mLastX, mLastY;
	/** The child that took the touch, told of a tap or of the drag that cancels it. */
	private Node mTouched;

	protected ScrollableLayer() {
		addChild(mContainer);
		setTouchEnabled(true);
	}

	public static ScrollableLayer make() {
		return new ScrollableLayer();
	}

	public void addScrollableChild(Node child) {
		mContainer.addChild(child);
	}

	public void addScrollableChild(Node child, int z) {
		mContainer.addChild(child, z);
	}

	public void addScrollableChild(Node child, int z, int tag) {
		mContainer.addChild(child, z, tag);
	}

	public void removeAllScrollableChildrenLocked(boolean cleanup) {
		mContainer.removeAllChildren(cleanup);
	}

	/** The pointer of the first scrollable child with the tag, or 0. */
	public int getScrollableChildByTag(int tag) {
		Node[] c = mContainer.getChildren(tag);
		return c.length == 0 ? 0 : c[0].getPointer();
	}

	/** The content's upward shift: 0 shows the children where they were placed. */
	public void setOffsetY(float y) {
		mContainer.setPosition(mContainer.getPositionX(), y);
	}

	public float getOffsetY() {
		return mContainer.getPositionY();
	}

	/** The size of the scrollable children's bounding boxes together, margins added. */
	public WYSize getScrollExtent() {
		float[] b = bounds();
		return WYSize.make(b[2] - b[0] + mLeft + mRight, b[3] - b[1] + mTop + mBottom);
	}

	/** minX, minY, maxX, maxY of the children in the container; zeros when none. */
	private float[] bounds() {
		List<Node> children = mContainer.getChildren();
		if (children.isEmpty()) {
			return new float[4];
		}
		float[] b = { Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };
		for (Node n : children) {
			WYRect r = n.getBoundingBox();
			b[0] = Math.min(b[0], r.origin.x);
			b[1] = Math.min(b[1], r.origin.y);
			b[2] = Math.max(b[2], r.origin.x + r.size.width);
			b[3] = Math.max(b[3], r.origin.y + r.size.height);
		}
		return b;
	}

	public void setHorizontal(boolean horizontal) {
		mHorizontal = horizontal;
	}

	public void setVertical(boolean vertical) {
		mVertical = vertical;
	}

	public void setLeftMargin(float m) {
		mLeft = m;
	}

	public void setRightMargin(float m) {
		mRight = m;
	}

	public void setTopMargin(float m) {
		mTop = m;
	}

	public void setBottomMargin(float m) {
		mBottom = m;
	}

	public void setCallback(IScrollableLayerCallback callback) {
		mCallback = callback;
	}

	/** Only this layer is offered touches and it hands taps to its children; disabled, they get them as usual. */
	@Override
	void collectTouchables(List<Node> out) {
		if (!isTouchEnabled() || !isEnabled()) {
			super.collectTouchables(out);
		} else if (isVisible()) {
			out.add(this);
		}
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent e) {
		WYPoint p = Director.getInstance().convertToGL(e.getX(), e.getY());
		if (!getBoundingBoxRelativeToWorld().containsPoint(p)) {
			return false;
		}
		mDownX = e.getX();
		mDownY = e.getY();
		mLastX = p.x;
		mLastY = p.y;
		mDragging = false;
		mTouched = null;
		List<Node> touchables = new ArrayList<Node>();
		mContainer.collectTouchables(touchables);
		for (Node n : touchables) {
			if (n.wyTouchesBegan(e)) {
				mTouched = n;
				break;
			}
		}
		return true;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent e) {
		if (!mDragging && Math.hypot(e.getX() - mDownX, e.getY() - mDownY) > PageControl.DRAG_SLOP) {
			mDragging = true;
			if (mTouched != null) {
				mTouched.wyTouchesCancelled(e);
			}
			mTouched = null;
			if (mCallback != null) {
				mCallback.onStartFling(getPointer());
			}
		}
		if (!mDragging) {
			return true;
		}
		WYPoint p = Director.getInstance().convertToGL(e.getX(), e.getY());
		float s = PageControl.worldScale(this), x = mContainer.getPositionX(), y = mContainer.getPositionY();
		float[] b = bounds();
		if (mHorizontal) { // content's left edge not right of the left side, its right edge not left of the right side
			x = Math.max(Math.min(x + (p.x - mLastX) / s, mLeft - b[0]), Math.min(getWidth() - b[2] - mRight, mLeft - b[0]));
		}
		if (mVertical) { // content's top edge not below the top, its bottom edge not above the bottom
			y = Math.min(Math.max(y + (p.y - mLastY) / s, getHeight() - b[3] - mTop), Math.max(mBottom - b[1], getHeight() - b[3] - mTop));
		}
		mLastX = p.x;
		mLastY = p.y;
		mContainer.setPosition(x, y);
		if (mCallback != null) {
			mCallback.onScrollOffsetChanged(getPointer());
		}
		return true;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent e) {
		if (mTouched != null) {
			mTouched.wyTouchesEnded(e);
		} else if (mDragging && mCallback != null) {
			mCallback.onEndFling(getPointer());
		}
		mTouched = null;
		mDragging = false;
		return true;
	}

	@Override
	public boolean wyTouchesCancelled(MotionEvent e) {
		if (mTouched != null) {
			mTouched.wyTouchesCancelled(e);
		} else if (mDragging && mCallback != null) {
			mCallback.onEndFling(getPointer());
		}
		mTouched = null;
		mDragging = false;
		return true;
	}
}

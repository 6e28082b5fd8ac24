// Stand-in for the WiEngine engine: pages side by side, dragged horizontally, settling on a page; draws nothing.
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;
import java.util.List;

public class PageControl extends Layer {
	/** Window pixels a touch must move before it is a drag rather than a tap. */
	static final float DRAG_SLOP = 10;

	public interface IPageControlCallback {
		void onPageChanged(int pageControlPointer, int pageIndex);

		/** offset: the page's x less the scroll, so the current page has 0. */
		void onPagePositionChanged(int pageControlPointer, int pagePointer, float offset);

		void onPageClicked(int pageControlPointer, int pageIndex);
	}

	private final List<Node> mPages = new ArrayList<Node>();
	private IPageControlCallback mCallback;
	private int mCurrent;
	private float mScroll, mSpacing, mCenterY = Float.NaN, mDownX, mLastX;
	private boolean mDragging;

	protected PageControl() {
		setTouchEnabled(true);
	}

	public static PageControl make() {
		return new PageControl();
	}

	public void setCallback(IPageControlCallback callback) {
		mCallback = callback;
	}

	public void addPage(Node page) {
		mPages.add(page);
		addChild(page);
		mScroll = pageX(Math.min(mCurrent, mPages.size() - 1));
		layout();
	}

	public void setPageSpacing(float spacing) {
		mSpacing = spacing;
	}

	public float getPageSpacing() {
		return mSpacing;
	}

	/** The y of the pages' centres; half the height when not set. */
	public void setCenterY(float y) {
		mCenterY = y;
	}

	/** Shows the page without telling onPageChanged. */
	public void setInitialPage(int index) {
		mCurrent = index;
		if (!mPages.isEmpty()) {
			mScroll = pageX(Math.min(index, mPages.size() - 1));
			layout();
		}
	}

	public void gotoPage(int index) {
		gotoPage(index, 0);
	}

	/** Settles on the page at once (the duration is not waited for) and tells onPageChanged. */
	public void gotoPage(int index, float duration) {
		if (mPages.isEmpty()) {
			return;
		}
		mCurrent = Math.max(0, Math.min(index, mPages.size() - 1));
		mScroll = pageX(mCurrent);
		layout();
		if (mCallback != null) {
			mCallback.onPageChanged(getPointer(), mCurrent);
		}
	}

	/** The centre x of page i, page 0 at 0; pages are their content width plus the spacing apart. */
	private float pageX(int i) {
		float x = 0;
		for (int k = 0; k < i; k++) {
			x += (mPages.get(k).getWidth() + mPages.get(k + 1).getWidth()) / 2 + mSpacing;
		}
		return x;
	}

	/** Centres each page at (half width + offset, centre y) and reports the offsets. */
	private void layout() {
		float scroll = mScroll, cy = Float.isNaN(mCenterY) ? getHeight() / 2 : mCenterY;
		for (int i = 0; i < mPages.size(); i++) {
			Node p = mPages.get(i);
			float offset = pageX(i) - scroll;
			WYRect b = p.getBoundingBox();
			p.setPosition(p.getPositionX() + getWidth() / 2 + offset - b.origin.x - b.size.width / 2,
					p.getPositionY() + cy - b.origin.y - b.size.height / 2);
			if (mCallback != null) {
				mCallback.onPagePositionChanged(getPointer(), p.getPointer(), offset);
			}
			if (mScroll != scroll) {
				return; // the callback moved to another page and laid them all out again
			}
		}
	}

	/** Only this control is offered touches, not its pages; disabled, the pages get them as usual. */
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
		mLastX = p.x;
		mDragging = false;
		return true;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent e) {
		if (!mDragging && Math.abs(e.getX() - mDownX) > DRAG_SLOP) {
			mDragging = true;
		}
		if (mDragging) {
			float x = Director.getInstance().convertToGL(e.getX(), e.getY()).x;
			mScroll -= (x - mLastX) / worldScale(this);
			mLastX = x;
			layout();
		}
		return true;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent e) {
		if (mDragging) {
			settle();
		} else if (mCallback != null) {
			WYPoint p = Director.getInstance().convertToGL(e.getX(), e.getY());
			for (int i = mPages.size() - 1; i >= 0; i--) {
				if (mPages.get(i).getBoundingBoxRelativeToWorld().containsPoint(p)) {
					mCallback.onPageClicked(getPointer(), i);
					break;
				}
			}
		}
		mDragging = false;
		return true;
	}

	@Override
	public boolean wyTouchesCancelled(MotionEvent e) {
		if (mDragging) {
			settle();
		}
		mDragging = false;
		return true;
	}

	/** Goes to the page nearest the scroll. */
	private void settle() {
		int nearest = 0;
		for (int i = 1; i < mPages.size(); i++) {
			if (Math.abs(pageX(i) - mScroll) < Math.abs(pageX(nearest) - mScroll)) {
				nearest = i;
			}
		}
		gotoPage(nearest);
	}

	/** World pixels per unit of the node's x. */
	static float worldScale(Node n) {
		WYPoint a = n.nodeToWorld(0, 0), b = n.nodeToWorld(1, 0);
		return (float) Math.hypot(b.x - a.x, b.y - a.y);
	}
}

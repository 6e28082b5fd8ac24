// Stand-in for the WiEngine engine: a scene-graph node (geometry, children, actions, touch); draws nothing.
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Node {
	private static final Map<Integer, WeakReference<Node>> sRegistry = new HashMap<Integer, WeakReference<Node>>();
	private static int sNextPointer = 1;

	private final int mPointer;
	private Node mParent;
	private final List<Node> mChildren = new ArrayList<Node>();
	private final List<Action> mActions = new ArrayList<Action>();
	private boolean mActionsPaused;
	private float mX, mY, mWidth, mHeight, mRotation;
	private float mAnchorX = 0.5f, mAnchorY = 0.5f, mScaleX = 1, mScaleY = 1;
	private boolean mRelativeAnchor = true, mVisible = true, mEnabled = true, mTouchEnabled;
	private int mTag = -1, mZOrder, mTouchPriority;
	private WYRect mClipRect;

	public Node() {
		synchronized (sRegistry) {
			// Pointers here are counters from 1, kept in a map of weak references, not handles of
			// native objects as in WiEngine, so fromPointer gives null once a node has been
			// collected.
			mPointer = sNextPointer++;
			sRegistry.put(mPointer, new WeakReference<Node>(this));
		}
		doNativeInit();
	}

	/** The node registered under a pointer, or null. */
	public static Node fromPointer(int pointer) {
		synchronized (sRegistry) {
			WeakReference<Node> ref = sRegistry.get(pointer);
			return ref == null ? null : ref.get();
		}
	}

	/**
	 * Empty in this stub, so no native object is created behind the node as WiEngine does.
	 */
	protected void doNativeInit() {
	}

	public int getPointer() {
		return mPointer;
	}

	/**
	 * Returns this and does nothing in this stub, whereas WiEngine hands the node to its
	 * autorelease pool; the boolean overload likewise ignores its argument.
	 */
	public Node autoRelease() {
		return this;
	}

	public Node autoRelease(boolean children) {
		return this;
	}

	// children

	/** Adds the child at its own z order. */
	public void addChild(Node child) {
		addChild(child, child.mZOrder);
	}

	public void addChild(Node child, int z) {
		addChild(child, z, child.mTag);
	}

	public void addChild(Node child, int z, int tag) {
		child.mZOrder = z;
		child.mTag = tag;
		child.mParent = this;
		insert(child);
	}

	private void insert(Node child) {
		int i = mChildren.size();
		while (i > 0 && mChildren.get(i - 1).mZOrder > child.mZOrder) {
			i--;
		}
		mChildren.add(i, child);
	}

	public void removeChild(Node child, boolean cleanup) {
		if (mChildren.remove(child)) {
			child.mParent = null;
			if (cleanup) {
				child.stopAllActions();
			}
		}
	}

	/** Removes the first child with the tag. */
	public void removeChild(int tag, boolean cleanup) {
		Node[] n = getChildren(tag);
		if (n.length > 0) {
			removeChild(n[0], cleanup);
		}
	}

	public void removeAllChildren(boolean cleanup) {
		for (Node n : new ArrayList<Node>(mChildren)) {
			removeChild(n, cleanup);
		}
	}

	/** Children with the tag. */
	public Node[] getChildren(int tag) {
		List<Node> l = new ArrayList<Node>();
		for (Node n : mChildren) {
			if (n.mTag == tag) {
				l.add(n);
			}
		}
		return l.toArray(new Node[0]);
	}

	/** Children in z, then insertion order. */
	public List<Node> getChildren() {
		return new ArrayList<Node>(mChildren);
	}

	public Node getParent() {
		return mParent;
	}

	/** Puts the child in front of all its siblings (taking the front-most z order if higher). */
	public void bringToFront(Node child) {
		if (mChildren.remove(child)) {
			if (!mChildren.isEmpty()) {
				child.mZOrder = Math.max(child.mZOrder, mChildren.get(mChildren.size() - 1).mZOrder);
			}
			insert(child);
		}
	}

	public int getZOrder() {
		return mZOrder;
	}

	public void setZOrder(int z) {
		mZOrder = z;
		if (mParent != null && mParent.mChildren.remove(this)) {
			mParent.insert(this);
		}
	}

	public int getTag() {
		return mTag;
	}

	public void setTag(int tag) {
		mTag = tag;
	}

	// geometry

	public void setPosition(float x, float y) {
		mX = x;
		mY = y;
	}

	public void setPosition(WYPoint p) {
		setPosition(p.x, p.y);
	}

	public float getPositionX() {
		return mX;
	}

	public float getPositionY() {
		return mY;
	}

	public void setAnchor(float x, float y) {
		mAnchorX = x;
		mAnchorY = y;
	}

	public float getAnchorX() {
		return mAnchorX;
	}

	public float getAnchorY() {
		return mAnchorY;
	}

	public void setRelativeAnchorPoint(boolean relative) {
		mRelativeAnchor = relative;
	}

	public void setScale(float s) {
		setScale(s, s);
	}

	public void setScale(float sx, float sy) {
		mScaleX = sx;
		mScaleY = sy;
	}

	public float getScale() {
		return mScaleX;
	}

	public void setScaleX(float s) {
		mScaleX = s;
	}

	public void setScaleY(float s) {
		mScaleY = s;
	}

	public float getScaleX() {
		return mScaleX;
	}

	public float getScaleY() {
		return mScaleY;
	}

	/** Clockwise, in degrees. */
	public void setRotation(float degrees) {
		mRotation = degrees;
	}

	public float getRotation() {
		return mRotation;
	}

	public void setContentSize(float w, float h) {
		mWidth = w;
		mHeight = h;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	/** A point of this node's space in its parent's space. */
	private WYPoint nodeToParent(float x, float y) {
		float ax = mAnchorX * mWidth, ay = mAnchorY * mHeight;
		x = (x - ax) * mScaleX;
		y = (y - ay) * mScaleY;
		double r = Math.toRadians(-mRotation);
		float c = (float) Math.cos(r), s = (float) Math.sin(r);
		float px = x * c - y * s + mX, py = x * s + y * c + mY;
		if (!mRelativeAnchor) {
			px += ax;
			py += ay;
		}
		return WYPoint.make(px, py);
	}

	/** A point of this node's space in world space. */
	public WYPoint nodeToWorld(float x, float y) {
		WYPoint p = WYPoint.make(x, y);
		for (Node n = this; n != null; n = n.mParent) {
			p = n.nodeToParent(p.x, p.y);
		}
		return p;
	}

	public WYRect getBoundingBox() {
		return box(false);
	}

	public WYRect getBoundingBoxRelativeToWorld() {
		return box(true);
	}

	private WYRect box(boolean world) {
		float[] xs = { 0, mWidth, 0, mWidth }, ys = { 0, 0, mHeight, mHeight };
		float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
		for (int i = 0; i < 4; i++) {
			WYPoint p = world ? nodeToWorld(xs[i], ys[i]) : nodeToParent(xs[i], ys[i]);
			minX = Math.min(minX, p.x);
			minY = Math.min(minY, p.y);
			maxX = Math.max(maxX, p.x);
			maxY = Math.max(maxY, p.y);
		}
		return WYRect.make(minX, minY, maxX - minX, maxY - minY);
	}

	// state

	public void setVisible(boolean visible) {
		mVisible = visible;
	}

	public boolean isVisible() {
		return mVisible;
	}

	/**
	 * The alpha is ignored in this stub: no opacity is stored or read back.
	 */
	public void setAlpha(int alpha) {
	}

	/** The rect is kept; nothing is drawn. */
	public void setClipRect(WYRect rect, boolean relativeToNode) {
		// relativeToNode is ignored here, so getClipRect returns the rect exactly as passed,
		// whichever space it was meant in.
		mClipRect = rect;
	}

	public WYRect getClipRect() {
		return mClipRect;
	}

	/**
	 * Empty in this stub, whereas WiEngine's visit draws the node and then its children.
	 */
	public void visit() {
	}

	// actions

	public void runAction(Action action) {
		mActions.add(action);
		action.start(this);
	}

	public void stopAllActions() {
		for (Action a : new ArrayList<Action>(mActions)) {
			a.stop();
		}
		mActions.clear();
	}

	public void pauseAllActions() {
		mActionsPaused = true;
	}

	public void resumeAllActions() {
		mActionsPaused = false;
	}

	/** Steps this node's running actions by dt; ended ones are removed and told to stop. */
	void tickActions(float dt) {
		if (mActionsPaused) {
			return;
		}
		for (Action a : new ArrayList<Action>(mActions)) {
			if (a.getTarget() != this) {
				mActions.remove(a);
			}
			if (!mActions.contains(a)) {
				continue;
			}
			a.step(dt);
			if (a.isDone()) {
				mActions.remove(a);
				a.stop();
			}
		}
	}

	/** Calls the selector once on the next tick. */
	public void scheduleOnce(TargetSelector selector) {
		Timer t = new Timer(selector, 0);
		t.setOneShot(true);
		Scheduler.getInstance().schedule(t);
	}

	// touch

	/** A disabled node gets no touches. */
	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public void setTouchEnabled(boolean enabled) {
		mTouchEnabled = enabled;
	}

	public boolean isTouchEnabled() {
		return mTouchEnabled;
	}

	/** Higher priorities are offered a touch first. */
	public void setTouchPriority(int priority) {
		mTouchPriority = priority;
	}

	public int getTouchPriority() {
		return mTouchPriority;
	}

	/**
	 * Ignored in this stub, and Director.dispatchTouch never calls onDoubleTap, so double taps
	 * never reach a node.
	 */
	public void setDoubleTapEnabled(boolean enabled) {
	}

	public boolean wyTouchesBegan(MotionEvent e) {
		return false;
	}

	public boolean wyTouchesMoved(MotionEvent e) {
		return false;
	}

	public boolean wyTouchesEnded(MotionEvent e) {
		return false;
	}

	public boolean wyTouchesCancelled(MotionEvent e) {
		return false;
	}

	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	protected boolean onBackButton() {
		return false;
	}

	/** Visible touch-enabled nodes of this subtree, top-most first (reverse of draw order). */
	void collectTouchables(List<Node> out) {
		if (!mVisible) {
			return;
		}
		for (int i = mChildren.size() - 1; i >= 0; i--) {
			Node c = mChildren.get(i);
			if (c.mZOrder >= 0) {
				c.collectTouchables(out);
			}
		}
		if (mTouchEnabled && mEnabled) {
			out.add(this);
		}
		for (int i = mChildren.size() - 1; i >= 0; i--) {
			Node c = mChildren.get(i);
			if (c.mZOrder < 0) {
				c.collectTouchables(out);
			}
		}
	}

	/** This node and its descendants. */
	void collectAll(List<Node> out) {
		out.add(this);
		for (Node c : mChildren) {
			c.collectAll(out);
		}
	}
}

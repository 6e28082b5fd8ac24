// Stand-in for the WiEngine engine: the base of actions, run on a node by the director's tick.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class Action {
	/** Told with the action's pointer. */
	public interface Callback {
		void onStart(int actionPointer);

		void onStop(int actionPointer);

		void onUpdate(int actionPointer, float t);
	}

	private static final AtomicInteger sNextPointer = new AtomicInteger(1);
	private final int mPointer = sNextPointer.getAndIncrement();
	private Callback mCallback;
	protected Node mTarget;

	public int getPointer() {
		return mPointer;
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	public Node getTarget() {
		return mTarget;
	}

	public Action autoRelease() {
		return this;
	}

	/** Binds the action to the node and restarts it. */
	public void start(Node target) {
		mTarget = target;
		if (mCallback != null) {
			mCallback.onStart(mPointer);
		}
	}

	public void stop() {
		if (mCallback != null) {
			mCallback.onStop(mPointer);
		}
	}

	protected void updated(float t) {
		if (mCallback != null) {
			mCallback.onUpdate(mPointer, t);
		}
	}

	/** Advances the action by dt seconds. */
	public abstract void step(float dt);

	public abstract boolean isDone();
}

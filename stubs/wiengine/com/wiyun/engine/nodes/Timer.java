// Stand-in for the WiEngine engine: a timer the Scheduler fires every interval seconds.
package com.wiyun.engine.nodes;

import com.wiyun.engine.utils.TargetSelector;

public class Timer {
	private final TargetSelector mSelector;
	private final float mInterval;
	private float mElapsed;
	private boolean mOneShot;
	private int mMaxInvocation, mInvocations;

	public Timer(TargetSelector selector, float interval) {
		mSelector = selector;
		mInterval = interval;
	}

	/** A timer calling target's method; a "(float)" method is given the elapsed time. */
	public Timer(Object target, String signature, float interval) {
		this(new TargetSelector(target, signature, null), interval);
	}

	public void setOneShot(boolean oneShot) {
		mOneShot = oneShot;
	}

	/** Calls after which the timer stops; 0 means no limit. */
	public void setMaxInvocation(int max) {
		mMaxInvocation = max;
	}

	/** Advances the timer; true when it is done and leaves the scheduler. */
	boolean tick(float dt) {
		mElapsed += dt;
		if (mElapsed < mInterval) {
			return false;
		}
		float elapsed = mElapsed;
		mElapsed = 0;
		mInvocations++;
		mSelector.invoke(elapsed);
		return mOneShot || (mMaxInvocation > 0 && mInvocations >= mMaxInvocation);
	}

	/** Back to the start, for a new scheduling. */
	void reset() {
		mElapsed = 0;
		mInvocations = 0;
	}
}

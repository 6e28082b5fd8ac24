// Stand-in for the WiEngine engine: runs an action a number of times.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Repeat extends IntervalAction {
	private final FiniteTimeAction mAction;
	private final int mTimes;
	private int mCount;

	protected Repeat(FiniteTimeAction action, int times) {
		super(action.getDuration() * times);
		mAction = action;
		mTimes = times;
	}

	public static Repeat make(FiniteTimeAction action, int times) {
		return new Repeat(action, times);
	}

	@Override
	public void start(Node target) {
		super.start(target);
		mCount = 0;
		mAction.start(target);
	}

	@Override
	public void step(float dt) {
		mElapsed += dt;
		while (mCount < mTimes) {
			mAction.step(dt);
			if (!mAction.isDone()) {
				break;
			}
			dt = mAction.overflow();
			mAction.stop();
			if (++mCount < mTimes) {
				mAction.start(mTarget);
			}
		}
	}

	@Override
	public boolean isDone() {
		return mCount >= mTimes;
	}
}

// Stand-in for the WiEngine engine: an action with a duration, driven by update(t), t from 0 to 1.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public abstract class FiniteTimeAction extends Action {
	protected final float mDuration;
	protected float mElapsed;

	protected FiniteTimeAction(float duration) {
		mDuration = duration;
	}

	public float getDuration() {
		return mDuration;
	}

	@Override
	public void start(Node target) {
		mElapsed = 0;
		super.start(target);
	}

	@Override
	public void step(float dt) {
		mElapsed += dt;
		float t = mDuration <= 0 ? 1 : Math.min(1, mElapsed / mDuration);
		update(t);
		updated(t);
	}

	@Override
	public boolean isDone() {
		return mElapsed >= mDuration;
	}

	/** Time run past the end. */
	float overflow() {
		return Math.max(0, mElapsed - mDuration);
	}

	protected void update(float t) {
	}
}

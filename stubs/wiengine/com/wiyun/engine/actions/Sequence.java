// Stand-in for the WiEngine engine: runs actions one after another.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Sequence extends IntervalAction {
	private final FiniteTimeAction[] mActions;
	private int mIndex;

	protected Sequence(FiniteTimeAction[] actions) {
		super(total(actions));
		mActions = actions;
	}

	private static float total(FiniteTimeAction[] actions) {
		float d = 0;
		for (FiniteTimeAction a : actions) {
			d += a.getDuration();
		}
		return d;
	}

	public static Sequence make(FiniteTimeAction first, FiniteTimeAction... rest) {
		FiniteTimeAction[] all = new FiniteTimeAction[rest.length + 1];
		all[0] = first;
		System.arraycopy(rest, 0, all, 1, rest.length);
		return new Sequence(all);
	}

	@Override
	public void start(Node target) {
		super.start(target);
		mIndex = 0;
		mActions[0].start(target);
	}

	@Override
	public void step(float dt) {
		mElapsed += dt;
		while (mIndex < mActions.length) {
			FiniteTimeAction a = mActions[mIndex];
			a.step(dt);
			if (!a.isDone()) {
				break;
			}
			dt = a.overflow();
			a.stop();
			if (++mIndex < mActions.length) {
				mActions[mIndex].start(mTarget);
			}
		}
	}

	@Override
	public boolean isDone() {
		return mIndex >= mActions.length;
	}
}

// Stand-in for the WiEngine engine: runs actions together.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Spawn extends IntervalAction {
	private final FiniteTimeAction[] mActions;
	private final boolean[] mDone;

	protected Spawn(FiniteTimeAction[] actions) {
		super(longest(actions));
		mActions = actions;
		mDone = new boolean[actions.length];
	}

	private static float longest(FiniteTimeAction[] actions) {
		float d = 0;
		for (FiniteTimeAction a : actions) {
			d = Math.max(d, a.getDuration());
		}
		return d;
	}

	public static Spawn make(FiniteTimeAction first, FiniteTimeAction... rest) {
		FiniteTimeAction[] all = new FiniteTimeAction[rest.length + 1];
		all[0] = first;
		System.arraycopy(rest, 0, all, 1, rest.length);
		return new Spawn(all);
	}

	@Override
	public void start(Node target) {
		super.start(target);
		for (int i = 0; i < mActions.length; i++) {
			mDone[i] = false;
			mActions[i].start(target);
		}
	}

	@Override
	public void step(float dt) {
		mElapsed += dt;
		for (int i = 0; i < mActions.length; i++) {
			if (mDone[i]) {
				continue;
			}
			mActions[i].step(dt);
			if (mActions[i].isDone()) {
				mDone[i] = true;
				mActions[i].stop();
			}
		}
	}

	@Override
	public boolean isDone() {
		for (boolean d : mDone) {
			if (!d) {
				return false;
			}
		}
		return true;
	}
}

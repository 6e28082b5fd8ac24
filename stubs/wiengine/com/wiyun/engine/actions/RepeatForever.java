// Stand-in for the WiEngine engine: runs an action again and again.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class RepeatForever extends Action {
	private final FiniteTimeAction mAction;

	protected RepeatForever(FiniteTimeAction action) {
		mAction = action;
	}

	public static RepeatForever make(FiniteTimeAction action) {
		return new RepeatForever(action);
	}

	@Override
	public void start(Node target) {
		super.start(target);
		mAction.start(target);
	}

	@Override
	public void step(float dt) {
		mAction.step(dt);
		while (mAction.isDone()) {
			dt = mAction.overflow();
			mAction.stop();
			mAction.start(mTarget);
			if (dt <= 0 || mAction.getDuration() <= 0) {
				break;
			}
			mAction.step(dt);
		}
	}

	@Override
	public boolean isDone() {
		return false;
	}
}

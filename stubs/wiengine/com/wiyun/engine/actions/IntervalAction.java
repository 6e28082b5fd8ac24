// Stand-in for the WiEngine engine: an action over a time interval.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public abstract class IntervalAction extends FiniteTimeAction {
	protected IntervalAction(float duration) {
		super(duration);
	}

	/** The same action played backwards in time. */
	public IntervalAction reverse() {
		final IntervalAction inner = this;
		return new IntervalAction(mDuration) {
			@Override
			public void start(Node target) {
				super.start(target);
				inner.mTarget = target;
			}

			@Override
			protected void update(float t) {
				inner.update(1 - t);
			}
		};
	}
}

// Stand-in for the WiEngine engine: rotates a node by an angle from where it is.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class RotateBy extends IntervalAction {
	private final float mDelta;
	private float mStart;

	protected RotateBy(float duration, float delta) {
		super(duration);
		mDelta = delta;
	}

	public static RotateBy make(float duration, float delta) {
		return new RotateBy(duration, delta);
	}

	@Override
	public void start(Node target) {
		mStart = target.getRotation();
		super.start(target);
	}

	@Override
	protected void update(float t) {
		mTarget.setRotation(mStart + mDelta * t);
	}
}

// Stand-in for the WiEngine engine: moves a node from one point to another.
package com.wiyun.engine.actions;

public class MoveTo extends IntervalAction {
	private final float mFromX, mFromY, mToX, mToY;

	protected MoveTo(float duration, float fromX, float fromY, float toX, float toY) {
		super(duration);
		mFromX = fromX;
		mFromY = fromY;
		mToX = toX;
		mToY = toY;
	}

	public static MoveTo make(float duration, float fromX, float fromY, float toX, float toY) {
		return new MoveTo(duration, fromX, fromY, toX, toY);
	}

	@Override
	protected void update(float t) {
		mTarget.setPosition(mFromX + (mToX - mFromX) * t, mFromY + (mToY - mFromY) * t);
	}
}

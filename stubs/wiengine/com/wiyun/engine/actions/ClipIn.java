// Stand-in for the WiEngine engine: reveals a node through its clip rect; at the end all of it shows.
package com.wiyun.engine.actions;

import com.wiyun.engine.types.WYRect;

public class ClipIn extends IntervalAction {
	protected ClipIn(float duration) {
		super(duration);
	}

	public static ClipIn make(float duration, int direction) {
		return new ClipIn(duration);
	}

	@Override
	protected void update(float t) {
		if (t >= 1) {
			mTarget.setClipRect(WYRect.make(0, 0, mTarget.getWidth(), mTarget.getHeight()), true);
		}
	}
}

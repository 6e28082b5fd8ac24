// Stand-in for the WiEngine engine: hides a node through its clip rect; at the end none of it shows.
package com.wiyun.engine.actions;

import com.wiyun.engine.types.WYRect;

public class ClipOut extends IntervalAction {
	protected ClipOut(float duration) {
		super(duration);
	}

	public static ClipOut make(float duration, int direction) {
		return new ClipOut(duration);
	}

	@Override
	protected void update(float t) {
		if (t >= 1) {
			mTarget.setClipRect(WYRect.make(0, 0, 0, 0), true);
		}
	}
}

// Stand-in for the WiEngine engine: makes a node visible.
package com.wiyun.engine.actions;

public class Show extends InstantAction {
	public static Show make() {
		return new Show();
	}

	@Override
	protected void update(float t) {
		mTarget.setVisible(true);
	}
}

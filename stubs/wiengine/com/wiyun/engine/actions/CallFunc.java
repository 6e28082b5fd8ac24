// Stand-in for the WiEngine engine: calls a method of a target by name.
package com.wiyun.engine.actions;

import com.wiyun.engine.utils.TargetSelector;

public class CallFunc extends InstantAction {
	private final TargetSelector mSelector;

	protected CallFunc(Object target, String method) {
		mSelector = new TargetSelector(target, method, null);
	}

	public static CallFunc make(Object target, String method) {
		return new CallFunc(target, method);
	}

	@Override
	protected void update(float t) {
		mSelector.invoke();
	}
}

// Stand-in for the WiEngine engine: a cross-fade to a new scene.
package com.wiyun.engine.transitions;

import com.wiyun.engine.nodes.Scene;

public class CrossFadeTransition extends TransitionScene {
	protected CrossFadeTransition(float duration, Scene in) {
		super(duration, in);
	}

	public static CrossFadeTransition make_2(float duration, Scene in) {
		return new CrossFadeTransition(duration, in);
	}
}

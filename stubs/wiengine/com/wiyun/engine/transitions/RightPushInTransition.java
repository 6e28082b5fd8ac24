// Stand-in for the WiEngine engine: the new scene pushes in from the right.
package com.wiyun.engine.transitions;

import com.wiyun.engine.nodes.Scene;

public class RightPushInTransition extends TransitionScene {
	protected RightPushInTransition(float duration, Scene in) {
		super(duration, in);
	}

	public static RightPushInTransition make_2(float duration, Scene in) {
		return new RightPushInTransition(duration, in);
	}
}

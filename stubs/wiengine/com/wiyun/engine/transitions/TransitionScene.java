// Stand-in for the WiEngine engine: a transition; the director runs its new scene once the duration has passed.
package com.wiyun.engine.transitions;

import com.wiyun.engine.nodes.Scene;

public class TransitionScene extends Scene {
	private final float mDuration;
	private final Scene mIn;
	private float mElapsed;

	protected TransitionScene(float duration, Scene in) {
		mDuration = duration;
		mIn = in;
	}

	public Scene getInScene() {
		return mIn;
	}

	/** Advances the transition; true once it is over. */
	public boolean advance(float dt) {
		mElapsed += dt;
		return mElapsed >= mDuration;
	}
}

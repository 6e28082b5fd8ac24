// Stand-in for the WiEngine engine: steps a sprite's texture through an animation's frames.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Sprite;

public class Animate extends IntervalAction {
	private final Animation mAnimation;

	protected Animate(Animation animation) {
		super(animation.getDuration());
		mAnimation = animation;
	}

	public static Animate make(Animation animation) {
		return new Animate(animation);
	}

	@Override
	protected void update(float t) {
		int n = mAnimation.getFrames().length;
		if (n > 0) {
			((Sprite) mTarget).setTexture(mAnimation.getFrames()[Math.min(n - 1, (int) (t * n))]);
		}
	}
}

// Stand-in for the WiEngine engine: frames of an animation, each shown frameDuration seconds.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class Animation {
	public interface IAnimationCallback {
		void onAnimationFrameChanged(int animPointer, int index);

		void onAnimationEnded(int animPointer);
	}

	private final Texture2D[] mFrames;
	private final float mFrameDuration;

	public Animation(int id, float frameDuration, Texture2D... frames) {
		mFrameDuration = frameDuration;
		mFrames = frames;
	}

	public Texture2D[] getFrames() {
		return mFrames;
	}

	public float getDuration() {
		return mFrameDuration * mFrames.length;
	}

	/**
	 * Returns this and does nothing in this stub, whereas WiEngine hands the object to its
	 * autorelease pool.
	 */
	public Animation autoRelease() {
		return this;
	}
}

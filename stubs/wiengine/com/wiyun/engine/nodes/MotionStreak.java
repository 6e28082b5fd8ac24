// Stand-in for the WiEngine engine: a trail of points following a touch, drawn by its Ribbon; draws nothing.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor4B;

public class MotionStreak extends Node {
	private final Ribbon mRibbon = new Ribbon();

	protected MotionStreak() {
		addChild(mRibbon);
	}

	/**
	 * This stub ignores the fade time, texture, colour and style, which the engine's streak draws
	 * with.
	 */
	public static MotionStreak make(float fadeTime, Texture2D tex, WYColor4B color, int style) {
		return new MotionStreak();
	}

	/** The pointer of the ribbon (Ribbon.from_2). */
	public int getRibbon() {
		return mRibbon.getPointer();
	}

	/** The trail is not drawn, so the point is not kept. */
	public void addPoint(float x, float y) {
	}

	public void reset() {
	}
}

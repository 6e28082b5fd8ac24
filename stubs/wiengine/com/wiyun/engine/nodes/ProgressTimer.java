// Stand-in for the WiEngine engine: a node showing part of a sprite by a percentage; draws nothing.
package com.wiyun.engine.nodes;

public class ProgressTimer extends Node {
	private float mPercentage;

	protected ProgressTimer(Sprite sprite) {
		setContentSize(sprite.getWidth(), sprite.getHeight());
	}

	/** The timer takes the sprite's size. */
	public static ProgressTimer make(Sprite sprite) {
		return new ProgressTimer(sprite);
	}

	/** Nothing is drawn, so the style changes nothing. */
	public void setStyle(int style) {
	}

	public void setPercentage(float percentage) {
		mPercentage = percentage;
	}

	public float getPercentage() {
		return mPercentage;
	}
}

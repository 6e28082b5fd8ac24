// Stand-in for the WiEngine engine: the strip a MotionStreak draws; draws nothing.
package com.wiyun.engine.nodes;

public class Ribbon extends Node {
	/** The ribbon registered under the pointer. */
	public static Ribbon from_2(int pointer) {
		return (Ribbon) fromPointer(pointer);
	}

	/** Nothing is drawn either way. */
	public void setNoDraw(boolean noDraw) {
	}
}

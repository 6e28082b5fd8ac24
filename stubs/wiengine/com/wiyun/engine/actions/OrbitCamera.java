// Stand-in for the WiEngine engine: a camera orbit; only its time passes, nothing is drawn.
package com.wiyun.engine.actions;

public class OrbitCamera extends IntervalAction {
	protected OrbitCamera(float duration) {
		super(duration);
	}

	/**
	 * Only the duration is used in this stub; radius and angles are ignored, while the engine's
	 * action moves the camera.
	 */
	public static OrbitCamera make(float duration, float radius, float deltaRadius, float angleZ, float deltaAngleZ, float angleX, float deltaAngleX) {
		return new OrbitCamera(duration);
	}
}

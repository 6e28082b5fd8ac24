/*
 * Holds the settings for a move plus a rotation and applies them to an engine Node as two actions
 * running side by side. runAction plays them once, and runActionRepeat wraps each one in
 * RepeatForever so both loop. Each call builds new actions, so one instance can be applied to
 * several nodes.
 */
package com.android.dress.library.multi.utils;

import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.RotateTo;
import com.wiyun.engine.nodes.Node;

public class RotateMoveTo {
	/**
	 * Seconds, shared by the move and the rotation so they finish together.
	 */
	private float _duration;
	private float _angle;
	private float _toAngle;
	private float _x;
	private float _y;
	private float _toX;
	private float _toY;

	/**
	 * 旋转、移动并且相对转动到指定角度
	 * 
	 * @param duration
	 *            动作完成的时间间隔(秒)
	 * @param angle
	 *            Node对象的原始旋转角度
	 * @param toAngle
	 *            Node对象的需要动画旋转转动的角度
	 * @param x
	 *            Node的起始位置X坐标
	 * @param y
	 *            Node的起始位置Y坐标
	 * @param toX
	 *            Node的终点位置X坐标
	 * @param toY
	 *            Node的终点位置Y坐标
	 */
	public RotateMoveTo(float duration, float angle, float toAngle, float x,
			float y, float toX, float toY) {
		_duration = duration;
		_angle = angle;
		_toAngle = toAngle;
		_x = x;
		_y = y;
		_toX = toX;
		_toY = toY;
	}

	public void runAction(Node node) {
		// Two separate actions, not a sequence, so moving and turning happen at the same time over
		// _duration.
		MoveTo moveTo = (MoveTo) MoveTo.make(_duration,_x,_y,_toX,_toY).autoRelease();
		RotateTo rotateTo = (RotateTo) RotateTo.make(_duration,_angle,_toAngle).autoRelease();

		node.runAction(moveTo);
		node.runAction(rotateTo);
	}

	public void runActionRepeat(Node node) {
		MoveTo moveTo =(MoveTo) MoveTo.make(_duration,_x,_y,_toX,_toY).autoRelease();
		RotateTo rotateTo = (RotateTo) RotateTo.make(_duration,_angle,_toAngle).autoRelease();
		
		// Each action is wrapped on its own; because the durations match, the loops stay in step.
		RepeatForever moveForever = (RepeatForever) RepeatForever.make(moveTo).autoRelease();
		RepeatForever rotateForever = (RepeatForever) RepeatForever.make(rotateTo).autoRelease();

		node.runAction(moveForever);
		node.runAction(rotateForever);
	}

}

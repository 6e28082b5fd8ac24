/*
 * Callbacks an MKSprite uses to report a press, a release or cancel, and every movefrequency-th
 * drag move with its running movecount.
 */
package com.android.dress.library.multi.extend;

import android.view.MotionEvent;

public interface OnMKSpriteTouchListener {

	public void onClickDownSprite(MKSprite sprite,int tag, MotionEvent event);

	public void onClickUpSprite(MKSprite sprite,int tag, MotionEvent event);

	public void onMoveSprite(MKSprite sprite,int tag,int movecount, MotionEvent event);

}

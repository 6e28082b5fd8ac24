/*
 * Color layer filled with RGBA (200, 0, 150, 150), autoreleased on creation, that reports every
 * double tap as handled.
 */
package com.android.dress.library.multi.menu;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.types.WYColor4B;

public class MyLayer extends ColorLayer {
	public MyLayer() {
		super(new WYColor4B(200, 0, 150, 150));
		this.autoRelease();
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return true;
	}
}

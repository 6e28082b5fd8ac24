/*
 * Sizes a color layer to the screen and offsets it by the black-edge margins.
 */
package com.android.dress.library.multi;

import com.wiyun.engine.nodes.ColorLayer;

public class BaseLayer extends ColorLayer {

	public BaseLayer(){
		setContentSize(Globals.SCREEN_SIZE.width, Globals.SCREEN_SIZE.height);
		setPosition(Globals.BLACKEDGING_WIDTH, Globals.BLACKEDGING_HEIGHT);
	}
}

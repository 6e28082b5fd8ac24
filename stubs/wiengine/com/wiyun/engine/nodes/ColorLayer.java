// Stand-in for the WiEngine engine: a layer filled with a colour (nothing is drawn).
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYColor4B;

public class ColorLayer extends Layer {
	public ColorLayer() {
	}

	/**
	 * This stub ignores the colour, unlike the engine's layer, which is filled with it.
	 */
	public ColorLayer(WYColor4B color) {
	}

	public static ColorLayer make(WYColor4B color) {
		return new ColorLayer(color);
	}
}

// Stand-in for the WiEngine engine: a colour filter made from a ColorMatrix (nothing is drawn).
package com.wiyun.engine.filters;

public class ColorMatrixColorFilter {
	/**
	 * The matrix is ignored in this stub; the engine's filter recolours drawing with it.
	 */
	public static ColorMatrixColorFilter make(ColorMatrix m) {
		return new ColorMatrixColorFilter();
	}
}

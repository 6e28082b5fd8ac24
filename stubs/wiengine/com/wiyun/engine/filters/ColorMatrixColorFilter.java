// Stand-in for the WiEngine engine: a colour filter holding a ColorMatrix.
package com.wiyun.engine.filters;

public class ColorMatrixColorFilter {
	private final ColorMatrix mMatrix;

	protected ColorMatrixColorFilter(ColorMatrix m) {
		mMatrix = m;
	}

	public static ColorMatrixColorFilter make(ColorMatrix m) {
		return new ColorMatrixColorFilter(m);
	}
}

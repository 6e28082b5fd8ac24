// Stand-in for the WiEngine engine: a 4x5 colour matrix (20 floats, row-major, as Android's).
package com.wiyun.engine.filters;

public class ColorMatrix {
	private float[] mArray;

	protected ColorMatrix(float[] array) {
		mArray = array.clone();
	}

	/** The identity. */
	public static ColorMatrix make() {
		return new ColorMatrix(new float[] { 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 });
	}

	public static ColorMatrix make(float[] array) {
		return new ColorMatrix(array);
	}

	/** this = post * this: post is applied after the current matrix. */
	public void postConcat(ColorMatrix post) {
		float[] a = post.mArray, b = mArray, r = new float[20];
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 5; j++) {
				float v = j == 4 ? a[i * 5 + 4] : 0;
				for (int k = 0; k < 4; k++) {
					v += a[i * 5 + k] * b[k * 5 + j];
				}
				r[i * 5 + j] = v;
			}
		}
		mArray = r;
	}
}

package com.android.dress.library.multi.utils;

import com.wiyun.engine.filters.ColorMatrix;

/**
 * Hue, saturation and brightness steps on a colour matrix; each is applied after what the matrix
 * already does, and 0 leaves it unchanged.
 */
public class HSBUtils {

	/**
	 * Rotates the hue by value degrees (-180..180) about the luminance axis.
	 */
	public static void adjustHue(ColorMatrix cm, float value) {
		// Clamped, not wrapped: 270 acts as 180.
		value = clamp(value, 180);
		if (value == 0) {
			return;
		}
		// Degrees to radians: 90 gives π/2, cos 0 and sin 1.
		double angle = value / 180f * Math.PI;
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		// Each row sums to 1 at any angle, so greys (r = g = b) keep their value.
		float lumR = 0.213f;
		float lumG = 0.715f;
		float lumB = 0.072f;
		cm.postConcat(ColorMatrix.make(new float[] {
				lumR + cos * (1 - lumR) + sin * (-lumR), lumG + cos * (-lumG) + sin * (-lumG), lumB + cos * (-lumB) + sin * (1 - lumB), 0, 0,
				lumR + cos * (-lumR) + sin * 0.143f, lumG + cos * (1 - lumG) + sin * 0.140f, lumB + cos * (-lumB) + sin * (-0.283f), 0, 0,
				lumR + cos * (-lumR) + sin * (-(1 - lumR)), lumG + cos * (-lumG) + sin * lumG, lumB + cos * (1 - lumB) + sin * lumB, 0, 0,
				0, 0, 0, 1, 0 }));
	}

	/**
	 * value -100..100: -100 gives grey, 100 four times the saturation.
	 */
	public static void adjustSaturation(ColorMatrix cm, float value) {
		value = clamp(value, 100);
		if (value == 0) {
			return;
		}
		// Positive values scale up to 4 (50 gives x 2.5); negative ones scale down to 0 (-50 gives
		// 0.5, -100 gives grey).
		float x = 1 + (value > 0 ? 3 * value / 100 : value / 100);
		// The weights sum to 1, so at x 0 every channel becomes the same luminance.
		float lumR = 0.3086f;
		float lumG = 0.6094f;
		float lumB = 0.0820f;
		cm.postConcat(ColorMatrix.make(new float[] {
				lumR * (1 - x) + x, lumG * (1 - x), lumB * (1 - x), 0, 0,
				lumR * (1 - x), lumG * (1 - x) + x, lumB * (1 - x), 0, 0,
				lumR * (1 - x), lumG * (1 - x), lumB * (1 - x) + x, 0, 0,
				0, 0, 0, 1, 0 }));
	}

	/**
	 * Adds value (-100..100) to each colour channel, on the 0..255 scale.
	 */
	public static void adjustBrightness(ColorMatrix cm, float value) {
		value = clamp(value, 100);
		if (value == 0) {
			return;
		}
		cm.postConcat(ColorMatrix.make(new float[] {
				1, 0, 0, 0, value,
				0, 1, 0, 0, value,
				0, 0, 1, 0, value,
				0, 0, 0, 1, 0 }));
	}

	private static float clamp(float value, float limit) {
		return Math.min(limit, Math.max(-limit, value));
	}
}

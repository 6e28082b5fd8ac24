package com.android.dress.library.multi.bean;

/**
 * One image of a dress item: name without folder and extension, position (x, y) from the model's
 * position, and z order.
 */
public class DressTextureInfoWrapper {
	public String name;
	/**
	 * Index 0 is x and index 1 is y; both stay 0 when absent from the data.
	 */
	public int[] position = new int[2];
	public int order;
}

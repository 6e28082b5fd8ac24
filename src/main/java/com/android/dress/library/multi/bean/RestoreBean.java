package com.android.dress.library.multi.bean;

/**
 * The restore-dress button of config.xml: position and images.
 */
public class RestoreBean {
	/**
	 * 0 until set; images stays null until setImages.
	 */
	private float x;
	private float y;
	private String[] images;

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public void setImages(String[] images) {
		this.images = images;
	}
}

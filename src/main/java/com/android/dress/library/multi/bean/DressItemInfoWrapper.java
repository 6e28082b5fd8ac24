package com.android.dress.library.multi.bean;

import java.util.List;

/**
 * One dress item of a category, read from the model's dress data. Non-zero hue, saturation or
 * brightness tint its textures and icon.
 */
public class DressItemInfoWrapper {
	/**
	 * Fields the data lacks keep Java defaults: id 0, and hue, saturation and brightness 0.
	 */
	public int id;
	public String category;
	/**
	 * Icon name without folder and extension; "icon_clear" marks the item that takes the category
	 * off.
	 */
	public String icon;
	public boolean isLock;
	public int hue;
	public int saturation;
	public int brightness;
	/**
	 * Never null after JSONParser.readItem; empty when the item lists no textures.
	 */
	public List<DressTextureInfoWrapper> textures;
}

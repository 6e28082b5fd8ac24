package com.android.dress.library.multi.bean;

/**
 * One menu entry: its name, the textures of its button and its place among the entries.
 */
public class MenuItemBean {

	/**
	 * Stays 0 when the two-argument constructor is used.
	 */
	protected int order;
	protected String name;
	/**
	 * Stored and returned as given, not copied, so changes by the caller show through.
	 */
	protected String[] textures;

	public MenuItemBean(String name, String[] textures) {
		this.name = name;
		this.textures = textures;
	}

	public MenuItemBean(int order, String name, String[] textures) {
		this(name, textures);
		this.order = order;
	}

	public int getOrder() {
		return order;
	}

	public String getName() {
		return name;
	}

	public String[] getTextures() {
		return textures;
	}
}

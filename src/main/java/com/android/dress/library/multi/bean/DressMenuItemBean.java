/*
 * Menu item bean that adds a mutable category string to MenuItemBean. Both constructors pass the
 * name and sprites, plus the order when given, to the superclass, then store the category.
 */
package com.android.dress.library.multi.bean;

public class DressMenuItemBean extends MenuItemBean {

	protected String category;

	public DressMenuItemBean(String category, String name, String[] sprites) {
		super(name, sprites);
		this.category = category;
	}

	public DressMenuItemBean(String category, int order, String name,
			String[] sprites) {
		super(order, name, sprites);
		this.category = category;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}

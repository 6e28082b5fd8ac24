package com.android.porting.common.billing;

/**
 * One product of the store's catalog: a name, the store's product id and its kind.
 */
public class CatalogEntry {
	public String name;
	public String catalogId;
	public Managed managed;

	/**
	 * Fields are public and kept as given; none is checked for null.
	 */
	public CatalogEntry(String name, String catalogId, Managed managed) {
		this.name = name;
		this.catalogId = catalogId;
		this.managed = managed;
	}
}

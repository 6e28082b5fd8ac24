package com.android.porting.common.billing;

/**
 * Kind of product in the billing catalog.
 */
public enum Managed {
	/**
	 * The only kind defined; CatalogEntry.managed holds it or null.
	 */
	MANAGED;
}

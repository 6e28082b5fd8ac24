/*
 * Request kinds a billing handler records to interpret later store callbacks.
 */
package com.android.dress.library.multi;

public enum DressPurchaseType {
	nothing, restore, purchase
}

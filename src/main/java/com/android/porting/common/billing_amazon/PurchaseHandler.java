/*
 * Callback contract that receives either a list of catalog entries or an error type with its
 * response code.
 */
package com.android.porting.common.billing_amazon;

import java.util.List;

public interface PurchaseHandler {
	public abstract void pruchaseResponse(List<CatalogEntry> catalogs);
	public abstract void errorResponse(String type, ResponseCode responseCode);
}

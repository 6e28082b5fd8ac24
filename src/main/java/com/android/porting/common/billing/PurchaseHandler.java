/*
 * Receives purchased catalog entries, or an error named by type with its response code.
 */
package com.android.porting.common.billing;

import com.android.porting.common.billing.Consts.ResponseCode;

import java.util.List;

public interface PurchaseHandler {
	public abstract void pruchaseResponse(List<CatalogEntry> catalogs);
	public abstract void errorResponse(String type, ResponseCode responseCode);
}

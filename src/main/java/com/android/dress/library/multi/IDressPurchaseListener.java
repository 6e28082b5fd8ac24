/*
 * Callback receiving a numeric billing result code and its message text.
 */
package com.android.dress.library.multi;

public interface IDressPurchaseListener {

	void onPurchaseResponse(final int code, final String msg);

}

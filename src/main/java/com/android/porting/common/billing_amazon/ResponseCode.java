/*
 * Result codes handed to the purchase handler's error callback, covering success, cancellation,
 * unavailability, errors and refunds.
 */
package com.android.porting.common.billing_amazon;

public enum ResponseCode {
	RESULT_OK,
	RESULT_USER_CANCELED,
	RESULT_SERVICE_UNAVAILABLE,
	RESULT_BILLING_UNAVAILABLE,
	RESULT_ITEM_UNAVAILABLE,
	RESULT_DEVELOPER_ERROR,
	RESULT_ERROR,
	RESULT_NETWORKERROR,
	RESULT_CANCELED,
	RESULT_REFUNDED;
}

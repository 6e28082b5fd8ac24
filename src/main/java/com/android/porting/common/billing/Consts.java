package com.android.porting.common.billing;

/**
 * Names and codes of the store's in-app billing service, version 2.
 */
public class Consts {

	/**
	 * The store's codes are the first seven, by their number; RESULT_NETWORKERROR and
	 * RESULT_CANCELED are this library's own.
	 */
	public enum ResponseCode {
		/**
		 * Ordinals are the store's numbering: adding or moving any of the first seven changes
		 * which code maps where.
		 */
		RESULT_OK,
		RESULT_USER_CANCELED,
		RESULT_SERVICE_UNAVAILABLE,
		RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE,
		RESULT_DEVELOPER_ERROR,
		RESULT_ERROR,
		RESULT_NETWORKERROR,
		RESULT_CANCELED;

		/** A store code; an unknown one is RESULT_ERROR. */
		public static ResponseCode valueOf(int index) {
			// Overloads the enum's valueOf(String). 3 gives RESULT_BILLING_UNAVAILABLE; 7 or -1
			// give RESULT_ERROR, so the last two codes never come from here.
			return index >= 0 && index <= RESULT_ERROR.ordinal() ? values()[index] : RESULT_ERROR;
		}
	}

	public enum PurchaseState {
		/**
		 * Ordinals are the store's states 0, 1 and 2; keep this order.
		 */
		PURCHASED,
		CANCELED,
		REFUNDED;

		/** A store state; an unknown one is CANCELED. */
		public static PurchaseState valueOf(int index) {
			// Falling back to CANCELED means an unknown state removes the product from
			// PurchaseDatabase.
			return index >= 0 && index < values().length ? values()[index] : CANCELED;
		}
	}

	/**
	 * Binding is restricted to this package.
	 */
	public static final String MARKET_PACKAGE = "com.android.vending";
	public static final String MARKET_BILLING_SERVICE_ACTION = "com.android.vending.billing.MarketBillingService.BIND";

	// broadcasts from the store and their extras
	public static final String ACTION_RESPONSE_CODE = "com.android.vending.billing.RESPONSE_CODE";
	public static final String ACTION_NOTIFY = "com.android.vending.billing.IN_APP_NOTIFY";
	public static final String ACTION_PURCHASE_STATE_CHANGED = "com.android.vending.billing.PURCHASE_STATE_CHANGED";
	public static final String NOTIFICATION_ID = "notification_id";
	public static final String INAPP_SIGNED_DATA = "inapp_signed_data";
	public static final String INAPP_SIGNATURE = "inapp_signature";
	public static final String INAPP_REQUEST_ID = "request_id";
	public static final String INAPP_RESPONSE_CODE = "response_code";

	// request Bundle keys and methods
	public static final String BILLING_REQUEST_METHOD = "BILLING_REQUEST";
	/**
	 * Keys and methods below must match the store's spelling exactly.
	 */
	public static final String BILLING_REQUEST_API_VERSION = "API_VERSION";
	public static final String BILLING_REQUEST_PACKAGE_NAME = "PACKAGE_NAME";
	public static final String BILLING_REQUEST_ITEM_ID = "ITEM_ID";
	public static final String BILLING_REQUEST_ITEM_TYPE = "ITEM_TYPE";
	public static final String BILLING_REQUEST_DEVELOPER_PAYLOAD = "DEVELOPER_PAYLOAD";
	public static final String BILLING_REQUEST_NOTIFY_IDS = "NOTIFY_IDS";
	public static final String BILLING_REQUEST_NONCE = "NONCE";
	public static final String CHECK_BILLING_SUPPORTED = "CHECK_BILLING_SUPPORTED";
	public static final String REQUEST_PURCHASE = "REQUEST_PURCHASE";
	public static final String GET_PURCHASE_INFORMATION = "GET_PURCHASE_INFORMATION";
	public static final String CONFIRM_NOTIFICATIONS = "CONFIRM_NOTIFICATIONS";
	public static final String RESTORE_TRANSACTIONS = "RESTORE_TRANSACTIONS";

	// response Bundle keys
	public static final String BILLING_RESPONSE_RESPONSE_CODE = "RESPONSE_CODE";
	public static final String BILLING_RESPONSE_PURCHASE_INTENT = "PURCHASE_INTENT";
	public static final String BILLING_RESPONSE_REQUEST_ID = "REQUEST_ID";
}

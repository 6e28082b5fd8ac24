// Stand-in for the Amazon in-app purchasing SDK's Receipt.
package com.amazon.inapp.purchasing;

public class Receipt {
	private final String mSku;

	Receipt(String sku) {
		mSku = sku;
	}

	public String getSku() {
		return mSku;
	}
}

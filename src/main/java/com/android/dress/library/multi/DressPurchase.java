/*
 * Picks one store backend from the global platform code when constructed and forwards purchase,
 * query and destroy calls to it. Every backend result comes back through this object and is
 * relayed to the caller's listener. Only the backend matching the code is created, and each call
 * checks the code again. Changing Globals._platformCode after construction therefore leaves calls
 * with no matching backend, and they do nothing.
 */
package com.android.dress.library.multi;

// Platform codes: 32 is Google Play, 33 is Amazon.
public class DressPurchase implements IDressPurchaseListener {
	private IDressPurchaseListener mPurchaseListener = null;
	private DressPurchasePlay mPlayPurchase;
	private DressPurchaseAmazon mAmazonPurchase;

	public DressPurchase(IDressPurchaseListener listener) {
		mPurchaseListener = listener;
		// A backend constructor that throws leaves its field null, and later calls then skip
		// silently.
		try {
			if (32 == Globals._platformCode) {
				mPlayPurchase = new DressPurchasePlay(this);
			} else if (33 == Globals._platformCode) {
				mAmazonPurchase = new DressPurchaseAmazon(this);
			}
		} catch (Exception e) {
		}
	}

	public void destroy() {
		try {
			if (32 == Globals._platformCode) {
				if (mPlayPurchase != null) {
					mPlayPurchase.destroy();
				}
			} else if (33 == Globals._platformCode) {
				if (mAmazonPurchase != null) {
					mAmazonPurchase.destroy();
				}
			}
		} catch (Exception e) {
		}
	}

	public void purchase(DressPurchaseType type) {
		if (32 == Globals._platformCode) {
			if (mPlayPurchase != null) {
				mPlayPurchase.purchasePlay(type);
			}
		} else if (33 == Globals._platformCode) {
			if (mAmazonPurchase != null) {
				mAmazonPurchase.purchaseAmazon(type);
			}
		}
	}

	public void query() {
		if (32 == Globals._platformCode) {
			if (mPlayPurchase != null) {
				mPlayPurchase.queryPlay();
			}
		} else if (33 == Globals._platformCode) {
			if (mAmazonPurchase != null) {
				mAmazonPurchase.queryAmazon();
			}
		}
	}

	@Override
	public void onPurchaseResponse(int retCode, String msg) {
		if (mPurchaseListener != null) {
			mPurchaseListener.onPurchaseResponse(retCode, msg);
		}
	}

}

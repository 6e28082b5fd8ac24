/*
 * Drives Google Play in-app billing for the one item named by Globals.STR_PURCHASE in the same way
 * as the Amazon handler. purchasePlay stores the request kind, and the errorResponse and
 * pruchaseResponse callbacks read it to turn billing results into listener codes, localized
 * messages and Flurry events. The stored kind must be set before results come back, and a fresh
 * instance treats every result as nothing.
 */
package com.android.dress.library.multi;

import android.app.Activity;

import com.android.porting.common.billing.CatalogEntry;
import com.android.porting.common.billing.Consts;
import com.android.porting.common.billing.Managed;
import com.android.porting.common.billing.Purchase;
import com.android.porting.common.billing.PurchaseHandler;
import com.flurry.android.FlurryAgent;
import com.wiyun.engine.nodes.Director;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DressPurchasePlay implements PurchaseHandler {

	private Purchase mPlayPurchase = null;
	private IDressPurchaseListener mDressPurchaseListener = null;
	/**
	 * queryPlay does not touch this, so query results are interpreted under the last requested
	 * kind.
	 */
	private DressPurchaseType mPlayPurchaseType = DressPurchaseType.nothing;

	public DressPurchasePlay(IDressPurchaseListener listener) {
		mPlayPurchase = new Purchase((Activity) Director.getInstance()
				.getContext(), Globals._isDebug);
		mPlayPurchase.register(this);
		mDressPurchaseListener = listener;
	}

	public void destroy() {
		mPlayPurchase.destory();
	}

	public void purchasePlay(DressPurchaseType type) {
		mPlayPurchaseType = type;
		// Passing nothing records it and sends no billing request.
		if (DressPurchaseType.purchase == mPlayPurchaseType) {
			CatalogEntry catalog = new CatalogEntry(Director.getInstance()
					.getContext().getPackageName(), Globals.STR_PURCHASE,
					Managed.MANAGED);
			mPlayPurchase.singlePurchase(catalog);
		} else if (DressPurchaseType.restore == mPlayPurchaseType) {
			mPlayPurchase.restore();
		}
	}

	public void queryPlay() {
		mPlayPurchase.query();
	}

	@Override
	public void errorResponse(String catalogId, Consts.ResponseCode errorCode) {
		try {
			String mStrResponseMsg;
			switch (mPlayPurchaseType) {
			// Restore or unset failures give code 3 with the restore-error text, whatever
			// errorCode says.
			case nothing:
			case restore:
				mStrResponseMsg = Director.getInstance().getContext()
						.getString(R.string.str_restoreError);
				if (mDressPurchaseListener != null) {
					mDressPurchaseListener.onPurchaseResponse(3,
							mStrResponseMsg);
				}
				break;
			case purchase:
				Map<String, String> params = new HashMap<String, String>();
				// Every purchase error reports code 2, and only the message and the Flurry Result
				// differ. RESULT_ERROR shares the default branch's purchase-failed text.
				switch (errorCode) {
				case RESULT_USER_CANCELED:
				case RESULT_CANCELED:
					mStrResponseMsg = Director.getInstance().getContext()
							.getString(R.string.purchase_failed);
					params.put("Result", "<Google Play> User Canceled");
					break;
				case RESULT_BILLING_UNAVAILABLE:
					mStrResponseMsg = Director.getInstance().getContext()
							.getString(R.string.billing_not_supported_message);
					params.put("Result", "<Google Play> Billing Unavailable");
					break;
				case RESULT_ITEM_UNAVAILABLE:
					mStrResponseMsg = Director.getInstance().getContext()
							.getString(R.string.str_purchasUnavailable);
					params.put("Result", "<Google Play> Other");
					break;
				case RESULT_NETWORKERROR:
					mStrResponseMsg = Director.getInstance().getContext()
							.getString(R.string.str_networkclose);
					params.put("Result", "<Google Play> Other");
					break;
				case RESULT_ERROR:
				default:
					params.put("Result", "<Google Play> Other");
					mStrResponseMsg = Director.getInstance().getContext()
							.getString(R.string.purchase_failed);
					break;
				}
				if (mDressPurchaseListener != null) {
					mDressPurchaseListener.onPurchaseResponse(2,
							mStrResponseMsg);
				}
				FlurryAgent.logEvent("<Google Play> IAP - 3 - Purchase Ended",
						params);
				break;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void pruchaseResponse(List<CatalogEntry> datas) {
		// Only entries matching the configured id are reported, one listener call each, with the
		// id as the message: 0 for a purchase, 1 for a restore and 5 with no request recorded.
		if (datas != null && !datas.isEmpty()) {
			for (CatalogEntry c : datas) {
				if (Globals.STR_PURCHASE.equals(c.catalogId)) {
					if (mDressPurchaseListener != null) {
						// 0: bought, 1: restored, 5: otherwise
						int i;
						if (mPlayPurchaseType == DressPurchaseType.purchase) {
							i = 0;
						} else if (mPlayPurchaseType == DressPurchaseType.restore) {
							i = 1;
						} else {
							i = 5;
						}
						mDressPurchaseListener.onPurchaseResponse(i,
								c.catalogId);
					}
				}
			}
		}
		// A restore finishes with code 4 after the per-item calls. The message is restore-success
		// when the list is non-empty, even if no entry matched, and no-transactions otherwise.
		if (mPlayPurchaseType == DressPurchaseType.restore) {
			String mStrResponseMsg;
			if (datas != null && !datas.isEmpty()) {
				mStrResponseMsg = Director.getInstance().getContext()
						.getString(R.string.restore_success);
			} else {
				mStrResponseMsg = Director.getInstance().getContext()
						.getString(R.string.str_notransactions);
			}
			if (mDressPurchaseListener != null) {
				mDressPurchaseListener.onPurchaseResponse(4,
						mStrResponseMsg);
			}
		} else if (mPlayPurchaseType == DressPurchaseType.purchase) {
			// A successful purchase is only logged here, because the listener already received 0
			// from the loop, or nothing if no entry matched.
			Map<String, String> params = new HashMap<String, String>();
			params.put("Result", "<Google Play> Purchase OK");
			FlurryAgent.logEvent("<Google Play> IAP - 3 - Purchase Ended",
					params);
		} else if (DressPurchaseType.nothing == mPlayPurchaseType) {
			// An unset kind appends code 7 with an empty message, so a query returning the item
			// reports 5 and then 7.
			if (mDressPurchaseListener != null) {
				mDressPurchaseListener.onPurchaseResponse(7, "");
			}
		}
	}
}

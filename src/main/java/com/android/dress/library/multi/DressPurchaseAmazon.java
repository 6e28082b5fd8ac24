/*
 * Drives Amazon in-app billing for the single catalog item named by Globals.STR_PURCHASE and turns
 * the billing layer's callbacks into numeric codes and localized messages for an
 * IDressPurchaseListener. purchaseAmazon records which kind of request was made, and both
 * callbacks read that recorded kind to decide what a result means, so it must be set before a
 * response arrives. Purchase outcomes are also logged to Flurry.
 */
package com.android.dress.library.multi;

import android.app.Activity;

import com.android.porting.common.billing_amazon.CatalogEntry;
import com.android.porting.common.billing_amazon.Managed;
import com.android.porting.common.billing_amazon.Purchase;
import com.android.porting.common.billing_amazon.PurchaseHandler;
import com.android.porting.common.billing_amazon.ResponseCode;
import com.flurry.android.FlurryAgent;
import com.wiyun.engine.nodes.Director;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DressPurchaseAmazon implements PurchaseHandler {

	private Purchase mAmazonPurchase = null;
	private IDressPurchaseListener mDressPurchaseListener = null;
	/**
	 * This holds the last requested kind. queryAmazon leaves it unchanged, so a query's responses
	 * are read under the type set by the previous purchaseAmazon call, or as nothing if none was
	 * made.
	 */
	private DressPurchaseType mAmazonPurchaseType = DressPurchaseType.nothing;

	public DressPurchaseAmazon(IDressPurchaseListener listener) {
		mAmazonPurchase = Purchase.getInstance((Activity) Director
				.getInstance().getContext(), Globals._isDebug);
		mAmazonPurchase.register(this);
		mDressPurchaseListener = listener;
	}

	public void destroy() {
		mAmazonPurchase.destory();
	}

	public void purchaseAmazon(DressPurchaseType type) {
		mAmazonPurchaseType = type;
		// A type of nothing is stored but sends no request.
		if (DressPurchaseType.purchase == mAmazonPurchaseType) {
			CatalogEntry catalog = new CatalogEntry(Director.getInstance()
					.getContext().getPackageName(), Globals.STR_PURCHASE,
					Managed.MANAGED);
			mAmazonPurchase.singlePurchase(catalog);
		} else if (DressPurchaseType.restore == mAmazonPurchaseType) {
			mAmazonPurchase.restore();
		}
	}

	public void queryAmazon() {
		mAmazonPurchase.query();
	}

	@Override
	public void errorResponse(String catalogId, ResponseCode errorCode) {
		// Purchase failures report code 2 unless the error is RESULT_ERROR, which sets 8. The
		// message stays empty when no case assigns one.
		int retCode = 2;
		String mStrResponseMsg = "";
		try {
			switch (mAmazonPurchaseType) {
			// A failure while restoring, or with no request recorded, reports code 3 with the
			// restore-error text whatever errorCode is.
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
				switch (errorCode) {
				case RESULT_USER_CANCELED:
				case RESULT_CANCELED:
					mStrResponseMsg = Director.getInstance().getContext()
							.getString(R.string.purchase_failed);
					params.put("Result", "<Amazon> User Canceled");
					break;
				case RESULT_BILLING_UNAVAILABLE:
					mStrResponseMsg = Director.getInstance().getContext()
							.getString(R.string.billing_not_supported_message);
					params.put("Result", "<Amazon> Billing Unavailable");
					break;
				case RESULT_ITEM_UNAVAILABLE:
					mStrResponseMsg = Director.getInstance().getContext()
							.getString(R.string.str_purchasUnavailable);
					params.put("Result", "<Amazon> Other");
					break;
				case RESULT_ERROR:
					// Reported with its own code and no message
					params.put("Result", "<Amazon> Other");
					retCode = 8;
					break;
				case RESULT_NETWORKERROR:
					mStrResponseMsg = Director.getInstance().getContext()
							.getString(R.string.str_networkclose);
					params.put("Result", "<Amazon> Other");
					break;
				default:
					params.put("Result", "<Amazon> Other");
					mStrResponseMsg = Director.getInstance().getContext()
							.getString(R.string.purchase_failed);
					break;
				}
				if (mDressPurchaseListener != null) {
					mDressPurchaseListener.onPurchaseResponse(retCode,
							mStrResponseMsg);
				}
				// This is logged after the listener call, once per failed purchase, with the
				// Result value chosen above.
				FlurryAgent.logEvent("<Amazon> IAP - 3 - Purchase Ended",
						params);
				break;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void pruchaseResponse(List<CatalogEntry> datas) {
		// Each returned entry whose id equals the configured item reports 0 for a purchase, 1 for
		// a restore or 5 otherwise, with the id as the message. Other ids are ignored, and
		// duplicate entries report once each.
		if (datas != null && !datas.isEmpty()) {
			for (CatalogEntry c : datas) {
				if (Globals.STR_PURCHASE.equals(c.catalogId)) {
					if (mDressPurchaseListener != null) {
						// 0: bought, 1: restored, 5: otherwise
						int i;
						if (mAmazonPurchaseType == DressPurchaseType.purchase) {
							i = 0;
						} else if (mAmazonPurchaseType == DressPurchaseType.restore) {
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
		// A restore then ends with code 4. The message is the success text if any entries came
		// back, even ones for other ids, and the no-transactions text for null or empty data.
		if (mAmazonPurchaseType == DressPurchaseType.restore) {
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
		} else if (mAmazonPurchaseType == DressPurchaseType.purchase) {
			// A successful purchase adds no further listener call, only this Flurry log.
			Map<String, String> params = new HashMap<String, String>();
			params.put("Result", "<Amazon> Purchase OK");
			FlurryAgent.logEvent("<Amazon> IAP - 3 - Purchase Ended", params);
		} else if (DressPurchaseType.nothing == mAmazonPurchaseType) {
			// With no request recorded, code 7 with an empty message follows any per-item codes,
			// so a query returning the item yields 5 and then 7.
			if (mDressPurchaseListener != null) {
				mDressPurchaseListener.onPurchaseResponse(7, "");
			}
		}
	}
}

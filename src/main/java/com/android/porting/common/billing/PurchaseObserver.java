/*
 * Base for the app's receiver of billing results: subclasses implement the callbacks, while the
 * package-private helpers open the buy page with the given context and move purchase results onto
 * the given Handler's thread. ResponseHandler calls the other callbacks directly, without the
 * Handler.
 */
package com.android.porting.common.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.util.Log;

import com.android.porting.common.billing.BillingService.RequestPurchase;
import com.android.porting.common.billing.BillingService.RestoreTransactions;
import com.android.porting.common.billing.Consts.PurchaseState;
import com.android.porting.common.billing.Consts.ResponseCode;
import com.android.porting.common.billing.Security.VerifiedPurchase;

import java.util.ArrayList;

/**
 * Told of the store's answers by {@link ResponseHandler}; purchase state changes arrive on the
 * handler's thread.
 */
public abstract class PurchaseObserver {
	private final Context mContext;
	/**
	 * The Handler whose thread runs both onPurchaseStateChange callbacks.
	 */
	private final Handler mHandler;

	public PurchaseObserver(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported, String type);

	public abstract void onPurchaseStateChange(PurchaseState purchaseState, String itemId, int quantity, long purchaseTime, String developerPayload);

	public abstract void onPurchaseStateChange(ArrayList<VerifiedPurchase> purchases);

	public abstract void onRequestPurchaseResponse(RequestPurchase request, ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(RestoreTransactions request, ResponseCode responseCode);

	public abstract void onError(ResponseCode errorCode);

	/** Opens the store's buy page. */
	void startBuyPageActivity(PendingIntent pendingIntent, Intent intent) {
		try {
			// A failed send is only logged, so no callback tells the observer the buy page didn't
			// open.
			mContext.startIntentSender(pendingIntent.getIntentSender(), intent, 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			Log.e("PurchaseObserver", "buy page", e);
		}
	}

	void postPurchaseStateChange(final ArrayList<VerifiedPurchase> purchases) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (VerifiedPurchase p : purchases) {
					// Each order first gets the per-item callback, quantity 1 when PURCHASED and 0
					// when cancelled or refunded, then the whole list comes in one call.
					onPurchaseStateChange(p.purchaseState, p.productId, p.purchaseState == PurchaseState.PURCHASED ? 1 : 0, p.purchaseTime, p.developerPayload);
				}
				onPurchaseStateChange(purchases);
			}
		});
	}
}

/*
 * Static switchboard between BillingService and the app: each answer looks up the current observer
 * under the class lock, then delivers outside it. Purchase results are written to PurchaseDatabase
 * before the observer hears of them, so they are stored even when no observer is registered.
 */
package com.android.porting.common.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.android.porting.common.billing.BillingService.RequestPurchase;
import com.android.porting.common.billing.BillingService.RestoreTransactions;
import com.android.porting.common.billing.Consts.PurchaseState;
import com.android.porting.common.billing.Consts.ResponseCode;
import com.android.porting.common.billing.Security.VerifiedPurchase;

import java.util.ArrayList;

/**
 * Passes the store's answers to the one registered {@link PurchaseObserver} (the latest to
 * register); answers with no observer are dropped.
 */
public class ResponseHandler {
	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer) {
		// Only the observer currently registered is cleared, so an older one unregistering late
		// doesn't remove its replacement.
		if (sPurchaseObserver == observer) {
			sPurchaseObserver = null;
		}
	}

	private static synchronized PurchaseObserver observer() {
		return sPurchaseObserver;
	}

	static void checkBillingSupportedResponse(boolean supported, String type) {
		// The observer is read once into a local, so an unregister between the check and the call
		// can't lead to a call on null.
		PurchaseObserver observer = observer();
		if (observer != null) {
			observer.onBillingSupported(supported, type);
		}
	}

	static void buyPageIntentResponse(PendingIntent pendingIntent, Intent intent) {
		PurchaseObserver observer = observer();
		if (observer != null) {
			observer.startBuyPageActivity(pendingIntent, intent);
		}
	}

	static void responseCodeReceived(RequestPurchase request, ResponseCode responseCode) {
		PurchaseObserver observer = observer();
		if (observer != null) {
			observer.onRequestPurchaseResponse(request, responseCode);
		}
	}

	static void responseCodeReceived(RestoreTransactions request, ResponseCode responseCode) {
		PurchaseObserver observer = observer();
		if (observer != null) {
			observer.onRestoreTransactionsResponse(request, responseCode);
		}
	}

	static void error(ResponseCode responseCode) {
		PurchaseObserver observer = observer();
		if (observer != null) {
			observer.onError(responseCode);
		}
	}

	/**
	 * Records the verified orders in the local database (purchased: 1, cancelled or refunded:
	 * removed), then tells the observer.
	 */
	static void purchaseResponse(Context context, ArrayList<VerifiedPurchase> purchases) {
		// A database is opened for each batch of orders and closed after it.
		PurchaseDatabase db = new PurchaseDatabase(context);
		for (VerifiedPurchase p : purchases) {
			// A PURCHASED order for an id stores quantity 1; a REFUNDED or CANCELED one deletes
			// its row.
			db.updatePurchasedItem(p.productId, p.purchaseState == PurchaseState.PURCHASED ? 1 : 0);
		}
		db.close();
		PurchaseObserver observer = observer();
		if (observer != null) {
			// The observer's Handler runs the callbacks later, after the database is closed.
			observer.postPurchaseStateChange(purchases);
		}
	}
}

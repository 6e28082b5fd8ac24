// Stand-in for the Amazon in-app purchasing SDK's PurchasingManager: there is no Amazon store
// here. A purchase fails (as when the user cancels); purchase updates succeed with no receipts.
// Only setOwnedSkusForTest makes it report owned SKUs. Answers reach the observer later, on the
// main looper, as the SDK's do.
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class PurchasingManager {
	private static final Set<String> sOwned = new HashSet<String>();
	private static BasePurchasingObserver sObserver;
	private static int sRequestId;

	/** For tests only: the SKUs the user owns (none by default). */
	public static void setOwnedSkusForTest(String... skus) {
		sOwned.clear();
		sOwned.addAll(Arrays.asList(skus));
	}

	public static synchronized void registerObserver(BasePurchasingObserver observer) {
		sObserver = observer;
	}

	public static synchronized String initiatePurchaseRequest(String sku) {
		final PurchaseResponse response = new PurchaseResponse(String.valueOf(++sRequestId),
				sOwned.contains(sku) ? PurchaseResponse.PurchaseRequestStatus.ALREADY_ENTITLED : PurchaseResponse.PurchaseRequestStatus.FAILED);
		final BasePurchasingObserver observer = sObserver;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				observer.onPurchaseResponse(response);
			}
		});
		return response.getRequestId();
	}

	public static synchronized String initiatePurchaseUpdatesRequest(Offset offset) {
		Set<Receipt> receipts = new HashSet<Receipt>();
		for (String sku : sOwned) {
			receipts.add(new Receipt(sku));
		}
		final PurchaseUpdatesResponse response = new PurchaseUpdatesResponse(String.valueOf(++sRequestId), receipts, Collections.<String> emptySet());
		final BasePurchasingObserver observer = sObserver;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				observer.onPurchaseUpdatesResponse(response);
			}
		});
		return response.getRequestId();
	}
}

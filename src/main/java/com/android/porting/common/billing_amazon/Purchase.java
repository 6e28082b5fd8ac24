package com.android.porting.common.billing_amazon;

import android.app.Activity;
import android.util.Log;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Amazon in-app purchasing: one instance, its observer registered with the SDK; results go to
 * the registered {@link PurchaseHandler}.
 */
public class Purchase {
	private static final String TAG = "AmazonPurchase";
	/**
	 * Read and written only under the Purchase.class lock: getInstance is static synchronized, and
	 * destory locks the class.
	 */
	private static Purchase sInstance;
	private final boolean mDebug;
	private PurchaseHandler mResponseHandler;
	/** The SKU of each purchase request, by request id. */
	private final Map<String, String> mRequests = new HashMap<String, String>();
	/** Entitlements gathered over the pages of one purchase updates answer. */
	private final List<CatalogEntry> mUpdates = new ArrayList<CatalogEntry>();

	private Purchase(Activity activity, boolean debug) {
		mDebug = debug;
		// Each new instance registers another observer, that is, on the first getInstance after a
		// destory.
		PurchasingManager.registerObserver(new Observer(activity));
	}

	/**
	 * While an instance exists, the activity and debug flag of later calls are ignored.
	 */
	public static synchronized Purchase getInstance(Activity activity, boolean debug) {
		if (sInstance == null) {
			sInstance = new Purchase(activity, debug);
		}
		return sInstance;
	}

	public void register(PurchaseHandler responseHandler) {
		mResponseHandler = responseHandler;
	}

	public synchronized void singlePurchase(CatalogEntry catalog) {
		// Request id to SKU, so the answer can name the SKU asked for; the entry is removed when
		// the answer arrives.
		mRequests.put(PurchasingManager.initiatePurchaseRequest(catalog.catalogId), catalog.catalogId);
	}

	/** Asks the store for every entitlement of the user. */
	public synchronized void restore() {
		// Cleared before the first page only; later pages append until isMore is false.
		mUpdates.clear();
		PurchasingManager.initiatePurchaseUpdatesRequest(Offset.BEGINNING);
	}

	/** The SDK keeps the entitlements itself, so a query asks it as a restore does. */
	public void query() {
		restore();
	}

	/** Ends this session; the next getInstance starts a new one. */
	public void destory() {
		synchronized (Purchase.class) {
			if (sInstance == this) {
				sInstance = null;
			}
		}
		// After this, success and error drop results, because of their null checks.
		mResponseHandler = null;
	}

	private void success(List<CatalogEntry> entries) {
		if (mResponseHandler != null) {
			mResponseHandler.pruchaseResponse(entries);
		}
	}

	private void error(String catalogId, ResponseCode code) {
		if (mResponseHandler != null) {
			mResponseHandler.errorResponse(catalogId, code);
		}
	}

	private class Observer extends BasePurchasingObserver {
		Observer(Activity activity) {
			super(activity);
		}

		@Override
		public void onPurchaseResponse(PurchaseResponse response) {
			String sku;
			synchronized (Purchase.this) {
				// Null for a request id this instance never put in the map, and the handler then
				// gets a null id.
				sku = mRequests.remove(response.getRequestId());
			}
			if (mDebug) {
				Log.i(TAG, "purchase " + sku + ": " + response.getPurchaseRequestStatus());
			}
			List<CatalogEntry> entries = new ArrayList<CatalogEntry>();
			switch (response.getPurchaseRequestStatus()) {
			case SUCCESSFUL:
				// SUCCESSFUL takes the SKU from the receipt, the other cases from mRequests.
				entries.add(new CatalogEntry("", response.getReceipt().getSku(), Managed.MANAGED));
				success(entries);
				break;
			case ALREADY_ENTITLED:
				entries.add(new CatalogEntry("", sku, Managed.MANAGED));
				success(entries);
				break;
			case INVALID_SKU:
				error(sku, ResponseCode.RESULT_ITEM_UNAVAILABLE);
				break;
			default:
				// the SDK does not tell a cancel from another failure
				error(sku, ResponseCode.RESULT_CANCELED);
				break;
			}
		}

		@Override
		public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
			if (mDebug) {
				Log.i(TAG, "purchase updates: " + response.getPurchaseUpdatesRequestStatus());
			}
			if (response.getPurchaseUpdatesRequestStatus() != PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL) {
				// A failed page ends the request; mUpdates keeps the earlier pages until the next
				// restore clears it.
				error(null, ResponseCode.RESULT_ERROR);
				return;
			}
			List<CatalogEntry> entries;
			synchronized (Purchase.this) {
				for (Receipt receipt : response.getReceipts()) {
					// Revoked SKUs are checked against this page's list only.
					if (!response.getRevokedSkus().contains(receipt.getSku())) {
						mUpdates.add(new CatalogEntry("", receipt.getSku(), Managed.MANAGED));
					}
				}
				if (response.isMore()) {
					// The next page starts at this page's offset; the handler hears nothing until
					// the last page.
					PurchasingManager.initiatePurchaseUpdatesRequest(response.getOffset());
					return;
				}
				// A copy, so the next restore's clear does not empty the list the handler was
				// given.
				entries = new ArrayList<CatalogEntry>(mUpdates);
			}
			// Called outside the lock.
			success(entries);
		}
	}
}

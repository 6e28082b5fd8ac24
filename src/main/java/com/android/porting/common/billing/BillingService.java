/*
 * Talks to the store's billing service: each public call wraps a request object, queues it and
 * binds, and once connected the queue is drained by sending each request, then the binding is
 * dropped. A request the store accepts waits in a static map under its request id until the
 * RESPONSE_CODE broadcast settles it, possibly through another instance; a refused or failed one
 * is settled at once. Results leave through ResponseHandler's static methods.
 */
package com.android.porting.common.billing;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.porting.common.billing.Consts.ResponseCode;
import com.android.porting.common.billing.Security.VerifiedPurchase;
import com.android.vending.billing.IMarketBillingService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Client of the store's in-app billing service, version 2. Each request binds to the store,
 * is sent once bound, and the binding is let go when no request is left. The store answers
 * later by broadcasts, which {@link BillingReceiver} hands back here.
 */
public class BillingService implements ServiceConnection {
	/** Requests sent, by the store's request id, until their RESPONSE_CODE broadcast. */
	private static final Map<Long, BillingRequest> sSentRequests = new ConcurrentHashMap<Long, BillingRequest>();
	/**
	 * Requests waiting for the connection; guarded by this instance's lock, which runRequest,
	 * unbind and onServiceConnected all take.
	 */
	private final LinkedList<BillingRequest> mPendingRequests = new LinkedList<BillingRequest>();
	/**
	 * Must be set before any request runs; binding, getPackageName and the purchase database all
	 * use it.
	 */
	private Context mContext;
	private boolean mBound;

	public void setContext(Context context) {
		mContext = context;
	}

	abstract class BillingRequest {
		/** Queues the request and binds; false when the store can't be bound. */
		boolean runRequest() {
			synchronized (BillingService.this) {
				mPendingRequests.add(this);
				if (!mBound) {
					// Only the first request binds; later ones made while bound only join the
					// queue and are sent by the same onServiceConnected.
					mBound = mContext.bindService(new Intent(Consts.MARKET_BILLING_SERVICE_ACTION).setPackage(Consts.MARKET_PACKAGE),
							BillingService.this, Context.BIND_AUTO_CREATE);
					if (!mBound) {
						// A request that couldn't bind is taken back out so a later connection
						// doesn't send it.
						mPendingRequests.remove(this);
					}
				}
				return mBound;
			}
		}

		void run(IMarketBillingService service) {
			try {
				// request() builds the method-specific Bundle; this call returns the store's
				// immediate answer, while the final result comes later by broadcast.
				Bundle response = service.sendBillingRequest(request());
				ResponseCode code = ResponseCode.valueOf(response.getInt(Consts.BILLING_RESPONSE_RESPONSE_CODE));
				long requestId = response.getLong(Consts.BILLING_RESPONSE_REQUEST_ID, -1);
				// Only an accepted request with an id is remembered: REQUEST_ID 42 with
				// RESPONSE_CODE 0 (RESULT_OK) stores this under 42 and calls sent, while code 3
				// settles it now as RESULT_BILLING_UNAVAILABLE.
				if (code == ResponseCode.RESULT_OK && requestId >= 0) {
					sSentRequests.put(requestId, this);
					sent(response);
				} else {
					responseCodeReceived(code);
				}
			} catch (RemoteException e) {
				// A dead binder is reported as the service being unavailable, by the same path as
				// a refused request.
				responseCodeReceived(ResponseCode.RESULT_SERVICE_UNAVAILABLE);
			}
		}

		Bundle makeRequestBundle(String method) {
			Bundle request = new Bundle();
			request.putString(Consts.BILLING_REQUEST_METHOD, method);
			request.putInt(Consts.BILLING_REQUEST_API_VERSION, 2);
			request.putString(Consts.BILLING_REQUEST_PACKAGE_NAME, mContext.getPackageName());
			return request;
		}

		abstract Bundle request();

		/**
		 * Called once the store accepts the request; only RequestPurchase overrides it.
		 */
		void sent(Bundle response) {
		}

		/** The store's answer to this request. */
		void responseCodeReceived(ResponseCode code) {
			// Used by the requests without their own override, GetPurchaseInformation and
			// ConfirmNotifications: only failures reach the observer, as onError.
			if (code != ResponseCode.RESULT_OK) {
				ResponseHandler.error(code);
			}
		}
	}

	class CheckBillingSupported extends BillingRequest {
		private final String mType;

		CheckBillingSupported(String type) {
			mType = type;
		}

		@Override
		Bundle request() {
			Bundle request = makeRequestBundle(Consts.CHECK_BILLING_SUPPORTED);
			request.putString(Consts.BILLING_REQUEST_ITEM_TYPE, mType);
			return request;
		}

		@Override
		void responseCodeReceived(ResponseCode code) {
			// Any code other than RESULT_OK counts as unsupported; the item type is passed back
			// with the answer.
			ResponseHandler.checkBillingSupportedResponse(code == ResponseCode.RESULT_OK, mType);
		}
	}

	public class RequestPurchase extends BillingRequest {
		public final String mProductId;
		private final String mItemType;
		private final String mDeveloperPayload;

		RequestPurchase(String productId, String itemType, String developerPayload) {
			mProductId = productId;
			mItemType = itemType;
			mDeveloperPayload = developerPayload;
		}

		@Override
		Bundle request() {
			Bundle request = makeRequestBundle(Consts.REQUEST_PURCHASE);
			request.putString(Consts.BILLING_REQUEST_ITEM_ID, mProductId);
			request.putString(Consts.BILLING_REQUEST_ITEM_TYPE, mItemType);
			if (mDeveloperPayload != null) {
				request.putString(Consts.BILLING_REQUEST_DEVELOPER_PAYLOAD, mDeveloperPayload);
			}
			return request;
		}

		@Override
		void sent(Bundle response) {
			// The accepted answer carries the buy page as a PendingIntent, launched with an empty
			// fill-in Intent.
			PendingIntent buyPage = response.getParcelable(Consts.BILLING_RESPONSE_PURCHASE_INTENT);
			if (buyPage != null) {
				ResponseHandler.buyPageIntentResponse(buyPage, new Intent());
			}
		}

		@Override
		void responseCodeReceived(ResponseCode code) {
			ResponseHandler.responseCodeReceived(this, code);
		}
	}

	public class RestoreTransactions extends BillingRequest {
		@Override
		Bundle request() {
			Bundle request = makeRequestBundle(Consts.RESTORE_TRANSACTIONS);
			// Each restore request carries a fresh nonce from Security.generateNonce.
			request.putLong(Consts.BILLING_REQUEST_NONCE, Security.generateNonce());
			return request;
		}

		@Override
		void responseCodeReceived(ResponseCode code) {
			ResponseHandler.responseCodeReceived(this, code);
		}
	}

	class GetPurchaseInformation extends BillingRequest {
		private final String[] mNotifyIds;

		GetPurchaseInformation(String[] notifyIds) {
			mNotifyIds = notifyIds;
		}

		@Override
		Bundle request() {
			Bundle request = makeRequestBundle(Consts.GET_PURCHASE_INFORMATION);
			request.putLong(Consts.BILLING_REQUEST_NONCE, Security.generateNonce());
			request.putStringArray(Consts.BILLING_REQUEST_NOTIFY_IDS, mNotifyIds);
			return request;
		}
	}

	class ConfirmNotifications extends BillingRequest {
		private final String[] mNotifyIds;

		ConfirmNotifications(String[] notifyIds) {
			mNotifyIds = notifyIds;
		}

		@Override
		Bundle request() {
			Bundle request = makeRequestBundle(Consts.CONFIRM_NOTIFICATIONS);
			request.putStringArray(Consts.BILLING_REQUEST_NOTIFY_IDS, mNotifyIds);
			return request;
		}
	}

	/** Starts the check; the answer reaches the observer's onBillingSupported. */
	public boolean checkBillingSupported(String itemType) {
		return new CheckBillingSupported(itemType).runRequest();
	}

	public boolean requestPurchase(String productId, String itemType, String developerPayload) {
		// True only means the request was queued and binding began; the purchase itself is
		// reported later through the observer.
		return new RequestPurchase(productId, itemType, developerPayload).runRequest();
	}

	public boolean restoreTransactions() {
		return new RestoreTransactions().runRequest();
	}

	boolean getPurchaseInformation(String[] notifyIds) {
		return new GetPurchaseInformation(notifyIds).runRequest();
	}

	/**
	 * Checks the signed data; the orders that pass are recorded and reported, and their
	 * notifications confirmed to the store.
	 */
	void purchaseStateChanged(String signedData, String signature) {
		// A null result means the data failed checking; then nothing is recorded, reported as a
		// purchase or confirmed.
		ArrayList<VerifiedPurchase> purchases = Security.verifyPurchase(signedData, signature);
		if (purchases == null) {
			ResponseHandler.error(ResponseCode.RESULT_ERROR);
			return;
		}
		ArrayList<String> notifyIds = new ArrayList<String>();
		for (VerifiedPurchase p : purchases) {
			if (p.notificationId != null) {
				notifyIds.add(p.notificationId);
			}
		}
		// Orders are recorded and reported before the confirmation is queued, so the store is told
		// only after the local database holds them.
		ResponseHandler.purchaseResponse(mContext, purchases);
		if (!notifyIds.isEmpty()) {
			new ConfirmNotifications(notifyIds.toArray(new String[0])).runRequest();
		}
	}

	/** The RESPONSE_CODE broadcast for a request sent. */
	static void checkResponseCode(long requestId, ResponseCode code) {
		// remove lets each id settle once; an id not in the map, such as -1 or a repeated
		// broadcast, is ignored.
		BillingRequest request = sSentRequests.remove(requestId);
		if (request != null) {
			request.responseCodeReceived(code);
		}
	}

	public synchronized void unbind() {
		if (mBound) {
			mBound = false;
			mPendingRequests.clear();
			mContext.unbindService(this);
		}
	}

	@Override
	public synchronized void onServiceConnected(ComponentName name, IBinder binder) {
		IMarketBillingService service = IMarketBillingService.Stub.asInterface(binder);
		// a request made while these run (e.g. a restore after the support check) joins the queue
		while (!mPendingRequests.isEmpty()) {
			mPendingRequests.removeFirst().run(service);
		}
		// Unbinding right after the drain makes each connection serve one batch; a later request
		// binds again.
		unbind();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}

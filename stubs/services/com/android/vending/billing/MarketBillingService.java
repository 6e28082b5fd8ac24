// Stand-in for the store's in-app billing service (version 2): there is no store and no payment
// here. Billing is supported; a purchase ends cancelled by the user; a restore succeeds with no
// orders. Only setOwnedProductsForTest makes it report owned products, in unsigned orders.
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.android.porting.common.billing.Consts;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class MarketBillingService extends Service {
	private static final Set<String> sOwned = new HashSet<String>();
	private static long sRequestId;

	/** For tests only: the products the store holds an order for (none by default). */
	public static void setOwnedProductsForTest(String... productIds) {
		sOwned.clear();
		sOwned.addAll(Arrays.asList(productIds));
	}

	private final IMarketBillingService.Stub mBinder = new IMarketBillingService.Stub() {
		@Override
		public Bundle sendBillingRequest(Bundle request) {
			String method = request.getString(Consts.BILLING_REQUEST_METHOD);
			String pkg = request.getString(Consts.BILLING_REQUEST_PACKAGE_NAME);
			Bundle response = new Bundle();
			response.putInt(Consts.BILLING_RESPONSE_RESPONSE_CODE, 0);
			if (Consts.CHECK_BILLING_SUPPORTED.equals(method)) {
				return response;
			}
			long requestId;
			synchronized (MarketBillingService.class) {
				requestId = ++sRequestId;
			}
			response.putLong(Consts.BILLING_RESPONSE_REQUEST_ID, requestId);
			if (Consts.REQUEST_PURCHASE.equals(method)) {
				String item = request.getString(Consts.BILLING_REQUEST_ITEM_ID);
				boolean owned = sOwned.contains(item);
				// Unlike the store's service, no purchase intent is returned; code 1 (user
				// cancelled) follows.
				answer(pkg, requestId, owned ? 0 : 1);
				if (owned) {
					broadcast(new Intent(Consts.ACTION_NOTIFY).setPackage(pkg).putExtra(Consts.NOTIFICATION_ID, item));
				}
			} else if (Consts.RESTORE_TRANSACTIONS.equals(method)) {
				answer(pkg, requestId, 0);
				stateChanged(pkg, request.getLong(Consts.BILLING_REQUEST_NONCE), sOwned.toArray(new String[0]), false);
			} else if (Consts.GET_PURCHASE_INFORMATION.equals(method)) {
				answer(pkg, requestId, 0);
				stateChanged(pkg, request.getLong(Consts.BILLING_REQUEST_NONCE), request.getStringArray(Consts.BILLING_REQUEST_NOTIFY_IDS), true);
			} else {
				answer(pkg, requestId, 0);
			}
			return response;
		}
	};

	private void answer(String pkg, long requestId, int code) {
		broadcast(new Intent(Consts.ACTION_RESPONSE_CODE).setPackage(pkg).putExtra(Consts.INAPP_REQUEST_ID, requestId)
				.putExtra(Consts.INAPP_RESPONSE_CODE, code));
	}

	/** Orders of the owned products among ids, unsigned. */
	private void stateChanged(String pkg, long nonce, String[] ids, boolean notified) {
		try {
			JSONArray orders = new JSONArray();
			for (String id : ids) {
				if (sOwned.contains(id)) {
					JSONObject order = new JSONObject().put("orderId", "standin." + id).put("packageName", pkg).put("productId", id)
							.put("purchaseTime", 0L).put("purchaseState", 0);
					orders.put(notified ? order.put("notificationId", id) : order);
				}
			}
			String data = new JSONObject().put("nonce", nonce).put("orders", orders).toString();
			// Empty signature; the store signs this data.
			broadcast(new Intent(Consts.ACTION_PURCHASE_STATE_CHANGED).setPackage(pkg).putExtra(Consts.INAPP_SIGNED_DATA, data)
					.putExtra(Consts.INAPP_SIGNATURE, ""));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Sent on the main looper, after the request has returned. */
	private void broadcast(final Intent intent) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				sendBroadcast(intent);
			}
		});
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
}

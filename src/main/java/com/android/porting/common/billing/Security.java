package com.android.porting.common.billing;

import android.util.Base64;
import android.util.Log;

import com.android.porting.common.billing.Consts.PurchaseState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Checks the store's signed purchase data against the app's public key (base64 X.509, RSA) and
 * keeps the nonces of the requests sent.
 */
public class Security {
	/**
	 * Guarded by the class lock: every static method that touches the nonce set is synchronized.
	 */
	private static final String TAG = "Security";
	private static final SecureRandom RANDOM = new SecureRandom();
	/**
	 * Nonces handed out by generateNonce; verifyPurchase removes each on first use, so the same
	 * signed data is refused if it is delivered again.
	 */
	private static final HashSet<Long> sKnownNonces = new HashSet<Long>();
	private static String sPublicKey;

	public static void setPublickey(String key) {
		sPublicKey = key;
	}

	public static String getPublickey() {
		return sPublicKey;
	}

	/** One order of the signed data. */
	public static class VerifiedPurchase {
		public PurchaseState purchaseState;
		public String notificationId;
		public String productId;
		public String orderId;
		public long purchaseTime;
		public String developerPayload;

		public VerifiedPurchase(PurchaseState purchaseState, String notificationId, String productId, String orderId, long purchaseTime, String developerPayload) {
			this.purchaseState = purchaseState;
			this.notificationId = notificationId;
			this.productId = productId;
			this.orderId = orderId;
			this.purchaseTime = purchaseTime;
			this.developerPayload = developerPayload;
		}
	}

	/**
	 * Shares the class lock with verifyPurchase, because a HashSet must not be changed by two
	 * threads at once.
	 */
	static synchronized long generateNonce() {
		long nonce = RANDOM.nextLong();
		sKnownNonces.add(nonce);
		return nonce;
	}

	/**
	 * Returns the orders of the signed data, or null when the data is not JSON, names a nonce this
	 * app never sent, or carries a signature that does not match. A PURCHASED order is only kept
	 * when the signature was checked, so unsigned data can never report a purchase.
	 */
	public static synchronized ArrayList<VerifiedPurchase> verifyPurchase(String signedData, String signature) {
		if (signedData == null) {
			return null;
		}
		boolean verified = false;
		// A null or empty signature skips the check rather than failing; the data is still parsed,
		// but PURCHASED orders are dropped below.
		if (signature != null && signature.length() > 0) {
			verified = verify(signedData, signature);
			if (!verified) {
				Log.w(TAG, "signature does not match data");
				return null;
			}
		}
		ArrayList<VerifiedPurchase> purchases = new ArrayList<VerifiedPurchase>();
		try {
			JSONObject data = new JSONObject(signedData);
			// optLong gives 0 when "nonce" is missing, and 0 is accepted only if generateNonce
			// once returned it.
			long nonce = data.optLong("nonce");
			// remove both checks and consumes the nonce, so it is spent even when a later order
			// fails to parse and the call returns null.
			if (!sKnownNonces.remove(nonce)) {
				Log.w(TAG, "unknown nonce: " + nonce);
				return null;
			}
			JSONArray orders = data.optJSONArray("orders");
			// Data without an "orders" array gives an empty list, not null.
			for (int i = 0; orders != null && i < orders.length(); i++) {
				JSONObject order = orders.getJSONObject(i);
				// getInt, getString and getLong throw on a missing field, so one bad order makes
				// the whole call return null.
				PurchaseState state = PurchaseState.valueOf(order.getInt("purchaseState"));
				if (state == PurchaseState.PURCHASED && !verified) {
					continue;
				}
				purchases.add(new VerifiedPurchase(state, order.optString("notificationId", null), order.getString("productId"),
						order.optString("orderId", ""), order.getLong("purchaseTime"), order.optString("developerPayload", null)));
			}
		} catch (JSONException e) {
			Log.w(TAG, "bad signed data", e);
			return null;
		}
		return purchases;
	}

	private static boolean verify(String signedData, String signature) {
		try {
			// The key is decoded on every call, so a key set after startup is used by the next
			// check.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(sPublicKey, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			// The signature covers the UTF-8 bytes of the data exactly as received.
			sig.update(signedData.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			// a missing or malformed key or signature verifies nothing
			Log.w(TAG, "signature check failed: " + e);
			return false;
		}
	}
}

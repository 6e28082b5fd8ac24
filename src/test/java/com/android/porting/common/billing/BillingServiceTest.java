/*
 * Runs BillingService against the test store that StoreHost installs, with a PurchaseObserver that
 * logs every callback as text. Each call is followed by idling the main looper so the observer's
 * posted callbacks run before the log is read. The test shows that the calls succeed, that
 * purchases are cancelled for a product the store does not own, and that even owned products give
 * zero verified orders and no database row.
 */
package com.android.porting.common.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.porting.common.billing.BillingService.RequestPurchase;
import com.android.porting.common.billing.BillingService.RestoreTransactions;
import com.android.porting.common.billing.Consts.PurchaseState;
import com.android.porting.common.billing.Consts.ResponseCode;
import com.android.porting.common.billing.Security.VerifiedPurchase;
import com.android.vending.billing.MarketBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.host.StoreHost;

/** BillingService against the stand-in store: the store's answers reach the observer. */
@RunWith(RobolectricTestRunner.class)
public class BillingServiceTest {
	/**
	 * Callback log, filled only on the main looper and emptied on every read.
	 */
	private final List<String> got = new ArrayList<String>();

	/**
	 * Idles the main looper so posted callbacks run, then returns the log joined by "|" and clears
	 * it.
	 */
	private String got() {
		shadowOf(Looper.getMainLooper()).idle();
		String out = String.join("|", got);
		got.clear();
		return out;
	}

	@Test
	public void storeAnswersUnpaidAndUnsignedOrdersAreNotPurchases() {
		StoreHost.install();
		Context app = RuntimeEnvironment.getApplication();
		// Registering the observer first routes store responses to it.
		ResponseHandler.register(new PurchaseObserver(app, new Handler(Looper.getMainLooper())) {
			@Override
			public void onBillingSupported(boolean supported, String type) {
				got.add("supported " + supported + " " + type);
			}

			@Override
			public void onPurchaseStateChange(PurchaseState state, String itemId, int quantity, long time, String payload) {
				got.add(state + " " + itemId);
			}

			@Override
			public void onPurchaseStateChange(ArrayList<VerifiedPurchase> purchases) {
				got.add("orders " + purchases.size());
			}

			@Override
			public void onRequestPurchaseResponse(RequestPurchase request, ResponseCode code) {
				got.add(request.mProductId + " " + code);
			}

			@Override
			public void onRestoreTransactionsResponse(RestoreTransactions request, ResponseCode code) {
				got.add("restore " + code);
			}

			@Override
			public void onError(ResponseCode code) {
				got.add("error " + code);
			}
		});
		BillingService s = new BillingService();
		s.setContext(app);
		// Each call returns true when the request was sent; the callbacks arrive only once the
		// looper idles.
		assertTrue(s.checkBillingSupported("inapp"));
		assertEquals("supported true inapp", got());
		assertTrue(s.restoreTransactions());
		assertEquals("restore RESULT_OK|orders 0", got());
		assertTrue(s.requestPurchase("unlock", "inapp", null));
		// A product the store does not own comes back as user-cancelled.
		assertEquals("unlock RESULT_USER_CANCELED", got());

		// Marking the product owned still gives zero verified orders on restore and on purchase.
		MarketBillingService.setOwnedProductsForTest("unlock");
		s.restoreTransactions();
		assertEquals("restore RESULT_OK|orders 0", got());
		s.requestPurchase("unlock", "inapp", null);
		assertEquals("unlock RESULT_OK|orders 0", got());
		// Owned products are cleared again so later tests start with none.
		MarketBillingService.setOwnedProductsForTest();
		// No order reached the purchase table.
		assertEquals(0, new PurchaseDatabase(app).queryAllPurchasedItems().getCount());
	}
}

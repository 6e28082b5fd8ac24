/*
 * Routes the store's three broadcasts to a new BillingService each time: a state change goes to
 * signature checking, a notify asks the store for that notification's details, and a response code
 * settles a request sent earlier.
 */
package com.android.porting.common.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.porting.common.billing.Consts.ResponseCode;

/**
 * Receives the store's broadcasts (declared in the manifest) and hands them to a
 * {@link BillingService} on the application context.
 */
public class BillingReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		BillingService service = new BillingService();
		// A receiver's own context may not bind to services, so the application context is given
		// instead.
		service.setContext(context.getApplicationContext());
		if (Consts.ACTION_PURCHASE_STATE_CHANGED.equals(action)) {
			service.purchaseStateChanged(intent.getStringExtra(Consts.INAPP_SIGNED_DATA), intent.getStringExtra(Consts.INAPP_SIGNATURE));
		} else if (Consts.ACTION_NOTIFY.equals(action)) {
			service.getPurchaseInformation(new String[] { intent.getStringExtra(Consts.NOTIFICATION_ID) });
		} else if (Consts.ACTION_RESPONSE_CODE.equals(action)) {
			// A missing request id gives -1, which matches no sent request; a missing code reads
			// as RESULT_ERROR.
			BillingService.checkResponseCode(intent.getLongExtra(Consts.INAPP_REQUEST_ID, -1),
					ResponseCode.valueOf(intent.getIntExtra(Consts.INAPP_RESPONSE_CODE, ResponseCode.RESULT_ERROR.ordinal())));
		}
	}
}

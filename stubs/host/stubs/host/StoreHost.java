// Stand-in for the device's store app under Robolectric: installs the stand-in stores.
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.android.porting.common.billing.Consts;
import com.android.vending.billing.MarketBillingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Installs the stand-in stores into Robolectric: the package com.android.vending (version 3.10.9,
 * which Purchase.checkGooglePlayVersion accepts), its billing service bound for the billing bind
 * action, and no owned products in either store.
 */
public final class StoreHost {
	public static void install() {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo store = new PackageInfo();
		store.packageName = Consts.MARKET_PACKAGE;
		store.versionName = "3.10.9";
		store.versionCode = 81009;
		shadowOf(app.getPackageManager()).installPackage(store);
		MarketBillingService service = Robolectric.setupService(MarketBillingService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(Consts.MARKET_BILLING_SERVICE_ACTION).setPackage(Consts.MARKET_PACKAGE),
				new ComponentName(Consts.MARKET_PACKAGE, MarketBillingService.class.getName()), service.onBind(null));
		MarketBillingService.setOwnedProductsForTest();
		PurchasingManager.setOwnedSkusForTest();
	}
}

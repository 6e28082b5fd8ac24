/*
 * Tests Purchase: a restore succeeds only when the installed store's version is new enough, and
 * debug mode records a purchase locally without any store. A fresh Activity and the test store are
 * set up before each test. A handler logs catalog ids or error names, and got() idles the main
 * looper before reading the log.
 */
package com.android.porting.common.billing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.android.porting.common.billing.Consts.ResponseCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.host.StoreHost;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	/**
	 * Log of handler results, read and cleared by got().
	 */
	private final List<String> got = new ArrayList<String>();
	private final PurchaseHandler handler = new PurchaseHandler() {
		@Override
		public void pruchaseResponse(List<CatalogEntry> catalogs) {
			List<String> ids = new ArrayList<String>();
			for (CatalogEntry c : catalogs) {
				ids.add(c.catalogId);
			}
			// Successes are logged as "ok" plus the catalog ids, such as ok[unlock].
			got.add("ok" + ids);
		}

		@Override
		public void errorResponse(String type, ResponseCode code) {
			// Failures are logged by response code name only.
			got.add(code.name());
		}
	};
	private Activity a;

	@Before
	public void setUp() {
		a = Robolectric.buildActivity(Activity.class).setup().get();
		// The test store is installed again for every test, after the Activity exists.
		StoreHost.install();
	}

	/**
	 * Idles the main looper so posted handler calls run, then returns the log joined by "|" and
	 * clears it.
	 */
	private String got() {
		shadowOf(Looper.getMainLooper()).idle();
		String out = String.join("|", got);
		got.clear();
		return out;
	}

	/**
	 * Installs the store package with the given version name so Purchase can read it.
	 */
	private void storeVersion(String v) {
		PackageInfo p = new PackageInfo();
		p.packageName = Consts.MARKET_PACKAGE;
		p.versionName = v;
		shadowOf(a.getPackageManager()).installPackage(p);
	}

	/** What a restore through a new Purchase ends in. */
	private String restore() {
		// Registers the handler before restoring and releases the Purchase after the log is read,
		// so each call stands alone.
		Purchase p = new Purchase(a, false);
		p.register(handler);
		p.restore();
		String out = got();
		p.destory();
		return out;
	}

	@Test
	public void storeVersionCheck() {
		// Versions are compared part by part as numbers: 10 and 2.4 pass, and 2.3.4 is the lowest
		// that does.
		for (String v : new String[] { "2.3.4", "2.4", "3.0", "10" }) {
			storeVersion(v);
			assertEquals(v, "ok[]", restore());
		}
		// Anything below 2.3.4, down to a bare 2, reports billing unavailable.
		for (String v : new String[] { "2.3.3", "2.3", "2.2.9", "2", "1.9.9" }) {
			storeVersion(v);
			assertEquals(v, "RESULT_BILLING_UNAVAILABLE", restore());
		}
		// With no store installed, billing is unavailable too.
		shadowOf(a.getPackageManager()).deletePackage(Consts.MARKET_PACKAGE);
		assertEquals("RESULT_BILLING_UNAVAILABLE", restore());
	}

	@Test
	public void debugPurchaseIsRecordedLocallyWithoutAStore() {
		shadowOf(a.getPackageManager()).deletePackage(Consts.MARKET_PACKAGE);
		// Debug mode succeeds even with no store package present.
		Purchase p = new Purchase(a, true);
		p.register(handler);
		p.singlePurchase(new CatalogEntry("", "unlock", Managed.MANAGED));
		assertEquals("ok[unlock]", got());
		// Debug mode also shows a toast.
		assertEquals("IAP Debug Model!!", ShadowToast.getTextOfLatestToast());
		// A query returns the locally recorded product.
		p.query();
		assertEquals("ok[unlock]", got());

		Purchase normal = new Purchase(a, false);
		normal.register(handler);
		// A normal Purchase still needs the store, so it fails here.
		normal.singlePurchase(new CatalogEntry("", "other", Managed.MANAGED));
		assertEquals("RESULT_BILLING_UNAVAILABLE", got());
	}
}

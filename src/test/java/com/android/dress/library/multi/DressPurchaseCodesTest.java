/*
 * Drives the Play and Amazon purchase wrappers straight through their store callbacks and records
 * each listener call as "code:message". It then checks the codes and localized messages for a bare
 * success, a restore, a purchase and every error code. A mode set with purchasePlay or
 * purchaseAmazon changes what the same callback reports. Before any mode is set, a success reports
 * 5 and then 7, and an error reports 3.
 */
package com.android.dress.library.multi;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.android.porting.common.billing.Consts;
import com.android.porting.common.billing_amazon.ResponseCode;
import com.wiyun.engine.nodes.Director;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Each store result of the Play and Amazon backends -> the listener's code and message. */
@RunWith(RobolectricTestRunner.class)
public class DressPurchaseCodesTest {
	/**
	 * Set as Globals.STR_PURCHASE in setUp, so it is the one product id the wrappers act on;
	 * entries for "other" are skipped or ignored in the checks below.
	 */
	private static final String ID = "unlock.all";
	private final List<String> got = new ArrayList<String>();
	/**
	 * Keeps every listener call in call order, so one assertion can compare several calls joined
	 * by "|".
	 */
	private final IDressPurchaseListener listener = (code, msg) -> got.add(code + ":" + msg);
	private Activity a;

	@Before
	public void setUp() {
		// The expected messages are read from this activity's resources through s(), and the
		// Director is attached to the same activity.
		a = Robolectric.buildActivity(Activity.class).setup().get();
		Director.getInstance().attach(a);
		Globals.STR_PURCHASE = ID;
		Globals._isDebug = false;
	}

	private String s(int id) {
		return a.getString(id);
	}

	/** What the listener got since the last call. */
	private String got() {
		String out = String.join("|", got);
		got.clear();
		return out;
	}

	@Test
	public void playCodes() {
		DressPurchasePlay p = new DressPurchasePlay(listener);
		// No mode is set yet: one entry for the product reports 5 with its id, then 7 with an
		// empty message.
		p.pruchaseResponse(entriesPlay(ID));
		assertEquals("5:" + ID + "|7:", got());
		p.errorResponse(null, Consts.ResponseCode.RESULT_ERROR);
		assertEquals("3:" + s(R.string.str_restoreError), got());

		p.purchasePlay(DressPurchaseType.restore);
		// Drops whatever purchasePlay itself reported, so the next check sees only the callback's
		// result.
		got();
		// In restore mode the "other" entry is skipped, and the product's entry gives 1 with its
		// id, then 4 with the restore-success message.
		p.pruchaseResponse(entriesPlay("other", ID));
		assertEquals("1:" + ID + "|4:" + s(R.string.restore_success), got());
		// An empty list and a null list each report 4 with the no-transactions message.
		p.pruchaseResponse(entriesPlay());
		p.pruchaseResponse(null);
		assertEquals("4:" + s(R.string.str_notransactions) + "|4:" + s(R.string.str_notransactions), got());
		p.errorResponse(null, Consts.ResponseCode.RESULT_SERVICE_UNAVAILABLE);
		assertEquals("3:" + s(R.string.str_restoreError), got());

		p.purchasePlay(DressPurchaseType.purchase);
		got();
		// In purchase mode an entry for another product reports nothing at all.
		p.pruchaseResponse(entriesPlay("other"));
		assertEquals("", got());
		p.pruchaseResponse(entriesPlay(ID));
		assertEquals("0:" + ID, got());
		// Play codes in declaration order all report 2: the fourth gives billing unsupported, the
		// fifth item unavailable, the eighth network closed, and the other six purchase failed.
		for (Consts.ResponseCode c : Consts.ResponseCode.values()) {
			p.errorResponse(ID, c);
		}
		assertEquals(String.join("|", "2:" + s(R.string.purchase_failed), "2:" + s(R.string.purchase_failed),
				"2:" + s(R.string.purchase_failed), "2:" + s(R.string.billing_not_supported_message), "2:" + s(R.string.str_purchasUnavailable),
				"2:" + s(R.string.purchase_failed), "2:" + s(R.string.purchase_failed), "2:" + s(R.string.str_networkclose),
				"2:" + s(R.string.purchase_failed)), got());
	}

	@Test
	public void amazonCodes() {
		DressPurchaseAmazon p = new DressPurchaseAmazon(listener);
		p.pruchaseResponse(entriesAmazon(ID));
		assertEquals("5:" + ID + "|7:", got());
		p.errorResponse(null, ResponseCode.RESULT_ERROR);
		assertEquals("3:" + s(R.string.str_restoreError), got());

		// No got() follows purchaseAmazon here, so it must report nothing itself for the next
		// check to pass.
		p.purchaseAmazon(DressPurchaseType.restore);
		p.pruchaseResponse(entriesAmazon("other", ID));
		assertEquals("1:" + ID + "|4:" + s(R.string.restore_success), got());
		p.pruchaseResponse(entriesAmazon());
		assertEquals("4:" + s(R.string.str_notransactions), got());

		p.purchaseAmazon(DressPurchaseType.purchase);
		p.pruchaseResponse(entriesAmazon(ID));
		assertEquals("0:" + ID, got());
		// Amazon codes map like the Play ones except that the seventh reports 8 with an empty
		// message, and a tenth code gives purchase failed.
		for (ResponseCode c : ResponseCode.values()) {
			p.errorResponse(ID, c);
		}
		assertEquals(String.join("|", "2:" + s(R.string.purchase_failed), "2:" + s(R.string.purchase_failed),
				"2:" + s(R.string.purchase_failed), "2:" + s(R.string.billing_not_supported_message), "2:" + s(R.string.str_purchasUnavailable),
				"2:" + s(R.string.purchase_failed), "8:", "2:" + s(R.string.str_networkclose), "2:" + s(R.string.purchase_failed),
				"2:" + s(R.string.purchase_failed)), got());
		p.destroy();
	}

	/**
	 * Builds entries with an empty name, the given ids and the MANAGED kind; the two stores have
	 * separate CatalogEntry and Managed classes, hence the full names.
	 */
	private static List<com.android.porting.common.billing.CatalogEntry> entriesPlay(String... ids) {
		List<com.android.porting.common.billing.CatalogEntry> out = new ArrayList<>();
		for (String id : ids) {
			out.add(new com.android.porting.common.billing.CatalogEntry("", id, com.android.porting.common.billing.Managed.MANAGED));
		}
		return out;
	}

	private static List<com.android.porting.common.billing_amazon.CatalogEntry> entriesAmazon(String... ids) {
		List<com.android.porting.common.billing_amazon.CatalogEntry> out = new ArrayList<>();
		for (String id : ids) {
			out.add(new com.android.porting.common.billing_amazon.CatalogEntry("", id, com.android.porting.common.billing_amazon.Managed.MANAGED));
		}
		return out;
	}
}

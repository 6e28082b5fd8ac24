/*
 * Round-trips purchase rows through PurchaseDatabase. Updates to the same id overwrite its
 * quantity, a quantity of 0 removes the row, and ids holding quotes or SQL-like text are stored
 * and matched as plain values.
 */
package com.android.porting.common.billing;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class PurchaseDatabaseTest {
	@Test
	public void updateAndQueryRoundTripWithValuesAsParameters() {
		PurchaseDatabase db = new PurchaseDatabase(RuntimeEnvironment.getApplication());
		// Trace: it's.unlock goes 1 then 2, b stays 1, c goes 1 then 0 and is dropped, and the
		// quoted id with 0 removes nothing else.
		db.updatePurchasedItem("it's.unlock", 1);
		db.updatePurchasedItem("b", 1);
		db.updatePurchasedItem("c", 1);
		db.updatePurchasedItem("it's.unlock", 2);
		db.updatePurchasedItem("c", 0);
		db.updatePurchasedItem("x' OR '1'='1", 0);
		Map<String, Integer> rows = new TreeMap<String, Integer>();
		Cursor c = db.queryAllPurchasedItems();
		// Column 0 is the product id and column 1 the quantity; the TreeMap sorts rows by id for a
		// stable string.
		while (c.moveToNext()) {
			rows.put(c.getString(0), c.getInt(1));
		}
		c.close();
		db.close();
		// Only b and it's.unlock remain, so no other row was touched.
		assertEquals("{b=1, it's.unlock=2}", rows.toString());
	}
}

/*
 * Checks the lock Globals holds after startGame. In model1's hair category the second of two items
 * is locked. While Globals._locked is set, isLock(category, index, count) is true only for an
 * index in the later half. Unlocking fails for another id, for null, or for another product on the
 * first model. The purchase id on the second model clears every lock of every model.
 */
package com.android.dress.library.multi.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.bean.DressItemInfoWrapper;
import com.selratra.android_weddingday.GameTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The lock MyLoadingScene registers: the later half of a category while locked; only the purchase unlocks. */
public class Lock_HalfAndHalfTest extends GameTestBase {
	@Test
	public void laterHalfIsLockedUntilThePurchaseUnlocks() {
		startGame();
		LockInterface lock = Globals.getLock();
		Map<String, List<DressItemInfoWrapper>> dress = Globals.dressInfo.get("model1");
		assertEquals("[false, true]", locks(dress.get("hair")));
		// Worked example: of 5 items, index 3 is locked and index 2 is not; a single item at index
		// 0 is never locked.
		assertTrue(lock.isLock("c", 3, 5) && !lock.isLock("c", 2, 5) && !lock.isLock("c", 0, 1));
		Globals._locked = false;
		// With _locked cleared, even index 4 of 5 is unlocked.
		assertFalse(lock.isLock("c", 4, 5));

		// The || stops at the first true, so each of the three calls must return false for the
		// check to pass.
		assertFalse(lock.unLock("other") || lock.unLock(null) || lock.unLock(Globals.models.get(0), "other"));
		// The failed unlocks leave the hair locks as they were.
		assertEquals("[false, true]", locks(dress.get("hair")));
		assertTrue(lock.unLock(Globals.models.get(1), Globals.STR_PURCHASE));
		for (Map<String, List<DressItemInfoWrapper>> model : Globals.dressInfo.values()) {
			for (List<DressItemInfoWrapper> items : model.values()) {
				assertFalse(locks(items).contains("true"));
			}
		}
	}

	private static String locks(List<DressItemInfoWrapper> items) {
		List<Boolean> l = new ArrayList<Boolean>();
		for (DressItemInfoWrapper i : items) {
			l.add(i.isLock);
		}
		return l.toString();
	}
}

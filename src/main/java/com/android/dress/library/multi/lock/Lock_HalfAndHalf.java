/*
 * Locks items by their place in a category and lifts every lock at once after the right product is
 * bought; the flags live on the items themselves, set by the parser through isLock and cleared in
 * place by unLock.
 */
package com.android.dress.library.multi.lock;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.bean.DressItemInfoWrapper;
import com.android.dress.library.multi.bean.ModelBean;

import java.util.List;
import java.util.Map;

/**
 * While Globals._locked, the later half of each category is locked (of 5 items the last 2); the
 * product Globals.STR_PURCHASE unlocks every item.
 */
public class Lock_HalfAndHalf implements LockInterface {

	@Override
	public boolean isLock(String category, int index, int count) {
		// count - count / 2 is the first locked index: for 4 items 4 - 2 = 2, so indexes 2 and 3;
		// for 1 item 1 - 0 = 1, so none.
		return Globals._locked && index >= count - count / 2;
	}

	@Override
	public boolean unLock(String productId) {
		if (productId == null || !productId.equals(Globals.STR_PURCHASE)) {
			return false;
		}
		// Only items already loaded are unlocked; Globals._locked is left as it is.
		if (Globals.dressInfo != null) {
			for (Map<String, List<DressItemInfoWrapper>> categories : Globals.dressInfo.values()) {
				for (List<DressItemInfoWrapper> items : categories.values()) {
					for (DressItemInfoWrapper item : items) {
						item.isLock = false;
					}
				}
			}
		}
		return true;
	}

	@Override
	public boolean unLock(ModelBean model, String productId) {
		return unLock(productId);
	}
}

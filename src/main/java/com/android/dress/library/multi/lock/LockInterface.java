package com.android.dress.library.multi.lock;

import com.android.dress.library.multi.bean.ModelBean;

/**
 * Decides which dress items are locked and unlocks them after a purchase.
 */
public interface LockInterface {

	/**
	 * Whether the item at index of a category holding count items is locked.
	 */
	boolean isLock(String category, int index, int count);

	/**
	 * True when productId unlocks the items; they are unlocked then.
	 */
	boolean unLock(String productId);

	/**
	 * The same unlock with the model at hand; Lock_HalfAndHalf ignores the model.
	 */
	boolean unLock(ModelBean model, String productId);
}

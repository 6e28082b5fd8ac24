package com.selratra.android_weddingday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.android.dress.library.multi.Globals;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The "restore" button asks the store to restore; its answer (no orders) shows in a dialog. */
public class RestoreTest extends GameTestBase {
	@Test
	public void restoreShowsTheStoresAnswer() {
		startGame();
		tap(885, 590);
		run(500);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.str_notransactions), shadowOf(dialog).getMessage().toString());
		// The restore returned no orders, so the lock stays set.
		assertTrue(Globals._locked);
	}
}

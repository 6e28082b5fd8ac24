/*
 * Checks the exit dialog on the model scene. The negative answer keeps the director running, so
 * the lamp still swings, and keeps the process alive. The positive answer closes the dialog and
 * kills the process, as ShadowProcess records, and the lamps stop.
 */
package com.selratra.android_weddingday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Process;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** Back on the model scene -> exit dialog; no stays, yes ends the director and the process. */
public class ExitTest extends GameTestBase {
	@Test
	public void backAsksThenYesEndsTheGame() {
		startGame();
		back();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.str_exit), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// 500 ms lets any scene change or director stop show before the lamp is checked.
		run(500);
		assertTrue(lampSwings());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		back();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A second back shows the dialog again, so the earlier negative answer left back working.
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		run(50);
		assertFalse(dialog.isShowing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertFalse(lampSwings());
	}
}

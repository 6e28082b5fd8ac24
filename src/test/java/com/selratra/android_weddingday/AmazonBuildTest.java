/*
 * Runs the game as the build with platform code 33. It checks that restore, buying a locked item,
 * rating and sharing go through the Amazon purchasing and store paths. PurchasingManager is told
 * which SKUs the account owns before the restore tap. Store replies arrive while the clock runs,
 * so each check runs it before reading the latest dialog. dialogMessage reads and dismisses that
 * dialog, so the next dialog it finds is a new one.
 */
package com.selratra.android_weddingday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.menu.DressOrbitMenu;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Amazon build buys, restores, rates and shares through the Amazon paths. */
public class AmazonBuildTest extends GameTestBase {
	@Test
	public void amazonBuildRestoresBuysRatesAndShares() {
		// Set before startGame so the launched activity runs as this build; GameTestBase puts it
		// back to 32 before each test.
		Configuration.PLATFORM_CODE = 33;
		startGame();
		// only the Amazon stand-in knows this (non-unlocking) SKU: its restore succeeds with it
		PurchasingManager.setOwnedSkusForTest("other.sku");
		// The restore control is reached by window pixels (y down) instead of by node.
		tap(885, 590);
		run(500);
		assertEquals(activity.getString(R.string.restore_success), dialogMessage());

		Director.getInstance().replaceScene(new MyGameScene(Globals.models.get(1), "scenegame"));
		runUntil(MyGameScene.class);
		MyGameScene game = (MyGameScene) scene();
		// Owning only other.sku does not unlock this item, so the store path answers
		// purchase_failed and Globals._locked stays true.
		chooseDress(find(game, DressOrbitMenu.class).get(0), 0, 1);
		run(1000);
		assertEquals(activity.getString(R.string.purchase_failed), dialogMessage());
		assertTrue(Globals._locked);

		tapSetting(5); // unfold, then rate
		tapSetting(3);
		// Rating here opens the Amazon store page for this package instead of the market URI
		// checked in DressUpTest.
		assertEquals("http://www.amazon.com/gp/mas/dl/android?p=" + activity.getPackageName() + "&showAll=1",
				shadowOf(activity).getNextStartedActivity().getDataString());
		tapSetting(2); // share, then "at"
		// The first Button under the share view's ColorLayer is "at", which sends the Amazon share
		// text.
		tap(find(find(game.getLayer(), ColorLayer.class).get(0), Button.class).get(0));
		Intent send = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(activity.getString(R.string.shared_content_amazon), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** The latest dialog's message; the dialog is then closed by its button. */
	private String dialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		// String.valueOf turns a null message into the text "null" instead of throwing, so the
		// assertion shows what went wrong.
		String msg = String.valueOf(shadowOf(d).getMessage());
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		run(50);
		return msg;
	}
}

/*
 * Checks the back key in the clean scene, which shows the dress_back_msg dialog. The negative
 * answer keeps the scene and the same interstitial object. The positive answer replaces the
 * interstitial and leads back to the model scene. The ad request is seen only as a new
 * interstitial object, so objects are compared by identity.
 */
package com.selratra.android_weddingday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.android.dress.library.multi.extend.RecyclePageControl;
import com.mopub.mobileads.MoPubInterstitial;
import com.selratra.android_weddingday.mopub.MoPubViewFull;
import com.wiyun.engine.nodes.Button;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Back in a game scene -> dialog; no stays, yes returns to the model choice and asks for an ad. */
public class BackFromGameTest extends GameTestBase {
	@Test
	public void backAsksThenYesReturnsToTheModelChoice() {
		startGame();
		// Page button 3 is the enlarged page at the start (see ChooseModelTest), so tapping it
		// opens a model's clean scene.
		tap(find(find(scene(), RecyclePageControl.class).get(0), Button.class).get(3));
		runUntil(MyCleanScene.class);
		MoPubViewFull.getInstance().isShowing = false;
		MoPubInterstitial ad = MoPubViewFull.getInstance().getMopubInterstitial();
		back();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.dress_back_msg), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Two seconds give any scene change time to happen, so still being in MyCleanScene shows
		// the negative answer kept the player there.
		run(2000);
		assertTrue(scene() instanceof MyCleanScene);
		assertSame(ad, MoPubViewFull.getInstance().getMopubInterstitial());
		back();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		run(50);
		// The positive answer swaps in a new interstitial at once, before the model scene arrives.
		assertNotSame(ad, MoPubViewFull.getInstance().getMopubInterstitial());
		runUntil(MyModelScene.class);
	}
}

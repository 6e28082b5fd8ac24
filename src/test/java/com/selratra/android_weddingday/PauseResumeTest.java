/*
 * Drives the activity controller through pause and resume, checking music, the director, dialogs
 * and the interstitial. Pause stops the music and the lamp and hides an open dialog. Resume
 * restarts both and replaces the interstitial object. With musicOn and _locked both false, resume
 * leaves the music off and keeps the same interstitial. The second test holds the keyguard in
 * restricted input mode, so the game waits for user-present or screen-on broadcasts before
 * resuming.
 */
package com.selratra.android_weddingday;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import com.android.dress.library.multi.Globals;
import com.mopub.mobileads.MoPubInterstitial;
import com.selratra.android_weddingday.mopub.MoPubViewFull;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;


/** Pause and resume: music, director, dialogs, screen lock, the full-screen ad while locked. */
public class PauseResumeTest extends GameTestBase {
	@Test
	public void pauseStopsAndResumeRestartsTheGame() throws Exception {
		startGame();
		assertTrue(musicPlays());
		back();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Cleared before the interstitial is captured, as in BackFromGameTest, so the identity
		// checks below compare against this object.
		MoPubViewFull.getInstance().isShowing = false;
		MoPubInterstitial ad = MoPubViewFull.getInstance().getMopubInterstitial();
		controller.pause();
		assertFalse(musicPlays());
		assertFalse(dialog.isShowing());
		assertFalse(lampSwings());
		controller.resume();
		assertTrue(musicPlays());
		assertTrue(lampSwings());
		// Arguments are evaluated left to right: the old ad is passed first, then ad takes the new
		// object for the check after the next pause and resume.
		assertNotSame(ad, ad = MoPubViewFull.getInstance().getMopubInterstitial());
		Globals.musicOn = false;
		Globals._locked = false;
		controller.pause().resume();
		assertFalse(musicPlays());
		assertTrue(lampSwings());
		assertSame(ad, MoPubViewFull.getInstance().getMopubInterstitial());
	}

	@Test
	public void resumeWaitsForTheScreenToUnlock() throws Exception {
		startGame();
		KeyguardManager keyguard = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
		// Restricted input mode makes the keyguard report a locked screen, so neither resume nor a
		// screen-on broadcast restarts the game.
		shadowOf(keyguard).setinRestrictedInputMode(true);
		controller.pause().resume();
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		run(50);
		assertFalse(musicPlays());
		assertFalse(lampSwings());
		shadowOf(keyguard).setinRestrictedInputMode(false);
		// Unlocking followed by user-present restarts the music and the director.
		activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		run(50);
		assertTrue(musicPlays());
		assertTrue(lampSwings());
		controller.pause();
		// Screen-on while paused does not start the music.
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		run(50);
		assertFalse(musicPlays());
		shadowOf(keyguard).setinRestrictedInputMode(true);
		// Locked at resume and unlocked before any broadcast: the game stays paused until the next
		// screen-on, which then restarts the music.
		controller.resume();
		shadowOf(keyguard).setinRestrictedInputMode(false);
		assertFalse(musicPlays());
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		run(50);
		assertTrue(musicPlays());
	}
}

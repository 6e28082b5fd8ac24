/*
 * Builds MoreGameActivity with Robolectric and calls its WebViewClient by hand. A market link must
 * be taken over and sent out as a VIEW intent instead of loading in the web view, even when no
 * activity resolves it. A progress dialog shows from page start to page finish, is hidden by a
 * pause, and stays hidden for a page started after finish.
 */
package com.android.dress.library.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selratra.android_weddingday.GameTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * MoreGameActivity: store links go to the store app, if there is one; a progress dialog shows
 * while a page loads.
 */
public class MoreGameActivityTest extends GameTestBase {
	@Test
	public void storeLinksAndPageProgress() {
		ActivityController<MoreGameActivity> c = Robolectric.buildActivity(MoreGameActivity.class).setup();
		MoreGameActivity more = c.get();
		WebView web = more.findViewById(R.id.moregame_webview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=x"));
		Intent store = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=x", store.getDataString());
		assertNotEquals("market://details?id=x", shadowOf(web).getLastLoadedUrl());
		// With checkActivities(true) Robolectric throws on an intent that no activity resolves, so
		// this shows the link is still reported as handled without the activity failing.
		shadowOf(more.getApplication()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=y"));
		shadowOf(more.getApplication()).checkActivities(false);
		client.onPageStarted(web, "http://localhost:8080/a", null);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		client.onPageFinished(web, "http://localhost:8080/a");
		assertFalse(progress.isShowing());
		client.onPageStarted(web, "http://localhost:8080/b", null);
		// This page started but never finished, so only the pause can be what hides the dialog.
		c.pause();
		assertFalse(progress.isShowing());
		more.finish();
		// After finish, starting a page must not bring the dialog back.
		client.onPageStarted(web, "http://localhost:8080/c", null);
		assertFalse(progress.isShowing());
	}
}

/*
 * Checks the more-games page. The button opens MoreGameActivity, whose web view loads a URL built
 * from the device id, the model with its space turned into an underscore, the system version,
 * bundle version, package name and platform 32. Links load inside the view. Back walks the history
 * and finishes the activity once nothing is left.
 */
package com.selratra.android_weddingday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.android.dress.library.multi.MoreGameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;

/** The "more" button opens MoreGameActivity on the studio's URL; back walks the page history, then closes. */
public class MoreGamesTest extends GameTestBase {
	@Test
	public void moreOpensTheGamesPageAndBackWalksItsHistory() {
		// A model name with a space shows the encoding in the query as Nexus_5.
		ShadowBuild.setModel("Nexus 5");
		startGame();
		// Set after startup and before the tap; the URL path takes this id.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
		tap(75, 590);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MoreGameActivity.class.getName(), intent.getComponent().getClassName());
		MoreGameActivity more = Robolectric.buildActivity(MoreGameActivity.class, intent).setup().get();
		WebView web = more.findViewById(R.id.moregame_webview);
		String url = "http://localhost:8080/more/android_weddingday/en/dev42/?model=Nexus_5&sysVer="
				+ Build.VERSION.RELEASE + "&bundleVer=1.0&bundleID=com.selratra.android_weddingday&platform=32";
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// Entries are pushed by hand so the shadow's history holds both pages for back to walk.
		shadowOf(web).pushEntryToHistory(url);
		// The client's shouldOverrideUrlLoading loads the link in the same view.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost:8080/game2");
		assertEquals("http://localhost:8080/game2", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).pushEntryToHistory("http://localhost:8080/game2");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back returns to the start URL and keeps the activity; the second, with no page
		// left behind, finishes it.
		more.dispatchKeyEvent(back);
		assertEquals(url, web.getUrl());
		assertFalse(more.isFinishing());
		more.dispatchKeyEvent(back);
		assertTrue(more.isFinishing());
	}
}

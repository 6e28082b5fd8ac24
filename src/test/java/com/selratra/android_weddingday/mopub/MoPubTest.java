/*
 * Tests the two MoPub managers with ads that never fill. The first test covers the banner's
 * placement and how its visibility follows the show, hide and update calls under Globals._locked.
 * The second covers the full-screen manager's isShowing flag across a pause and resume and after a
 * dismissal.
 */
package com.selratra.android_weddingday.mopub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.dress.library.multi.Globals;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.selratra.android_weddingday.GameTestBase;

import org.junit.Test;

public class MoPubTest extends GameTestBase {
	/** The banner is laid at the bottom of the game's screen, shown only while locked, hidden, destroyed. */
	@Test
	public void bannerCreateShowHideDestroy() {
		startGame();
		MoPubViewManager m = MoPubViewManager.getInstance();
		m.createad(activity);
		ViewGroup content = activity.findViewById(android.R.id.content);
		View banner = content.getChildAt(content.getChildCount() - 1);
		assertEquals(MoPubView.class, banner.getClass());
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) banner.getLayoutParams();
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, lp.gravity);
		assertEquals(65 + 40, lp.height); // mdpi, large screen

		Globals._locked = true;
		m.hideAd();
		run(50);
		assertEquals(View.GONE, banner.getVisibility());
		m.showAd();
		run(50);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// updateVisibility gives GONE here, even though showAd has just made the banner visible
		// while locked.
		m.updateVisibility();
		run(50);
		assertEquals(View.GONE, banner.getVisibility());

		Globals._locked = false;
		// Unlocked, calling updateVisibility right after showAd still leaves the banner GONE.
		m.showAd();
		m.updateVisibility();
		run(50);
		assertEquals(View.GONE, banner.getVisibility());
		m.destroy();
		run(50);
	}

	/** While locked, a resume asks for no full-screen ad while one shows; a closed ad allows the next after 1 s. */
	@Test
	public void fullScreenAdNotAskedForWhileOneShows() {
		startGame();
		Globals._locked = true;
		MoPubViewFull full = MoPubViewFull.getInstance();
		MoPubInterstitial ad = full.getMopubInterstitial();
		// The flag is set by hand as if an ad were showing. The pause and resume must clear it and
		// keep the same interstitial object.
		full.isShowing = true;
		controller.pause().resume();
		assertFalse(full.isShowing);
		assertSame(ad, full.getMopubInterstitial());

		full.isShowing = true;
		full.onInterstitialDismissed(ad);
		// The flag is checked at 500 ms (still set) and at 1200 ms (cleared), either side of the
		// one-second wait.
		run(500);
		assertTrue(full.isShowing);
		run(700);
		assertFalse(full.isShowing);
	}
}

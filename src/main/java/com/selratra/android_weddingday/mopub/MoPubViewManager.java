/*
 * Keeps one MoPub banner, laid over the Activity's content at the bottom centre. createad must run
 * first: until then, showAd, hideAd, updateVisibility and destroy return early, and getViewHeight
 * has no view to read. Visibility changes are posted to the UI thread through the stored Activity.
 */
package com.selratra.android_weddingday.mopub;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.android.dress.library.multi.Globals;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.wiyun.engine.nodes.Director;

public class MoPubViewManager implements MoPubView.BannerAdListener {

	private static MoPubViewManager mopview = new MoPubViewManager();
	private MoPubView moPubView;
	private FrameLayout.LayoutParams layoutParams;
	/**
	 * Kept from createad so that later calls can use runOnUiThread.
	 */
	private Activity act;

	private MoPubViewManager() {

	}

	public static MoPubViewManager getInstance() {
		return mopview;
	}

	public void createad(Activity activity) {
		act = activity;
		moPubView = new MoPubView(Director.getInstance().getContext());
		moPubView.setAdUnitId(AdConfig.getAdBanner(act));
		moPubView.loadAd();
		moPubView.setBannerAdListener(this);
		layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		DisplayMetrics dm = act.getResources().getDisplayMetrics();
		// The height is set by density bucket; for example, densityDpi 240 gives 75, and a tablet
		// adds 40 for 115.
		if (dm.densityDpi < 160) {
			layoutParams.height = 38;
		} else if (dm.densityDpi < 220) {
			layoutParams.height = 65;
		} else if (dm.densityDpi < 250) {
			layoutParams.height = 75;
		} else {
			layoutParams.height = 110;
		}
		if (AdConfig.isTablet(activity)) {
			layoutParams.height = layoutParams.height + 40;
		}
		activity.addContentView(moPubView, layoutParams);
	}

	public void showAd() {
		if (moPubView == null) {
			return;
		}
		// Reloads and shows the banner only while Globals._locked is set.
		if (Globals._locked) {
			act.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					moPubView.loadAd();
					moPubView.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	public void updateVisibility() {
		if (moPubView == null) {
			return;
		}
		// Hides the banner only when Globals._locked is set; otherwise visibility is left as it
		// is.
		if (Globals._locked) {
			hideAd();
		}
	}

	public float getViewHeight() {
		// Reads the laid-out height in pixels, which is 0 before layout.
		return moPubView.getHeight();
	}

	public void hideAd() {
		if (moPubView == null) {
			return;
		}

		act.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				moPubView.setVisibility(View.GONE);
			}
		});
	}

	public void destroy() {
		if (moPubView == null) {
			return;
		}

		moPubView.destroy();
	}

	/**
	 * None of the banner callbacks react to ad events.
	 */
	@Override
	public void onBannerClicked(MoPubView arg0) {

	}

	@Override
	public void onBannerCollapsed(MoPubView arg0) {

	}

	@Override
	public void onBannerExpanded(MoPubView arg0) {

	}

	@Override
	public void onBannerFailed(MoPubView arg0, MoPubErrorCode arg1) {

	}

	@Override
	public void onBannerLoaded(MoPubView arg0) {

	}

}

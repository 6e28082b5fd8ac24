/*
 * Keeps one shared MoPub interstitial. When Globals._locked is set, createMopubFull swaps in a
 * fresh interstitial on the UI thread and loads it. The ad is shown as soon as it loads, and
 * isShowing is set. After a failure or a dismissal, a one-shot engine timer clears isShowing.
 */
package com.selratra.android_weddingday.mopub;

import android.app.Activity;
import android.util.Log;

import com.android.dress.library.multi.Globals;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.wiyun.engine.nodes.Scheduler;
import com.wiyun.engine.nodes.Timer;
import com.wiyun.engine.utils.TargetSelector;

public class MoPubViewFull implements MoPubInterstitial.InterstitialAdListener {

	private MoPubInterstitial mInterstitial;
	public boolean isShowing = false;
	private static MoPubViewFull mopubFull = new MoPubViewFull();

	private MoPubViewFull() {
	}

	public static MoPubViewFull getInstance() {
		return mopubFull;
	}

	public void createMopubFull(final Activity ac) {
		if (Globals._locked) {
			// While an ad is marked as showing, this call only clears the flag and loads nothing.
			if (isShowing) {
				isShowing = false;
			} else {
				Log.e("导入全屏广告", "调用了------------------------------");
				ac.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Any previous interstitial is destroyed before it is replaced, so only
						// one is ever held.
						if (mInterstitial != null) {
							mInterstitial.destroy();
						}
						mInterstitial = new MoPubInterstitial(ac,
								AdConfig.getAdFull(ac));
						mInterstitial.load();
						mInterstitial.setInterstitialAdListener(MoPubViewFull.this);
					}
				});
			}
		}
	}

	/**
	 * Reloads the existing interstitial; it is then shown from onInterstitialLoaded.
	 */
	public void showad() {
		if (mInterstitial != null) {
			mInterstitial.load();
		}
	}

	public MoPubInterstitial getMopubInterstitial() {
		return mInterstitial;
	}

	/*
	 * 以下是interstitialad接口重写方法
	 */

	// 广告加载完成
	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		if (interstitial.isReady()) {
			// Shows the held field, not the passed-in object.
			mInterstitial.show();
			isShowing = true;
		}
	}

	// 广告加载失败
	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial,
			MoPubErrorCode errorCode) {
		changeState();
	}

	// 广告被展示
	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {

	}

	// 广告关闭后重置显示状态
	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		changeState();
	}

	public void changeState() {
		// The selector names stateChange as a string, so renaming that method silently breaks the
		// reset. setMaxInvocation(1) makes the timer fire only once.
		Timer timer = new Timer(new TargetSelector(this, "stateChange",
				new Object[0]), 1);
		timer.setMaxInvocation(1);
		Scheduler.getInstance().schedule(timer);

	}

	public void stateChange() {
		isShowing = false;
	}

}

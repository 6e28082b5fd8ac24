/*
 * Picks MoPub banner and interstitial ad unit IDs, using the tablet IDs when the screen size class
 * is large or bigger. The IDs are public, mutable statics.
 */
package com.selratra.android_weddingday.mopub;

import android.content.Context;
import android.content.res.Configuration;

public class AdConfig {

	//MOPUB advertisement
	public static String mopubBanner = "YOUR_MOPUB_BANNER_AD_UNIT_ID";
	public static String mopubFull = "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID";
	public static String mopubBannerTablet = "YOUR_MOPUB_TABLET_BANNER_AD_UNIT_ID";
	public static String mopubFullTablet = "YOUR_MOPUB_TABLET_INTERSTITIAL_AD_UNIT_ID";

	public static String getAdBanner(Context context) {
		if (isTablet(context)) {
			return mopubBannerTablet;
		}
		return mopubBanner;
	}

	public static String getAdFull(Context context) {
		if (isTablet(context)) {
			return mopubFullTablet;
		}
		return mopubFull;
	}
	
	public static boolean isTablet(Context context) {
		// Masks out the size bits of screenLayout; LARGE and XLARGE count as tablets, while SMALL
		// and NORMAL do not.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}

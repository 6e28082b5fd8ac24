/*
 * Holds the constants that MainActivity copies into the dress library's Globals at startup, and
 * the keys it passes to billing setup and Flurry.
 */
package com.selratra.android_weddingday;

/**
 * Configuration for the application.
 * 
 * @see {@link com.android.dress.library.multi.Globals} in library
 */
public class Configuration {
    public static final boolean DEBUG = BuildConfig.DEBUG;

    /**
     * Not final; the value 32 makes setupServices install SECURITY_KEY, and 33 picks the Amazon
     * share text.
     */
    public static int PLATFORM_CODE = 32;

    public final static String SECURITY_KEY = "YOUR_LICENSE_PUBLIC_KEY";

    public static final String IAP_PRODUCT_NAME = "com.selratra.android_weddingday.billing_unlock_all";

    // WeddingDay
    public static final String GCM_PROJECT_ID = "YOUR_GCM_PROJECT_ID";

    // Flurry
    public static final String FLURRY_KEY = "YOUR_FLURRY_API_KEY";

}

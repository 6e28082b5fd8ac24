package com.android.porting.common.newsblast.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * A stable id for this device, for the porting library's news service.
 */
public class UDID {
	/** ANDROID_ID, or else a random id made once and kept in the app's preferences. */
	public static synchronized String getUDID(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// ANDROID_ID can be null or empty; then a random id is made and kept in the preferences.
		if (id != null && id.length() > 0) {
			return id;
		}
		SharedPreferences prefs = context.getSharedPreferences("udid", Context.MODE_PRIVATE);
		id = prefs.getString("udid", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			// commit writes before returning, and the method is synchronized, so two callers never
			// store two different ids.
			prefs.edit().putString("udid", id).commit();
		}
		return id;
	}
}

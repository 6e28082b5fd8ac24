// Stand-in for the porting library's GCM push registration: there is no push service here, so
// registering only logs.
package com.android.porting.common.gcm;

import android.app.Activity;
import android.util.Log;

public class GCMInstance {
	private static final String TAG = "GCMInstance";
	private final String mSenderId;

	public GCMInstance(Activity activity, String senderId, Class<?> notifyActivity) {
		mSenderId = senderId;
	}

	public void registerGCM() {
		Log.i(TAG, "no push service, sender " + mSenderId + " not registered");
	}

	public void onDestory() {
	}
}

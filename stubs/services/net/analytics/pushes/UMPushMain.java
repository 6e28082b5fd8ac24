// Stand-in for the push analytics library's entry point: there is no push service here.
package net.analytics.pushes;

import android.content.Context;
import android.util.Log;

public class UMPushMain {
	public static void init(Context context) {
		Log.i("UMPushMain", "no push service");
	}
}

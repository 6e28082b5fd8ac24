// Stand-in for the studio's news pop-ups (an ad service not available here): shows nothing.
package com.android.porting.common.newsblast;

import android.content.Context;

public class NewsBlast {
	public NewsBlast(Context context, int platformCode) {
	}

	public void registerListener(NewsBlastListener listener) {
	}

	public void continueNews() {
	}

	public void doNewsBlast_always() {
	}

	public void breakOff() {
	}
}

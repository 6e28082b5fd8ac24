// Stand-in for the listener of the studio's news pop-ups (an ad service not available here).
package com.android.porting.common.newsblast;

public interface NewsBlastListener {
}

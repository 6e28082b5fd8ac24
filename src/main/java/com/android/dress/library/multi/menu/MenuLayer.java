package com.android.dress.library.multi.menu;

import com.wiyun.engine.nodes.ScrollableLayer;

/**
 * The layer of a scrolling dress menu, holding the menu's scrollable layer.
 */
public class MenuLayer extends MyLayer {
	/**
	 * Null until assigned; this class never sets it.
	 */
	public ScrollableLayer scrollLayer;
}

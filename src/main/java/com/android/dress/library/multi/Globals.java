/*
 * Holds process-wide static settings and registries shared by the dress library: billing platform
 * and item id, screen metrics, asset data maps, and the registered conflicts, menus and lock.
 * These are plain mutable statics with no synchronization. Values must be assigned before readers
 * such as BaseLayer and the purchase classes use them.
 */
package com.android.dress.library.multi;

import com.android.dress.library.multi.bean.DecorateItemInfo;
import com.android.dress.library.multi.bean.DressItemInfoWrapper;
import com.android.dress.library.multi.bean.ModelBean;
import com.android.dress.library.multi.bean.RestoreBean;
import com.android.dress.library.multi.conflict.Conflict;
import com.android.dress.library.multi.lock.LockInterface;
import com.wiyun.engine.types.WYSize;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Globals
{
	public static final String STR_BROADCAST = "com.android.dress.library.multi";
	public static final String STR_BROADCAST_TYPE = "broadcastType";
	public static final String STR_FILEPATH = "filePath";

	// It's debug mode if true, it's release mode if false.
	public static boolean _isDebug = false;

	// 32: Google Play, 33: Amazon
	public static int _platformCode = 32;

	/**
	 * Catalog id that purchase requests use and that responses are matched against; it is null
	 * until assigned.
	 */
	public static String STR_PURCHASE = null;

	public static boolean _locked;
	public static boolean musicOn;
	public static boolean soundOn;

	/**
	 * BaseLayer uses these margins as its position offset.
	 */
	public static float BLACKEDGING_WIDTH;
	public static float BLACKEDGING_HEIGHT;

	public static float RES_SCALE = 1.0f;
	public static float RES_WIDTH_SCALE = 1.0f;
	public static float RES_HEIGHT_SCALE = 1.0f;

	public static String cacheDIR;
	/**
	 * Both sizes start at 480 by 800, and BaseLayer takes its content size from SCREEN_SIZE.
	 */
	public static WYSize DESIGN_SIZE = WYSize.make(480, 800);
	public static WYSize SCREEN_SIZE = WYSize.make(480, 800);

	private static int snapshotIndex = 0;

	/**
	 * The counter is incremented before the path is built, so the first call gives
	 * cacheDIR/dress_1.png and currentSnapshot then returns that same path. Before any call,
	 * currentSnapshot names dress_0.png.
	 */
	public static String nextSnapshot()
	{
		return cacheDIR + "/dress_" + (++snapshotIndex) + ".png";
	}

	public static String currentSnapshot()
	{
		return cacheDIR + "/dress_" + (snapshotIndex) + ".png";
	}

	// Broadcast types
	public static int BROADCAST_SHARED = 1;
	public static int BROADCAST_FACEBOOK_PHOTO = 2;

	public static List<ModelBean> models;
	public static RestoreBean restoreButton;
	public static List<String> dressTypes;
	public static Map<String, Map<String, List<DecorateItemInfo>>> decorateInfo;
	public static Map<String, Map<String, List<DressItemInfoWrapper>>> dressInfo;

	public static List<Conflict> conflicts = new ArrayList<Conflict>();

	/**
	 * getMenus returns this list itself, so callers see and can change the registry.
	 */
	private static List<com.android.dress.library.multi.menu.Menu> menus = new ArrayList<com.android.dress.library.multi.menu.Menu>();

	private static LockInterface lock;

	public static int _moregameTopbgId;
	public static int _moregameTopLogoId;
	public static int _moregameTopCloseId;

	public static void registerConflict(Conflict conflict)
	{
		conflicts.add(conflict);
	}

	public static void registerMenus(com.android.dress.library.multi.menu.Menu menu)
	{
		menus.add(menu);
	}

	public static List<com.android.dress.library.multi.menu.Menu> getMenus()
	{
		return menus;
	}

	public static void registerLock(LockInterface _lock)
	{
		// This replaces any earlier lock, so only one is kept.
		lock = _lock;
	}

	public static LockInterface getLock()
	{
		return lock;
	}

	/**
	 * Holds -1 until setReturnMSG stores a resource id.
	 */
	private static int returnMSG = -1;

	public static void setReturnMSG(int resId)
	{
		returnMSG = resId;
	}

	public static int getReturnMSG()
	{
		return returnMSG;
	}
}

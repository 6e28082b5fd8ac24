/*
 * Reports screen-on and screen-off to one listener through a broadcast receiver registered on the
 * given context for screen and unlock intents. requestScreenStateUpdate stores the listener and
 * then registers; stopScreenStateUpdate unregisters, so it must only follow a request. "On" means
 * usable: either a user-present (unlock) event, or screen-on while no keyguard is showing.
 */
package com.android.dress.library.multi.utils;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 屏幕亮灭状态监听，及该和屏幕状态相关的设置
 */
public class ScreenObserver {
	/**
	 * Registration and unregistration both use this same context.
	 */
	private Context context;

	private ScreenBroadcastReceiver screenReceiver;

	private ScreenStateListener stateListener;

	public ScreenObserver(Context context) {
		this.context = context;
		screenReceiver = new ScreenBroadcastReceiver();
	}

	public boolean isScreenLocked() {
		return isScreenLocked(context);
	}

	/**
	 * True while the keyguard restricts input, which is when the lock screen is up.
	 */
	public static final boolean isScreenLocked(Context c) {
		KeyguardManager keyguardManager = (KeyguardManager) c
				.getSystemService(Context.KEYGUARD_SERVICE);
		return keyguardManager
				.inKeyguardRestrictedInputMode();
	}

	/**
	 * 请求屏幕状态更新
	 */
	public void requestScreenStateUpdate(ScreenStateListener l) {
		// Replaces any earlier listener; only the latest one gets callbacks.
		stateListener = l;
		startScreenBroadcastReceiver();
	}

	/**
	 * 结束屏幕状态更新
	 */
	public void stopScreenStateUpdate() {
		// Unregistering a receiver that is not registered throws IllegalArgumentException.
		context.unregisterReceiver(screenReceiver);
	}

	private void startScreenBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_USER_PRESENT);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		context.registerReceiver(screenReceiver, filter);
	}

	/**
	 * 监听的触发接口
	 */
	public interface ScreenStateListener {
		public void onScreenOn();

		public void onScreenOff();
	}

	/**
	 * 屏幕广播接收，解锁、屏幕熄灭、屏幕点亮 , 解锁的之前先收到点亮屏幕
	 */
	class ScreenBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// With a lock screen, screen-on is skipped and the unlock reports "on"; without one,
			// screen-on reports it and a later user-present may report it again.
			if (Intent.ACTION_USER_PRESENT.equals(action)) {
				if (stateListener != null) {
					stateListener.onScreenOn();
				}
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				if (stateListener != null) {
					stateListener.onScreenOff();
				}
			} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
				if (!isScreenLocked(context)) { // 没有锁屏的情况下
					if (stateListener != null) {
						stateListener.onScreenOn();
					}
				}
			}
		}
	}

}

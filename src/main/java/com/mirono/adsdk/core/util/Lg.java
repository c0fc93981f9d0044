package com.mirono.adsdk.core.util;

import android.util.Log;

/** The SDK's log, under one tag. */
public class Lg {
	/**
	 * This tag differs from the VAdSDK tag, so logcat needs both to show all SDK messages.
	 */
	private static final String TAG = "MironoAdSDK";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void w(String msg) {
		Log.w(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}

package com.belsalio.sdk.core.Utils.v30;

import android.util.Log;

/** The SDK's log, under one tag. */
public class Lg {
	/**
	 * Filtering logcat on this tag shows every message of this SDK.
	 */
	private static final String TAG = "VAdSDK";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}

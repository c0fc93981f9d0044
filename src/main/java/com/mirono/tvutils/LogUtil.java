package com.mirono.tvutils;

import android.util.Log;

/** The Mirono SDK's log, under one tag. */
public class LogUtil {
	public static void d(String msg) {
		// Every SDK line goes out at debug level under the one tag.
		Log.d("MironoSDK", msg);
	}
}

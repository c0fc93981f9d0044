package com.mirono.logsdk.util;

import android.util.Log;

public class Sout {
	public static void print(String msg) {
		Log.i("MironoLog", msg);
	}
}

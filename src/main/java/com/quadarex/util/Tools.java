package com.quadarex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Tools {
	/** 0 no network, 1 wireless or other, 2 ethernet. */
	public static int getNetWorkstatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Only ethernet gives 2; wifi, mobile and every other type give 1.
		return info.getType() == ConnectivityManager.TYPE_ETHERNET ? 2 : 1;
	}
}

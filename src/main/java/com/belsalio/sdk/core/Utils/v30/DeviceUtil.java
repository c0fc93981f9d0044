package com.belsalio.sdk.core.Utils.v30;

import android.content.Context;

public class DeviceUtil {
	/** Whether the package is installed. */
	public static boolean checkPackageExist(Context context, String packageName) {
		if (packageName == null || packageName.length() == 0) {
			return false;
		}
		try {
			// Flags 0 asks for no extra info. An absent package throws, and so does any other
			// failure; either way the answer is false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}

package com.selmetra.appstore.push;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	public static String getHttpAddress(String scheme, String ip, int port) {
		return scheme + "://" + ip + ":" + port;
	}

	public static PackageInfo getApkInfo(Context context, String apkPath) {
		// Flags 0 fill only the basic package fields; the result is null when the file is not a
		// readable APK.
		return context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
	}

	public static String getInstallResult(int downStatus, String appName, String pkgName, String size,
			String versionName, int versionCode, int isInstall, int extra) {
		try {
			// With org.json, a null string value removes its key, so a null field is left out
			// rather than written as null.
			return new JSONObject().put("downStatus", downStatus).put("appName", appName).put("pkgName", pkgName)
					.put("size", size).put("versionName", versionName).put("versionCode", versionCode)
					.put("isInstall", isInstall).put("extra", extra).toString();
		} catch (JSONException e) {
			return "{}";
		}
	}

	public static String getUploadResult(String fileName, int status, boolean isInstall, String appName,
			String pkgName, String size, String version, String iconUrl) {
		try {
			// isInstall is written as JSON true or false here, but getInstallResult writes it as a
			// number.
			return new JSONObject().put("fileName", fileName).put("status", status).put("isInstall", isInstall)
					.put("appName", appName).put("pkgName", pkgName).put("size", size).put("version", version)
					.put("iconUrl", iconUrl).toString();
		} catch (JSONException e) {
			return "{}";
		}
	}

	public static void showLog(String tag, String msg) {
		Log.i(tag, msg);
	}
}

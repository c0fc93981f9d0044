package com.mirono.android.client.UpAndAu.upgrade;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/** Hands a downloaded APK to the installer. */
public class UpgradeManager {
	private static final UpgradeManager instance = new UpgradeManager();

	public static UpgradeManager GetInstance() {
		return instance;
	}

	public void install(Context context, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// This MIME type makes the system installer open the file, which it must be able to read.
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK lets this start from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}

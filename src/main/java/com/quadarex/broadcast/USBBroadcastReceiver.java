package com.quadarex.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Keeps the path of the mounted USB storage, "" when none. */
public class USBBroadcastReceiver extends BroadcastReceiver {
	public static String usbpath = "";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action, unmount included, clears the path, and so does a mount without data.
		if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction()) && intent.getData() != null) {
			usbpath = intent.getData().getPath();
		} else {
			usbpath = "";
		}
	}
}

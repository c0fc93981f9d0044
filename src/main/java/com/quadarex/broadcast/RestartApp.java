/*
 * On the com.quadarex.restart action, launches VideoPlayerActivity in this app's package and
 * ignores any other action. FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not
 * an Activity.
 */
package com.quadarex.broadcast;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class RestartApp extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		if (action.equals("com.quadarex.restart")) {
					
			ComponentName comp = new ComponentName(context.getPackageName(),
					"com.quadarex.activity.VideoPlayerActivity");
			Intent i = new Intent();
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setComponent(comp);
			context.startActivity(i);

		}
	}
}

package net.rentarex;

import android.util.Log;

public class Logger {
	public static void logError(String tag, String msg, Throwable e) {
		// e may be null, as it is for HTTP status errors; Log.e then logs just the message.
		Log.e(tag, msg, e);
	}
}

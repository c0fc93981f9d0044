package com.quadarex.proxy;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import java.io.InputStream;
import java.util.List;

public class Utils {

	/** Decodes a drawable resource with the smaller RGB_565 pixel format. */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Two bytes a pixel instead of four; this config has no alpha channel.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}

	/**
	 * Returns a copy with corners of radius pixels; the source bitmap is not changed.
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		// ARGB_8888 because the cut corners must be transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		// The rounded rectangle is drawn first as a mask. SRC_IN then keeps the bitmap's pixels
		// only where the mask is opaque.
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/** The cache file name of a URL: its last path segment, or null when it has none. */
	public static String getFileName(String url) {
		String name = url == null ? null : Uri.parse(url).getLastPathSegment();
		return name == null || name.length() == 0 ? null : name;
	}

	/** Whether a task of the package runs. */
	public static boolean isApkRunning(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks at no more than 100 tasks and matches on each task's base activity.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
		if (tasks != null) {
			for (ActivityManager.RunningTaskInfo t : tasks) {
				if (t.baseActivity != null && packageName.equals(t.baseActivity.getPackageName())) {
					return true;
				}
			}
		}
		return false;
	}

	/** The files give no other format: letv://host/path plays as http://host/path. */
	public static String makeLetvString(String rest) {
		// rest is used exactly as given, with no check or encoding.
		return "http://" + rest;
	}

	/** RestartApp relaunches the player once this activity is gone. */
	public static void restartApplication(Context context, Activity activity) {
		// The broadcast is sent within this package only, and before finish, so the receiver
		// already has the request when the activity ends.
		context.sendBroadcast(new Intent("com.quadarex.restart").setPackage(context.getPackageName()));
		activity.finish();
	}
}

package com.quadarex.util;

import android.app.Application;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * The application: screen size and text scale that every view reads, today's date for the history
 * table, and the push server's address and upload folder.
 */
public class AliliveApplication extends Application {
	public static int screenWidth, screenHeight;
	/** Text scale: sizes are design pixels of a 1920-wide screen, text sizes are given in dip. */
	public static float frontSize = 1f;
	public static String date;
	public static HashMap<String, String> mHashMap = new HashMap<String, String>();
	public static String PushAdress, PushFilePath;

	@Override
	public void onCreate() {
		super.onCreate();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Example: 1280 pixels wide at density 1.5 gives (1280 / 1920) / 1.5 = 0.444.
		frontSize = (screenWidth / 1920f) / dm.density;
		// Set once at start, so an app running past midnight keeps the earlier date.
		date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}

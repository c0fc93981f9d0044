/*
 * Stand-in for the maker's report client (com.gntv.report, not served by any registry): it sends
 * each report URL as a GET on a worker thread and ignores the answer.
 */
package com.gntv.report.manager;

import android.content.Context;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

public class ReportManager {
	private static final ReportManager instance = new ReportManager();

	public static ReportManager getInstance() {
		return instance;
	}

	public void init(Context context) {
	}

	public void reportPlayer(final String url) {
		new Thread() {
			public void run() {
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
					c.getResponseCode();
					c.disconnect();
				} catch (Exception e) {
					Log.e("ReportManager", "report failed: " + url, e);
				}
			}
		}.start();
	}
}

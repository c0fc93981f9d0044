package com.mirono.statistics.service;

import android.content.Context;
import android.net.Uri;

import com.mirono.statistics.reback.StatisticsTerminalInfoBack;
import com.mirono.tvutils.DeviceUtil;
import com.mirono.tvutils.NetUtil;

/** Reports the terminal and then the app to the statistics server, and hands back its answer. */
public class StatisticsTerminalInfoService {
	/**
	 * One instance holds the fields set by initBasicData for every later report.
	 */
	private static final StatisticsTerminalInfoService instance = new StatisticsTerminalInfoService();
	private String url, appId, appVersion, chip;

	public static StatisticsTerminalInfoService getInstance() {
		return instance;
	}

	/**
	 * Sets the fields that every later report carries, then sends the terminal report.
	 */
	public void initBasicData(String url, String appId, String appVersion, String chip, Context context,
			StatisticsTerminalInfoBack back, Object unused) {
		this.url = url;
		this.appId = appId;
		this.appVersion = appVersion;
		this.chip = chip;
		send("terminal", "&mac=" + Uri.encode(DeviceUtil.getMacAddress()) + "&pkg=" + Uri.encode(context.getPackageName()),
				back);
	}

	/**
	 * Before initBasicData, url is null: nothing is sent and back gets null.
	 */
	public void transferAppinfoReportMessage(String appName, String appVer, String libVer, String sdkVersion,
			String type, StatisticsTerminalInfoBack back) {
		send("appinfo", "&appname=" + Uri.encode(appName) + "&appver=" + Uri.encode(appVer) + "&libver="
				+ Uri.encode(libVer) + "&sdkversion=" + Uri.encode(sdkVersion) + "&type=" + Uri.encode(type), back);
	}

	private void send(String what, String params, StatisticsTerminalInfoBack back) {
		StringBuffer body = new StringBuffer();
		// Blocks the calling thread for up to 2 tries of 5 s connect and 6 s read, about 22 s in
		// all.
		boolean ok = url != null && NetUtil.connectServer(url + "?report=" + what + "&appid=" + Uri.encode(appId)
				+ "&appversion=" + Uri.encode(appVersion) + "&chip=" + Uri.encode(chip) + params, body, 2, 5, 6);
		if (back != null) {
			// A failed report still calls back, with null rather than an empty body.
			back.reBack(ok ? body.toString() : null);
		}
	}
}

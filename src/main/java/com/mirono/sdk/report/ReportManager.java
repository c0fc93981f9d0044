/*
 * Sends terminal statistics in two stages on background threads. reportTerminalInfo starts a
 * worker that derives the report address from the AuthManager URL list and initialises
 * StatisticsTerminalInfoService with it. Only when that init callback returns a result containing
 * "0" does sendAppInfo start a second thread, which sends the app-info message with the SDK
 * version. Nothing is sent when the URL list or its terminal-info address is missing.
 */
package com.mirono.sdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.mirono.epg.ap.AuthManager;
import com.mirono.statistics.reback.StatisticsTerminalInfoBack;
import com.mirono.statistics.service.StatisticsTerminalInfoService;
import com.mirono.tvutils.LogUtil;

public class ReportManager {
	private static ReportManager instance = new ReportManager();
	
	private ReportManager() {}

	public static ReportManager GetInstance() {
		return instance;
	}
	
	public void reportTerminalInfo(final Context context, final String apkVersion, final String sdkVersion) {
				initReport(context, apkVersion, sdkVersion);
	}

	private void initReport(final Context context, final String appVersion, final String sdkVersion) {
		LogUtil.d("ReportManager -- -- -- >  initReport");
		new Thread() {
			@Override
			public void run() {
				
				String reportUrl = "";
				String appId = "-1";
				String chip = "";
				if(AuthManager.GetInstance().getUrlList()!=null && !TextUtils.isEmpty(AuthManager.GetInstance().getUrlList().getTerminalInfoStat())){
					String url =AuthManager.GetInstance().getUrlList().getTerminalInfoStat();
					if(url.contains("?")){
						reportUrl = url.substring(0,url.indexOf("?"));
					}
				}
				if(!TextUtils.isEmpty(reportUrl)){
					LogUtil.d("ReportManager -- >  call init StatisticsTerminalInfoService");
					LogUtil.d(reportUrl+","+appId+","+appVersion);
					StatisticsTerminalInfoService.getInstance().initBasicData(
							reportUrl,
							appId, appVersion, chip, context,
							new StatisticsTerminalInfoBack() {
								@Override
								public void reBack(String result) {
									LogUtil.d("ReportManager initBasicData StatisticsTerminalInfoBack result-- > " + result);
									// This is a substring test, so any result holding a "0"
									// anywhere, such as "0" or "200", starts the second stage.
									if(!TextUtils.isEmpty(result) && result.contains("0")){
										sendAppInfo(sdkVersion);
									}
								}
							}, null);
				}
			}
		}.start();
	}
	private void sendAppInfo(final String sdkVersion){
		new Thread() {
			@Override
			public void run() {
				StatisticsTerminalInfoService.getInstance().transferAppinfoReportMessage("",
						"2.5.0",
						"1.1.0",
						sdkVersion,
						"0", new StatisticsTerminalInfoBack() {
							@Override
							public void reBack(String result) {
								LogUtil.d("ReportManager StatisticsTerminalInfoBack-- >" + result);								
							}
						});
			}
		}.start();
		
	}
}

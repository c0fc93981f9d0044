/*
 * Builds a reporting URL by filling placeholders in a caller-supplied template, then hands it to
 * the shared reporting manager obtained in init. Each call to report overwrites the singleton's
 * fields, so concurrent calls share that state. init must run before report: until it does, the
 * delegate is null and report only logs an error, dropping the URL.
 */
package com.belsalio.sdk.core.report.v30;

import android.content.Context;
import android.util.Log;

import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.base.AdPos;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class ReportManager {
	private static ReportManager reportManager = null;
	Thread thread;
	private Context context;
	private int uv;
	private String type;
	private String posid;
	private String mReportUrl;
	private String mUrl;
	private AdPos adPos;
	public static final String Start="0";
	public static final String Stop="1";
	
	/**
	 * Creates the shared instance on the first call and returns that same object on later calls.
	 */
	public static ReportManager getInstance() {
		if (reportManager == null) {
			reportManager = new ReportManager();
		}
		return reportManager;
	}

	//通用上报接口
	public void report(String Reportvalue,int uv, String type,
			String mReportUrl,String posid) {
		this.context = context;
		this.adPos = adPos;
		this.uv = uv;
		this.type = type;
		this.mReportUrl = mReportUrl;
		this.posid=posid;
		
		// Start time is local time as a 14-digit string running from year down to second.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		String StartDate = format.format(new Date());
		// Placeholders are replaced in this order: {bigtype} takes posid, then <uv>, <type>,
		// <starttime> and <sessionid>. For example uv 3 turns "<uv>" into "3". A null type or
		// posid makes String.replace throw NullPointerException.
		mUrl = mReportUrl.replace("{bigtype}", posid);
		mUrl = mUrl.replace("<uv>", String.valueOf(uv));
		mUrl = mUrl.replace("<type>", type);
		mUrl = mUrl.replace("<starttime>", StartDate);
		
		String sessionid = creatSessionId();
		mUrl = mUrl.replace("<sessionid>", sessionid);
		// The extra value is appended raw after "&", with no URL encoding.
		mUrl=mUrl+"&"+Reportvalue;
		Lg.e("mUrl------------->"+mUrl);
		// Set only by init; without it the report is logged and discarded.
		if (instance != null) {
				instance.reportPlayer(mUrl);
		}else {
			Log.e("ReportManager", "VADSDK================ReportManager======>null");
		}	
	}
	/**
	 * Delegate that actually sends the report; it is filled in by init.
	 */
	private com.gntv.report.manager.ReportManager instance;

	public void init(Context context) {
		instance=com.gntv.report.manager.ReportManager.getInstance();
		instance.init(context);
	}

	// 生成sessionid
	private String creatSessionId() {
		// The id is millisecond time followed by a random number in 0..9,999,999, joined without
		// padding, so its length varies: time 1000 and random 42 give "100042".
		long curTime = System.currentTimeMillis();
		int randomInt = new Random().nextInt(10000000);
		return "" + curTime + randomInt;
	}

	public class Position {
		public final static String Boot="1";
		public final static String ApkStart="2";
		public final static String Navigation="3";
		public final static String Poster="4";
		public final static String VideoView="5";
		public final static String Paster="6";
		public final static String Playercontrolbar="7";
		public final static String Floatinglayer="8";
		
	}
}

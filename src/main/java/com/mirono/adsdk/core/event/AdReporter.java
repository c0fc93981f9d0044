/*
 * Sends fire-and-forget HTTP GET reports. report() rejects empty inputs, then builds the URL from
 * the caller's prefix and fields plus a fixed version, the class-wide session id, and the call's
 * type and timing. The request runs on a new thread, and its outcome is only logged. The session
 * id is made when the class loads and replaced only by updateSessionId(), so reports in between
 * share it.
 */
package com.mirono.adsdk.core.event;

import com.mirono.adsdk.core.util.Lg;

import java.io.IOException;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class AdReporter {

	private static final String VERSION = "1.4.0";
	private static int sessionid = creatSessionId();

	/**
	 * @param reporturl  上报url头
	 * @param reportvalue 上报字段 key=value;key=value
	 * @param rttype 上报类型
	 * @param time 开始时间
	 * @param duration 时长
	 */
	public static void report(final String reporturl, final String reportvalue,
			final int rttype, final long time, final long duration) {
		// Both the URL prefix and the value string must be non-empty; otherwise nothing is sent
		// and only a warning is logged.
		if (reporturl == null || reporturl.length() <= 0
				|| reportvalue == null || reportvalue.length() <= 0) {
			Lg.w("AdReporter params error ;");
		} else {
			// reportvalue is inserted unchanged with no URL encoding, so it must already be in
			// query form to parse correctly.
			final String url = reporturl + "&" + reportvalue + "&version="
					+ VERSION + "&sessionid=" + sessionid + "&rttype=" + rttype
					+ "&starttime=" + time + "&duration=" + duration;
			Lg.i("AdReporter/url/" + url);

			// The request runs off the caller's thread so report() returns at once; any failure is
			// printed on that thread and never reaches the caller.
			new Thread() {
				public void run() {

					HttpGet httpGet = new HttpGet(url);
					DefaultHttpClient client = new DefaultHttpClient();

					try {
						HttpResponse httpResponse = client.execute(httpGet);
						if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							String result = EntityUtils.toString(
									httpResponse.getEntity(), "UTF-8");
							Lg.i("AdReporter/response/200/"+result);
						} else {
							Lg.w("AdReporter/response/error/StatusCode/"+httpResponse.getStatusLine().getStatusCode());
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				};
			}.start();
		}
	}
	
	public static void updateSessionId(){
		sessionid =  creatSessionId();
	}

	private static int creatSessionId() {
		long curTime = System.currentTimeMillis();
		Random rand = new Random();
		int intRan = rand.nextInt(10000000);
		// Concatenates the millisecond time with a random number from 0 to 9999999 and hashes the
		// text, so the int id may be negative.
		String sessionid = curTime + "" + intRan;
		return sessionid.hashCode();
	}
}

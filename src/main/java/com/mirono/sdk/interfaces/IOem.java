/*
 * Contract each vendor class fulfils: it supplies auth and proxy objects, runs SDK start-up
 * through init, creates film and product orders, and returns program-data, time-shift and ad
 * strings; BaseOem gives defaults.
 */
package com.mirono.sdk.interfaces;

import android.content.Context;

import com.mirono.epg.ap.IAuth;
import com.mirono.epg.ap.IProxy;
import com.mirono.epg.corelib.model.account.GetOrderResult;
import com.mirono.sdk.MironoPlay;

public interface IOem {

	public IAuth getAuth();

	public IProxy getProxy();

	/**
	 * In BaseOem, init reports the auth result to sdkListener only when one is given.
	 */
	public void init(Context applicationContext, MironoPlay.SDKListener sdkListener,
			String appVersion, String sdkVersion);

	public GetOrderResult createFilmOrderNo(String price, String mid,
			String sid, String fid, String title, String ordernofrom);

	public GetOrderResult createProductOrderNo(String price, String pid,
			String ptype, String pname, String ordernofrom);

	public String getProgramData();

	public String getTimeShiftUrl(String list, String channelCode);

	public String getAdinfo(String oempid, String cp, String mid, String fid,
			String date);

}

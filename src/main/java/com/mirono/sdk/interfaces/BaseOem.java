/*
 * Default IOem behavior shared by vendor classes. init starts authentication and the local proxy,
 * reports the auth outcome to the listener, then sets up log upload and sends terminal info. The
 * order, program-data, time-shift and ad hooks return null until a subclass overrides them.
 */
package com.mirono.sdk.interfaces;

import android.content.Context;

import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.ap.IAuth;
import com.mirono.epg.ap.IProxy;
import com.mirono.epg.ap.ProxyManager;
import com.mirono.epg.corelib.model.account.GetOrderResult;
import com.mirono.sdk.Config;
import com.mirono.sdk.MironoPlay;
import com.mirono.sdk.report.ReportManager;
import com.mirono.sdk.standard.ConfigAuth;
import com.mirono.sdk.standard.ConfigProxy;
import com.mirono.sdk.uploadlog.UploadLogControler;
import com.mirono.tvutils.DeviceUtil;

public abstract class BaseOem implements IOem {

	@Override
	public void init(Context applicationContext, MironoPlay.SDKListener sdkListener,
			String appVersion, String sdkVersion) {
		AuthManager authManager = AuthManager.GetInstance();
		// The auth result is obtained before the proxy starts; the listener gets no callback when
		// either it or the result is null.
		AuthManager.StartAuthResult startAuthResult = authManager.startAuthForResult();
		ProxyManager proxyManager = ProxyManager.GetInstance();
		proxyManager.startProxy();
		if (sdkListener != null && startAuthResult != null) {
			sdkListener.onInitCompleted(startAuthResult.success);
		}
		// Log upload and terminal reporting are set up after the listener callback, so
		// onInitCompleted can fire before they are ready; the upload controller receives the proxy
		// port from Config.
		UploadLogControler.init(applicationContext, sdkVersion,
				DeviceUtil.getMacAddress(), DeviceUtil.getAppName(applicationContext),
				Config.GetInstance().getPROXY_PORT());

		ReportManager.GetInstance().reportTerminalInfo(applicationContext,
				appVersion, sdkVersion);

	}

	@Override
	public IAuth getAuth() {
		// Each call builds a new ConfigAuth, and getProxy likewise builds a new ConfigProxy.
		return new ConfigAuth();
	}

	@Override
	public IProxy getProxy() {
		return new ConfigProxy();
	}

	@Override
	public GetOrderResult createFilmOrderNo(String price, String mid,
			String sid, String fid, String title, String ordernofrom) {
		return null;
	}

	@Override
	public GetOrderResult createProductOrderNo(String price, String pid,
			String ptype, String pname, String ordernofrom) {
		return null;
	}

	@Override
	public String getProgramData() {
		return null;
	}

	@Override
	public String getTimeShiftUrl(String list, String channelCode) {
		return null;
	}

	@Override
	public String getAdinfo(String oempid, String cp, String mid, String fid,
			String date) {
		return null;
	}

}

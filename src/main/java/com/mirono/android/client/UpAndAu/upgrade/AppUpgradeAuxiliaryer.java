package com.mirono.android.client.UpAndAu.upgrade;

import android.net.Uri;
import android.util.Xml;

import com.mirono.android.client.UpAndAu.model.UpdateInfo;
import com.mirono.tvutils.NetUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * Asks the upgrade server whether a newer version exists. The reply's format is in no file: the
 * plainest reading of the callers is taken, &lt;upgrade&gt;&lt;downloadurl/&gt;&lt;fid/&gt;&lt;version/&gt;&lt;/upgrade&gt;,
 * and an empty or failed reply means no update (the callback hears null).
 */
public class AppUpgradeAuxiliaryer {
	public interface UpgradeVersionCheckCallBack {
		void onResult(UpdateInfo updateInfo);
	}

	private final String url;
	private final UpgradeVersionCheckCallBack callBack;

	public AppUpgradeAuxiliaryer(String host, String oemid, String appid, String pkgName, String versionCode, String hid,
			String uid, String ip, UpgradeVersionCheckCallBack callBack) {
		// host must carry no query of its own, since ? is added here. Null values are sent as
		// empty parameters.
		this.url = host + "?oemid=" + e(oemid) + "&appid=" + e(appid) + "&pkgname=" + e(pkgName) + "&version="
				+ e(versionCode) + "&hid=" + e(hid) + "&uid=" + e(uid) + "&ip=" + e(ip);
		this.callBack = callBack;
	}

	private static String e(String s) {
		return s == null ? "" : Uri.encode(s);
	}

	public void checkVersion() {
		UpdateInfo info = null;
		StringBuffer body = new StringBuffer();
		if (NetUtil.connectServer(url, body, 2, 5, 6)) {
			try {
				XmlPullParser xpp = Xml.newPullParser();
				xpp.setInput(new StringReader(body.toString()));
				String download = null, fid = null, version = null;
				// Tags match by name at any depth, and a repeated tag keeps its last value.
				for (int ev = xpp.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = xpp.next()) {
					if (ev != XmlPullParser.START_TAG) {
						continue;
					}
					if (xpp.getName().equals("downloadurl")) {
						download = xpp.nextText();
					} else if (xpp.getName().equals("fid")) {
						fid = xpp.nextText();
					} else if (xpp.getName().equals("version")) {
						version = xpp.nextText();
					}
				}
				// No download address means no update, whatever fid and version say.
				if (download != null && download.length() > 0) {
					info = new UpdateInfo(download, fid, version);
				}
			} catch (Exception ex) {
				// Malformed XML counts as no update.
				info = null;
			}
		}
		// The callback runs on the thread that called checkVersion and hears null for every
		// failure.
		if (callBack != null) {
			callBack.onResult(info);
		}
	}
}

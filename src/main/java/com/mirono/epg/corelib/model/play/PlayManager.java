package com.mirono.epg.corelib.model.play;

import android.net.Uri;
import android.util.Xml;

import com.mirono.epg.ap.Ad;
import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.ap.ProxyManager;
import com.mirono.tvutils.LogUtil;
import com.mirono.tvutils.NetUtil;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Play information and the per-play authorisation, both asked of the auth daemon
 * (GET /auth?action=playinfo|playauth&amp;...; answered with &lt;response&gt;&lt;status&gt;0&lt;/status&gt;&lt;play_url&gt;..
 * as the b2bplayauth reply is). Nothing plays that the daemon did not authorise.
 */
public class PlayManager {
	public enum PlayType {
		Preview
	}

	private static final PlayManager instance = new PlayManager();

	public static PlayManager GetInstance() {
		return instance;
	}

	public PlayInfo getPlayInfo(String mid, String fid, String sid, String mtype) {
		Map<String, String> answer = ask("action=playinfo&mid=" + e(mid) + "&fid=" + e(fid) + "&sid=" + e(sid) + "&mtype="
				+ e(mtype));
		if (answer == null) {
			return null;
		}
		PlayInfo info = new PlayInfo();
		info.status = answer.get("status");
		info.playUrl = answer.get("play_url");
		info.isPay = answer.get("ispay");
		info.isFree = answer.get("isfree");
		info.time = answer.get("time");
		return info;
	}

	/** The proxied play URL when the daemon authorised the play, else null. */
	public Ad getAuthPlayUrl(String mid, String sid, String fid, String pid, String playtype, String downUrl,
			PlayType type, String cdnType, String cpid, String mtype, String adcache, String ispid, String coderate,
			String mediumtype, String epgid, String adversion, String storeType) {
		Map<String, String> answer = ask("action=playauth&mid=" + e(mid) + "&sid=" + e(sid) + "&fid=" + e(fid) + "&pid="
				+ e(pid) + "&playtype=" + e(playtype) + "&downurl=" + e(downUrl) + "&type=" + type + "&cdntype=" + e(cdnType)
				+ "&cpid=" + e(cpid) + "&mtype=" + e(mtype) + "&adcache=" + e(adcache) + "&ispid=" + e(ispid) + "&coderate="
				+ e(coderate) + "&mediumtype=" + e(mediumtype) + "&epgid=" + e(epgid) + "&adversion=" + e(adversion)
				+ "&storetype=" + e(storeType));
		if (answer == null || !"0".equals(answer.get("status")) || answer.get("play_url") == null) {
			return null;
		}
		return new Ad(ProxyManager.GetInstance().getProxyServer() + "/play?url='" + answer.get("play_url") + "'&authport="
				+ AuthManager.GetInstance().getAuthServer().replaceAll(".*:", ""));
	}

	private static String e(String s) {
		return s == null ? "" : Uri.encode(s);
	}

	/** The daemon's answer as tag to text, or null when it did not answer. */
	private static Map<String, String> ask(String query) {
		StringBuffer body = new StringBuffer();
		if (!NetUtil.connectServer(AuthManager.GetInstance().getAuthServer() + "/auth?" + query, body, 2, 5, 6)) {
			return null;
		}
		try {
			XmlPullParser xpp = Xml.newPullParser();
			xpp.setInput(new StringReader(body.toString()));
			Map<String, String> tags = new HashMap<String, String>();
			for (int ev = xpp.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = xpp.next()) {
				if (ev == XmlPullParser.START_TAG && xpp.getDepth() == 2) {
					tags.put(xpp.getName(), xpp.nextText());
				}
			}
			return tags;
		} catch (Exception ex) {
			LogUtil.d("play answer not read: " + ex);
			return null;
		}
	}
}

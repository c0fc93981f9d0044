package com.mirono.epg.ap;

import android.content.Context;
import android.util.Xml;

import com.mirono.tvutils.LogUtil;
import com.mirono.tvutils.NetUtil;

import java.io.File;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * The SDK's licence check: it starts the auth daemon and asks it, on 127.0.0.1 at the auth port, for
 * the user and the service addresses (GET /auth?action=user, answered with
 * &lt;auth&gt;&lt;status&gt;0&lt;/status&gt;&lt;oemid/&gt;&lt;uid/&gt;&lt;hid/&gt;&lt;liveTVUrl/&gt;&lt;terminalInfoStat/&gt;&lt;upgradeCheck/&gt;&lt;adversion/&gt;&lt;/auth&gt;;
 * the daemon's own format is in no file). Without an answer there is no user.
 */
public class AuthManager {
	public static class StartAuthResult {
		public boolean success;
	}

	private static final AuthManager instance = new AuthManager();
	private IAuth auth;
	private Context context;
	private User user;
	private UrlList urlList;

	public static AuthManager GetInstance() {
		return instance;
	}

	public void init(IAuth auth, Context context, boolean startNow) {
		this.auth = auth;
		this.context = context;
	}

	public void init(IAuth auth, Context context) {
		init(auth, context, false);
	}

	/** The daemon's address, http://127.0.0.1:port. */
	public String getAuthServer() {
		return "http://127.0.0.1:" + auth.getAuthPort();
	}

	public StartAuthResult startAuthForResult() {
		StartAuthResult result = new StartAuthResult();
		auth.startAuth(context);
		StringBuffer answer = new StringBuffer();
		if (NetUtil.connectServer(getAuthServer() + "/auth?action=user", answer, 2, 5, 6)) {
			result.success = read(answer.toString());
		}
		return result;
	}

	public boolean runAuth() {
		return startAuthForResult().success;
	}

	private boolean read(String xml) {
		try {
			XmlPullParser xpp = Xml.newPullParser();
			xpp.setInput(new StringReader(xml));
			User u = new User();
			UrlList urls = new UrlList();
			String status = null;
			for (int e = xpp.getEventType(); e != XmlPullParser.END_DOCUMENT; e = xpp.next()) {
				if (e != XmlPullParser.START_TAG) {
					continue;
				}
				String name = xpp.getName();
				if (name.equals("status")) {
					status = xpp.nextText();
				} else if (name.equals("oemid")) {
					u.oemid = xpp.nextText();
				} else if (name.equals("uid")) {
					u.uid = xpp.nextText();
				} else if (name.equals("hid")) {
					u.hid = xpp.nextText();
				} else if (name.equals("liveTVUrl")) {
					urls.liveTVUrl = xpp.nextText();
				} else if (name.equals("terminalInfoStat")) {
					urls.terminalInfoStat = xpp.nextText();
				} else if (name.equals("upgradeCheck")) {
					urls.upgradeCheck = xpp.nextText();
				} else if (name.equals("adversion")) {
					urls.adversion = xpp.nextText();
				}
			}
			if (!"0".equals(status) || u.uid == null || u.uid.length() == 0) {
				return false;
			}
			user = u;
			urlList = urls;
			return true;
		} catch (Exception e) {
			LogUtil.d("auth answer not read: " + e);
			return false;
		}
	}

	public void exitAuth() {
		NetUtil.connectServer(getAuthServer() + "/auth?action=exit", new StringBuffer(), 1, 2, 2);
		user = null;
		urlList = null;
	}

	public void deleteAuthFiles() {
		new File(context.getFilesDir(), auth.getAuthFileName()).delete();
	}

	public User getUser() {
		return user;
	}

	public UrlList getUrlList() {
		return urlList;
	}
}

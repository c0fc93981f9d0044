package com.mirono.main.service;

import android.net.Uri;

import java.net.InetAddress;

/** Swaps a host name, alone or in a URL, for its address; unchanged when it cannot be resolved. */
public class DomainNameToIPService {
	private static final DomainNameToIPService instance = new DomainNameToIPService();

	public static DomainNameToIPService getInstance() {
		return instance;
	}

	public void initBasicData() {
	}

	public String getChangeUrl(String urlOrHost) {
		if (urlOrHost == null || urlOrHost.length() == 0) {
			return urlOrHost;
		}
		boolean isUrl = urlOrHost.contains("://");
		String host = isUrl ? Uri.parse(urlOrHost).getHost() : urlOrHost;
		if (host == null) {
			return urlOrHost;
		}
		try {
			String ip = InetAddress.getByName(host).getHostAddress();
			return isUrl ? urlOrHost.replaceFirst(java.util.regex.Pattern.quote(host), ip) : ip;
		} catch (Exception e) {
			return urlOrHost;
		}
	}
}

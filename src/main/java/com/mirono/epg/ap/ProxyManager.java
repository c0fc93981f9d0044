package com.mirono.epg.ap;

import android.content.Context;

import java.io.File;

/** Runs the play proxy of the chosen OEM. */
public class ProxyManager {
	private static final ProxyManager instance = new ProxyManager();
	private IProxy proxy;
	private Context context;

	public static ProxyManager GetInstance() {
		return instance;
	}

	public void init(IProxy proxy, Context context) {
		this.proxy = proxy;
		this.context = context;
	}

	public void startProxy() {
		proxy.startProxy(context);
	}

	public boolean isProxyRunning() {
		return proxy.isProxyRunning();
	}

	public void exitProxy() {
		proxy.exitProxy();
	}

	public void deleteProxyFiles() {
		new File(context.getFilesDir(), proxy.getProxyFileName()).delete();
	}

	public String getProxyServer() {
		return "http://127.0.0.1:" + proxy.getProxyPort();
	}
}

package com.mirono.epg.ap;

import android.content.Context;

/** The play proxy daemon: its ports and file, and how it starts and stops. */
public interface IProxy {
	void startProxy(Context context);

	boolean isProxyRunning();

	void exitProxy();

	String getProxyPort();

	String getProxyExitPort();

	String getProxyFileName();
}

package com.selmetra.appstore.push;

import java.util.Map;

/** Hears the push server start, stop and receive files. */
public interface OnPushListener {
	/**
	 * resultType is 0 when the server started and 1 when its start threw.
	 */
	void onStart(String httpAddress, int port, int resultType);

	void onStop(String httpAddress, int port);

	void onPush(String url, Map<String, String> apkinfo, int install_status);
}

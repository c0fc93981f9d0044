package com.selmetra.appstore.push;

import android.content.Context;

/** What the push server is started with: its folder, port, listener and context. */
public class LaunchHelper {
	/**
	 * Package-private because PushLauncher reads dir and port directly to fill Constant.
	 */
	final String dir;
	final int port;
	/**
	 * May be null; PushLauncher checks it before each callback.
	 */
	private final OnPushListener listener;
	private final Context context;

	public LaunchHelper(String dir, int port, OnPushListener listener, Context context) {
		this.dir = dir;
		this.port = port;
		this.listener = listener;
		this.context = context;
	}

	public OnPushListener getOnPushListener() {
		return listener;
	}

	public Context getContext() {
		return context;
	}
}

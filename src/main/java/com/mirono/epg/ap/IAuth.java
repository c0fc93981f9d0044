package com.mirono.epg.ap;

import android.content.Context;

/** The auth daemon: its port, its file and how it is started. */
public interface IAuth {
	String getAuthPort();

	int getMd5Port();

	String getAuthFileName();

	/** Copies the daemon from the assets when needed and starts it. */
	void startAuth(Context context);
}

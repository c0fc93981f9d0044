package com.mirono.epg.ap;

import android.content.Context;

/** The auth daemon's defaults. */
public class MironoStandardAuth implements IAuth {
	public String getAuthPort() {
		return "18080";
	}

	public int getMd5Port() {
		return 18080;
	}

	public String getAuthFileName() {
		return "mironoauth";
	}

	public void startAuth(Context context) {
		Daemons.start(context, getAuthFileName());
	}
}

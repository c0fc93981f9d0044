package com.mirono.epg.ap;

/** The user the auth daemon answered with. */
public class User {
	String oemid, uid, hid;

	public String getOemid() {
		return oemid;
	}

	public String getUid() {
		return uid;
	}

	public String getHid() {
		return hid;
	}
}

package com.quadarex.bean;

import java.io.Serializable;

/**
 * All fields are public and start as null or false; nothing here sets them.
 */
public class SelfBuiltItem implements Serializable {
	public String id, url, duration, startTime, title, download_url, sourceFrom, qrimg;
	public boolean isAd;
}

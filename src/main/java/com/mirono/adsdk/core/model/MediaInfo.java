package com.mirono.adsdk.core.model;

/**
 * One media of an ad position, as the ad XML's mediainfo gives it. All fields are raw strings.
 */
@SuppressWarnings("serial")
public class MediaInfo {
	/**
	 * Every field stays null until something sets it.
	 */
	public String type = null;
	public String length = null;
	public String isinteraction = null;
	public String content = null;
	public String hreflink = null;
	public String source = null;
	public String reportvalue = null;
	public InnerPos innerPos = null;
}

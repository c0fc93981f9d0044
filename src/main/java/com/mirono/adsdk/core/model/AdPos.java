/*
 * One ad slot: type code, start and total length as strings, and its media.
 */
package com.mirono.adsdk.core.model;

import java.util.List;

@SuppressWarnings("serial")
public class AdPos{
	public String pos = null;
	public String starttime = null;
	public String alllength = null;
	public List<MediaInfo> mediaInfoList = null;
}

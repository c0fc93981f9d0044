/*
 * Plain holder of play-request result fields, all strings defaulting to null. Nothing is validated
 * or converted here, so numeric and flag values stay as text.
 */
package com.mirono.adsdk.core.model;

@SuppressWarnings("serial")
public class PlayInfo {
	public String reqno = null;
	public String status = null;
	public String resultdesc = null;
	public String play_url = null;
	public String delaydeduct = null;
	public String delaytime = null;
	public String pid = null;
	public String ispay = null;
	public String isfree = null;
	public String proto = null;
	public String priview = null;
	public String time = null;
	public String stime = null;
	public String etime = null;
	public String cdnType = null;
}

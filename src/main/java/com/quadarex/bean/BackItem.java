/*
 * Mutable record of one back item: ids, channel, times, title, keyword, date, subscription flag,
 * duration.
 */
package com.quadarex.bean;

public class BackItem {
	public int id;
	public String channelString;
	public String startTime;
	public String endTime;
	public String title;
	public String keyWord;
	public int menuId;
	public String date;
	public boolean isSubcribe;
	public String duration;
}

/*
 * Serializable, mutable channel record. The three string lists start null, every other String
 * field defaults to empty, the two ints default to 0 and isLoop defaults to false.
 */
package com.quadarex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Channel implements Serializable {
	public static final long serialVersionUID = 1L;

	/**
	 * Null until assigned, unlike the String fields below, so callers must check before iterating.
	 */
	public ArrayList<String> urlList; 

	public ArrayList<String> p2pList;

	public ArrayList<String> urlNameList; // 清晰度名称

	public String numid = "";

	public String img = "";

	public String id = "";

	public String title = "";

	public String url = "";

	public String icon = "";

	public String mark = "";

	public String epg = "";

	public String replay = "";

	public String cid = ""; // 菜单编号

	public int tn = 0; // 菜单中的相对位置
	
	public String type = "";

	public String himg = "";

	public String code = "";
	
	public boolean isLoop = false;

	public String server = "";

	public String format = "";

	public String tvId = "";
	
	public String newestContent = "";
	
	public int prioritySource = 0;
	
	public String durcation = "";

}

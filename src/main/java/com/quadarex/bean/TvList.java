/*
 * Serializable bundle of channels, an Integer-to-String menu, an id list and a server string; the
 * collections start null.
 */
package com.quadarex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class TvList implements Serializable {
	public static final long serialVersionUID = 1L;
	
	public ArrayList<Channel> channels;
	public HashMap<Integer, String> menu;
	public ArrayList<Integer> ids;
	public String server;
}

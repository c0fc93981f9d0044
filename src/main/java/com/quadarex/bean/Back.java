/*
 * Holds a time-string list and a list of BackItem lists, both initially empty.
 */
package com.quadarex.bean;

import java.util.ArrayList;

public class Back {
	public ArrayList<String> timeList = new ArrayList<String>();
	public ArrayList<ArrayList<BackItem>> backList = new ArrayList<ArrayList<BackItem>>();
}

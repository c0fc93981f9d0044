/*
 * Mutable record of five String fields, each defaulting to empty rather than null.
 */
package com.quadarex.bean;

public class LunBoItem {
	public String id = "";
	public String url = "";
	public String time = "";
	public String title = "";
	public String sourceFrom = "";
}

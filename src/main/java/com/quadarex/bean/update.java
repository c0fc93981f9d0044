/*
 * Mutable record of a name, detail, int version code and url.
 */
package com.quadarex.bean;

public class update{
	public String name;
	public String detail;
	public int versioncode;
	public String url;
}

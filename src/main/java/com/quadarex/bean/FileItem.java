/*
 * Mutable record pairing a file path and name with an int type.
 */
package com.quadarex.bean;

public class FileItem {
	public String path;
	public String name;
	public int type;
}

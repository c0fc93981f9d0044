/*
 * Plain string fields for one inner media item: size, content, positions and source.
 */
package com.mirono.adsdk.core.model;

@SuppressWarnings("serial")
public class InnerMedia {
	public String width = null;
	public String height = null;
	public String content = null;
	public String mediapos = null;
	public String txtpos = null;
	public String innsersource = null;
}

/*
 * A position code paired with its list of inner media items.
 */
package com.mirono.adsdk.core.model;

import java.util.List;

@SuppressWarnings("serial")
public class InnerPos {
	public String pos = null;
	public List<InnerMedia> innerMediaList = null;
}

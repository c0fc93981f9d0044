/*
 * Holds registration data: a default ad interface and report URL plus a list of per-position
 * entries.
 */
package com.belsalio.sdk.core.base;

import java.util.List;

/**
 * 注册信息
 *
 */
public class AdRegister extends BaseItem{
	public String defaultadinf;
	public String defaultreporturl;
	public List<Adposinfo> adposs;

	public class Adposinfo{
		public String pos;
		public String frequency;
		public String type;
		public String gtype;

	}

	/**
	 * Returns a new empty Adposinfo bound to this instance on each call; it is never added to
	 * adposs.
	 */
	public Adposinfo getAdpos(){

		return new Adposinfo();

	}
	
}

/*
 * Holds one ad position as public mutable fields: its id, media list, report URL, interface, total
 * length and version. toString prints only the first media item.
 */
package com.belsalio.sdk.core.base;

import java.util.List;

/**
 * 广告位实体信息,各个字段参照素材接口说明
 */
public class AdPos extends BaseItem{
	
	public String id;	    
	public List<MediaInfo> mediaInfoList;
	public String reportUrl;
	public String adInterface;
	public String alllength;		// 广告总长度
	public String version;
	
	@Override
	public String toString() {
		// 只输出第一个素材
		String firstMedia = (mediaInfoList == null || mediaInfoList.isEmpty()) ? null : String.valueOf(mediaInfoList.get(0));
		// alllength and version never appear in this string, and a null or empty media list prints
		// as null.
		return "AdPos [id=" + id + ", mediaInfoList=" + firstMedia + ", reportUrl=" + reportUrl + ", adInterface=" + adInterface + "]";
	}
}

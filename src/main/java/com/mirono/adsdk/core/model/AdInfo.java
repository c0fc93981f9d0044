/*
 * Parsed ad response holding a user cache string, a report URL and a list of ad slots. Both
 * lookups scan that list in order and return the first match or null: one matches by type string,
 * the other by whether a scene ad covers a playback second.
 */
package com.mirono.adsdk.core.model;

import com.mirono.adsdk.core.AdType;

import java.util.List;

@SuppressWarnings("serial")
public class AdInfo {
	public String usercache = null;
	public String reporturl = null;
	public List<AdPos> adPosList = null;

	public AdPos getAdPosByType(String adtype) {
		AdPos adPos = null;
		if (adPosList != null) {
			for (AdPos curAdPos : adPosList) {
				if (adtype.equals(curAdPos.pos)) {
					adPos = curAdPos;
					break;
				}
			}

		}
		return adPos;
	}

	/**
	 * 查找在给定秒数正在播放的场景广告（类型 705）
	 * 
	 * @param position 播放位置（秒）
	 * @return 匹配的广告位，没有则为 null
	 */
	public AdPos getSceneAdByStartTime(int position) {
		AdPos adPos = null;
		if (adPosList != null) {
			for (AdPos curAdPos : adPosList) {
				if (AdType.AD_SCENE.equals(curAdPos.pos)) {
					// starttime and alllength must be numeric strings, or parseInt throws. The
					// range is half-open, so start 10 with length 5 matches seconds 10 to 14 but
					// not 15.
					int startTime = Integer.parseInt(curAdPos.starttime);
					int allTime = Integer.parseInt(curAdPos.alllength);
					int endTime = startTime + allTime;

					if (position >= startTime && position < endTime) {
						adPos = curAdPos;
						break;
					}
				}
			}

		}
		return adPos;
	}
}

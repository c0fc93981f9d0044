package com.mirono.epg.corelib.model.play;

/** A film's play information, as the auth daemon tells it. */
public class PlayInfo {
	public String status, playUrl, isPay, isFree, time;
}

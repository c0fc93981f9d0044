package com.mirono.epg.ap;

/** An authorised play: the URL to play, through the proxy. */
public class Ad {
	/**
	 * Set once at construction and never changed.
	 */
	private final String playUrl;

	public Ad(String playUrl) {
		this.playUrl = playUrl;
	}

	public String getPlayUrl() {
		return playUrl;
	}
}

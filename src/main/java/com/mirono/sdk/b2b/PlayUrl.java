package com.mirono.sdk.b2b;

/** The play authorisation's answer. */
public class PlayUrl {
	private String status, return_url, play_url;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setReturn_url(String return_url) {
		this.return_url = return_url;
	}

	/**
	 * The only field read back; status and return_url have no getter here.
	 */
	public String getPlay_url() {
		return play_url;
	}

	public void setPlay_url(String play_url) {
		this.play_url = play_url;
	}
}

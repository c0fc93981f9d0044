/*
 * Immutable record of one ad playback snapshot, holding a type, status, duration and two
 * positions. All are set once in the constructor and only read back through getters or toString.
 */
package com.mirono.adsdk.core.event;

public class AdLog {
	private String adType = null;
	private int status = 0;
	private int duration = 0;
	private int adPosition = 0;
	private int currentPosition = 0;

	public AdLog(String adType, int status, int duration, int adPosition,
			int currentPosition) {
		super();
		this.adType = adType;
		this.status = status;
		this.duration = duration;
		this.adPosition = adPosition;
		this.currentPosition = currentPosition;
	}

	@Override
	public String toString() {
		// Joins the fields with slashes after an "AdLog" prefix, so AdLog("pre", 1, 30, 5, 12)
		// gives "AdLog/pre/1/30/5/12". A null adType is appended as the text "null".
		StringBuffer sb = new StringBuffer("AdLog");
		sb.append("/").append(adType).append("/").append(status).append("/")
				.append(duration).append("/").append(adPosition).append("/")
				.append(currentPosition);
		return sb.toString();
	}

	/**
	 * @return the adType
	 */
	public String getAdType() {
		return adType;
	}

	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @return the duration
	 */
	public int getDuration() {
		return duration;
	}

	/**
	 * @return the adPosition
	 */
	public int getAdPosition() {
		return adPosition;
	}

	/**
	 * @return the currentPosition
	 */
	public int getCurrentPosition() {
		return currentPosition;
	}

	
}

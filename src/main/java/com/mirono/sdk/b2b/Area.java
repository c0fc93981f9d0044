package com.mirono.sdk.b2b;

/**
 * One row of the city code table: pairs an hljId with the mironoId that replaces it, plus a display
 * name.
 */
public class Area {
	private String hljId;
	private String mironoId;
	private String name;

	public String getHljId() {
		return hljId;
	}

	public void setHljId(String hljId) {
		this.hljId = hljId;
	}

	public String getMironoId() {
		return mironoId;
	}

	public void setMironoId(String mironoId) {
		this.mironoId = mironoId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	
}

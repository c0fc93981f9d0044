package com.mirono.magictv.corelib.model.channel;

import java.util.List;

/** Today's programme guide: its categories of channels. */
public class TodayProgramInfo {
	private String status;
	private String requestTime;
	private String message;
	private List<AssortItem> assortList;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRequestTime() {
		return requestTime;
	}

	public void setRequestTime(String requestTime) {
		this.requestTime = requestTime;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<AssortItem> getAssortList() {
		return assortList;
	}

	public void setAssortList(List<AssortItem> assortList) {
		this.assortList = assortList;
	}
}

package com.mirono.magictv.corelib.model.channel;

import java.util.List;

/** One channel's programme list. */
public class ChannelProgramInfo {
	private String status;
	private String message;
	private List<DateItem> dateList;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<DateItem> getDateList() {
		return dateList;
	}

	public void setDateList(List<DateItem> dateList) {
		this.dateList = dateList;
	}
}

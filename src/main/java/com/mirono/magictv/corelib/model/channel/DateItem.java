package com.mirono.magictv.corelib.model.channel;

import java.util.List;

/** One day of a channel's programmes. */
public class DateItem {
	private String date;
	private List<ProgramItem> programList;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<ProgramItem> getProgramList() {
		return programList;
	}

	public void setProgramList(List<ProgramItem> programList) {
		this.programList = programList;
	}
}

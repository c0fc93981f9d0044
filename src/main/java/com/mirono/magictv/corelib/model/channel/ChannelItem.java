package com.mirono.magictv.corelib.model.channel;

import java.util.List;

/** A channel and its days of programmes. */
public class ChannelItem {
	private String channelId;
	private String title;
	private String isBackView;
	private String sequence;
	private String isLive;
	private String cp;
	private List<DateItem> dateList;

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIsBackView() {
		return isBackView;
	}

	public void setIsBackView(String isBackView) {
		this.isBackView = isBackView;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getIsLive() {
		return isLive;
	}

	public void setIsLive(String isLive) {
		this.isLive = isLive;
	}

	public String getCp() {
		return cp;
	}

	public void setCp(String cp) {
		this.cp = cp;
	}

	public List<DateItem> getDateList() {
		return dateList;
	}

	public void setDateList(List<DateItem> dateList) {
		this.dateList = dateList;
	}
}

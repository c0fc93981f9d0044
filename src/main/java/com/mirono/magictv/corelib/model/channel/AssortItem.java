package com.mirono.magictv.corelib.model.channel;

import java.util.List;

/** A category of channels. */
public class AssortItem {
	private String assortName;
	private String assortValue;
	private List<ChannelItem> channelList;

	public String getAssortName() {
		return assortName;
	}

	public void setAssortName(String assortName) {
		this.assortName = assortName;
	}

	public String getAssortValue() {
		return assortValue;
	}

	public void setAssortValue(String assortValue) {
		this.assortValue = assortValue;
	}

	public List<ChannelItem> getChannelList() {
		return channelList;
	}

	public void setChannelList(List<ChannelItem> channelList) {
		this.channelList = channelList;
	}
}

package com.mirono.magictv.corelib.model.channel;

import java.io.IOException;

/** One channel's programme list: the same tree as today's guide, for one channel. */
public class ChannelProgramInfoParser {
	private ChannelProgramInfo info;

	public void setUrl(String url) throws IOException {
		TodayProgramInfoParser parser = new TodayProgramInfoParser();
		parser.setUrl(url);
		TodayProgramInfo today = parser.getInfo();
		if (today == null) {
			return;
		}
		info = new ChannelProgramInfo();
		info.setStatus(today.getStatus());
		info.setMessage(today.getMessage());
		for (AssortItem assort : today.getAssortList()) {
			for (ChannelItem channel : assort.getChannelList()) {
				info.setDateList(channel.getDateList());
				return;
			}
		}
	}

	public ChannelProgramInfo getChannelProgramInfo() {
		return info;
	}
}

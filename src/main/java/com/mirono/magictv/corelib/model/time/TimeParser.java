package com.mirono.magictv.corelib.model.time;

import com.mirono.magictv.corelib.model.channel.TodayProgramInfoParser;

import java.io.IOException;

/** The server's time: the Time attribute of the guide's root, the only time field the files read. */
public class TimeParser {
	private String time;

	public void setUrl(String url) throws IOException {
		TodayProgramInfoParser parser = new TodayProgramInfoParser();
		parser.setUrl(url);
		time = parser.getInfo() == null ? null : parser.getInfo().getRequestTime();
	}

	public String getTime() {
		return time;
	}
}

/*
 * Parses the city code XML into a list of Area rows. START_DOCUMENT creates a fresh list, and each
 * "rel" start tag begins a new Area. The texts of the hljcode, voolecode and cityname tags that
 * follow fill that Area's fields. getList returns null until parse has run.
 */
package com.mirono.sdk.b2b;

import com.mirono.tvutils.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class AreaParser extends BaseParser {
	private List<Area> mInfo = null;
	private Area mItem = null;

	public List<Area> getList() {
		return mInfo;
	}

	@Override
	public void parse(XmlPullParser pullParser) throws Exception {
		int event = pullParser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			String name = pullParser.getName();
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				mInfo = new ArrayList<Area>();
				break;
			case XmlPullParser.START_TAG:
				// Child tags are written into whichever Area the last rel tag created, and the
				// item is added to the list only when its closing rel tag is reached.
				if ("rel".equals(name)) {
					mItem = new Area();
				}
				if ("hljcode".equals(name)) {
					String str = pullParser.nextText();
					mItem.setHljId(str);
				} else if ("voolecode".equals(name)) {
					String str = pullParser.nextText();
					mItem.setMironoId(str);
				} else if ("cityname".equals(name)) {
					String str = pullParser.nextText();
					mItem.setName(str);
				}
				break;
			case XmlPullParser.END_TAG:
				if ("rel".equals(name)) {
					mInfo.add(mItem);
				}
				break;
			}
			event = pullParser.next();
		}
	}
}

/*
 * Turns an XML program-guide reply into a TodayProgramInfo tree four levels deep: categories
 * (LiveTvSort) hold channels (LiveTv), channels hold dates (ContentSet), and dates hold programs
 * (Content). Fields keep each level's current item and its child list. A start tag creates an
 * item, adds it to its parent's list at once and opens a fresh child list. The matching end tag
 * then hands that child list to the item. Call parser() before getInfo().
 */
package com.mirono.sdk.b2b;

import com.mirono.magictv.corelib.model.channel.AssortItem;
import com.mirono.magictv.corelib.model.channel.ChannelItem;
import com.mirono.magictv.corelib.model.channel.DateItem;
import com.mirono.magictv.corelib.model.channel.ProgramItem;
import com.mirono.magictv.corelib.model.channel.TodayProgramInfo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class TodayProgramParser {

	/**
	 * Apart from info and assortList, which the start-document event resets, each of these fields
	 * changes only when its own element begins.
	 */
	private TodayProgramInfo info = null;
	private AssortItem assortItem = null;
	private ChannelItem channelItem = null;
	private DateItem dateItem = null;
	private ProgramItem programItem = null;
	private List<AssortItem> assortList = null;
	private List<ChannelItem> channelList = null;
	private List<DateItem> dateList = null;
	private List<ProgramItem> programList = null;

	private String httpMessage = null;

	public TodayProgramParser(String httpmessage) {
		this.httpMessage = httpmessage;
	}

	public TodayProgramInfo getInfo() {
		return info;
	}

	public void parser() {

		try {

			XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory
					.newInstance();
			xmlFactoryObject.setNamespaceAware(true);
			XmlPullParser xpp = xmlFactoryObject.newPullParser();

			xpp.setInput(new StringReader(httpMessage));

			int eventType = xpp.getEventType();
			String elementName = null;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// Each parse starts with a new result and an empty category list, so an
					// earlier call's result is replaced, not extended.
					info = new TodayProgramInfo();
					assortList = new ArrayList<AssortItem>();
					break;
				case XmlPullParser.START_TAG:
					elementName = xpp.getName();
					if ("LiveClassList".equalsIgnoreCase(elementName)) {
						// Here and under LiveTvSort, attribute names are compared
						// case-sensitively, while LiveTv, ContentSet and Content attributes match
						// in any case; element names always match in any case.
						int countLiveClassList = xpp.getAttributeCount();
						for (int j = 0; j < countLiveClassList; j++) {
							if ("status".equals(xpp.getAttributeName(j))) {
								info.setStatus(xpp.getAttributeValue(j));
							} else if ("Time".equals(xpp.getAttributeName(j))) {
								info.setRequestTime(xpp.getAttributeValue(j));
							}
						}
					}
					if ("Error".equalsIgnoreCase(elementName)) {
						// nextText leaves the parser on Error's end tag, and the following next()
						// steps past it.
						String error = xpp.nextText();
						info.setMessage(error);
					}
					if ("LiveTvSort".equalsIgnoreCase(elementName)) {
						assortItem = new AssortItem();
						// Channels seen from here until the next LiveTvSort go into this fresh
						// list, which is attached to the category only at the LiveTvSort end tag.
						channelList = new ArrayList<ChannelItem>();
						int countLiveTvSort = xpp.getAttributeCount();
						for (int j = 0; j < countLiveTvSort; j++) {
							if ("AssortName".equals(xpp.getAttributeName(j))) {
								assortItem.setAssortName(xpp.getAttributeValue(j));
							} else if ("AssortValue".equals(xpp
									.getAttributeName(j))) {
								assortItem.setAssortValue(xpp.getAttributeValue(j));
							}
						}
						assortList.add(assortItem);
					}
					if ("LiveTv".equalsIgnoreCase(elementName)) {
						channelItem = new ChannelItem();
						dateList = new ArrayList<DateItem>();
						int countLiveTv = xpp.getAttributeCount();
						for (int j = 0; j < countLiveTv; j++) {
							if ("TvId".equalsIgnoreCase(xpp.getAttributeName(j))) {
								channelItem.setChannelId(xpp.getAttributeValue(j));
							} else if ("Title".equalsIgnoreCase(xpp.getAttributeName(j))) {
								channelItem.setTitle(xpp.getAttributeValue(j));
							} else if ("IsBackView".equalsIgnoreCase(xpp.getAttributeName(j))) {
								channelItem.setIsBackView(xpp.getAttributeValue(j));
							} else if ("Sequence".equalsIgnoreCase(xpp.getAttributeName(j))) {
								channelItem.setSequence(xpp.getAttributeValue(j));
							} else if ("isLive".equalsIgnoreCase(xpp.getAttributeName(j))) {
								channelItem.setIsLive(xpp.getAttributeValue(j));
							} else if ("cp".equalsIgnoreCase(xpp.getAttributeName(j))) {
								channelItem.setCp(xpp.getAttributeValue(j));
							}
						}
						// The channel is added now, so list order follows document order; its date
						// list is linked later, at the LiveTv end tag.
						channelList.add(channelItem);
					}
					if ("ContentSet".equalsIgnoreCase(elementName)) {
						dateItem = new DateItem();
						programList = new ArrayList<ProgramItem>();
						int countContentSet = xpp.getAttributeCount();
						for (int j = 0; j < countContentSet; j++) {
							if ("PlayDate".equalsIgnoreCase(xpp.getAttributeName(j))) {
								dateItem.setDate(xpp.getAttributeValue(j));
							}
						}
						dateList.add(dateItem);
					}
					if ("Content".equalsIgnoreCase(elementName)) {
						programItem = new ProgramItem();
						int countContent = xpp.getAttributeCount();
						for (int j = 0; j < countContent; j++) {
							// PlayerTime is stored as the program's start time.
							if ("PlayerTime".equalsIgnoreCase(xpp.getAttributeName(j))) {
								programItem.setStartTime(xpp.getAttributeValue(j));
							} else if ("StopTime".equalsIgnoreCase(xpp.getAttributeName(j))) {
								programItem.setStopTime(xpp.getAttributeValue(j));
							} else if ("ProgramName".equalsIgnoreCase(xpp.getAttributeName(j))) {
								programItem.setProgramName(xpp.getAttributeValue(j));
							} else if ("Mid".equalsIgnoreCase(xpp.getAttributeName(j))) {
								programItem.setMid(xpp.getAttributeValue(j));
							} else if ("Fid".equalsIgnoreCase(xpp.getAttributeName(j))) {
								programItem.setFid(xpp.getAttributeValue(j));
							} else if ("Sid".equalsIgnoreCase(xpp.getAttributeName(j))) {
								programItem.setSid(xpp.getAttributeValue(j));
							}
						}
						// Content has no end-tag handling because a program has no children; it is
						// complete once its attributes are copied.
						programList.add(programItem);
					}
					break;
				// Each end tag links a finished child list to the item still held in the matching
				// field, so input cut off before an end tag leaves that item without its list.
				case XmlPullParser.END_TAG:
					elementName = xpp.getName();
					if ("LiveClassList".equalsIgnoreCase(elementName)) {
						info.setAssortList(assortList);
					}
					if ("LiveTvSort".equalsIgnoreCase(elementName)) {
						assortItem.setChannelList(channelList);
					}
					if ("LiveTv".equalsIgnoreCase(elementName)) {
						channelItem.setDateList(dateList);
					}
					if ("ContentSet".equalsIgnoreCase(elementName)) {
						// For example, a ContentSet with two Content children yields one DateItem
						// whose programList holds two ProgramItems in document order.
						dateItem.setProgramList(programList);
					}
					break;
				default:
					break;
				}
				// 游标下移
				eventType = xpp.next();
			}
		} catch (Exception ex) {
			// Errors are only printed, so getInfo may return a partly built tree, or null if setup
			// failed.
			ex.printStackTrace();
		}

	}
}

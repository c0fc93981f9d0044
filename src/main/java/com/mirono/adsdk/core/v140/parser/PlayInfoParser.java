/*
 * Reads a play-info XML string into one PlayInfo. The object is created at document start, and
 * every start tag goes to setPropertyByTag, which copies the text of known tags into matching
 * fields. Tags are matched by name alone at any depth, so a later duplicate overwrites an earlier
 * value and unknown tags are ignored.
 */
package com.mirono.adsdk.core.v140.parser;

import com.mirono.adsdk.core.model.PlayInfo;
import com.mirono.adsdk.core.util.Lg;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 对PlayInfo进行解析
 * 
 */
public class PlayInfoParser extends AbstractParser<PlayInfo> {

	/**
	 * Returns null on XmlPullParserException or IOException, after printing the stack trace.
	 */
	public PlayInfo parse(String xmlSrc) {
		PlayInfo result = null;
		try {
			XmlPullParser xpp = getPullParser(xmlSrc);
			result = doParse(xpp);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	private PlayInfo doParse(XmlPullParser xpp) throws XmlPullParserException,
			IOException {
		PlayInfo playInfo = null;
		String tag = null;
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				Lg.i("PlayInfo parse document start...");
				// A freshly set-up parser reports START_DOCUMENT first, so playInfo exists before
				// any tag is handled.
				playInfo = new PlayInfo();
				break;
			case XmlPullParser.START_TAG:
				tag = xpp.getName();
				// The result is reassigned here, so once it is null it stays null for the rest of
				// the document.
				playInfo = setPropertyByTag(playInfo, tag, xpp);
				break;
			default:
				break;
			}
			eventType = xpp.next();
		}
		Lg.i("PlayInfo parse document end...");
		return playInfo;
	}

	private PlayInfo setPropertyByTag(PlayInfo playInfo, String tag,
			XmlPullParser xpp) throws XmlPullParserException, IOException {
		if (playInfo == null) {
			Lg.e("setPropertyByTag/object playInfo is null !");
			return null;
		}
		// Values are stored as raw, untrimmed text; an element that holds child elements makes
		// nextText throw.
		if ("reqno".equals(tag)) {
			playInfo.reqno = xpp.nextText();
		} else if ("status".equals(tag)) {
			playInfo.status = xpp.nextText();
		} else if ("resultdesc".equals(tag)) {
			playInfo.resultdesc = xpp.nextText();
		} else if ("play_url".equals(tag)) {
			playInfo.play_url = xpp.nextText();
		} else if ("delaydeduct".equals(tag)) {
			playInfo.delaydeduct = xpp.nextText();
		} else if ("delaytime".equals(tag)) {
			playInfo.delaytime = xpp.nextText();
		} else if ("pid".equals(tag)) {
			playInfo.pid = xpp.nextText();
		} else if ("ispay".equals(tag)) {
			playInfo.ispay = xpp.nextText();
		} else if ("isfree".equals(tag)) {
			playInfo.isfree = xpp.nextText();
		} else if ("proto".equals(tag)) {
			playInfo.proto = xpp.nextText();
		} else if ("priview".equals(tag)) {
			playInfo.priview = xpp.nextText();
		} else if ("time".equals(tag)) {
			playInfo.time = xpp.nextText();
		} else if ("stime".equals(tag)) {
			playInfo.stime = xpp.nextText();
		} else if ("etime".equals(tag)) {
			playInfo.etime = xpp.nextText();
		} else if ("cdntype".equals(tag)) {
			playInfo.cdnType = xpp.nextText();
		}
		return playInfo;
	}

}

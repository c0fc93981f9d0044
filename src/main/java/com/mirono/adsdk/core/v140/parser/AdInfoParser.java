/*
 * Turns an ad-info XML string into an AdInfo tree. The document loop creates the AdInfo at the
 * adinfo tag, and each nested level (adpos, mediainfo, innerpos, innermedia) has its own method.
 * That method is called while the parser sits on the element's start tag and returns at the
 * matching end tag. Each level builds its object from the start tag's attributes and child text,
 * then appends it to a list the caller has already created. For example, an adinfo holding one
 * adpos with two mediainfo elements yields an adPosList of size 1 whose mediaInfoList has size 2.
 */
package com.mirono.adsdk.core.v140.parser;

import com.mirono.adsdk.core.model.AdInfo;
import com.mirono.adsdk.core.model.AdPos;
import com.mirono.adsdk.core.model.InnerMedia;
import com.mirono.adsdk.core.model.InnerPos;
import com.mirono.adsdk.core.model.MediaInfo;
import com.mirono.adsdk.core.util.Lg;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 对AdInfo进行解析
 * 
 */
public class AdInfoParser extends AbstractParser<AdInfo> {

	/**
	 * Returns null when the XML is malformed or holds no adinfo element; parser exceptions are
	 * only printed, while runtime exceptions such as those from a null xmlSrc propagate.
	 */
	public AdInfo parse(String xmlSrc) {
		AdInfo result = null;
		try {
			XmlPullParser xpp = getPullParser(xmlSrc);
			result = doParseAdInfo(xpp);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Walks events until END_DOCUMENT; unknown tags are skipped, and a second adinfo tag would
	 * replace the first result.
	 */
	private AdInfo doParseAdInfo(XmlPullParser xpp)
			throws XmlPullParserException, IOException {
		AdInfo result = null;
		String tag = null;
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				Lg.i("AdInfo parse document start...");
				break;
			case XmlPullParser.START_TAG:
				tag = xpp.getName();
				if ("adinfo".equals(tag)) {
					result = new AdInfo();
					result.adPosList = new ArrayList<AdPos>();
				} else if ("usercache".equals(tag)) {
					// usercache and reporturl rely on the adinfo tag having come first, since
					// result is still null before it.
					String usercache = xpp.nextText();
					if (usercache != null) {
						result.usercache = usercache.trim();
					}
				} else if ("reporturl".equals(tag)) {
					String reporturl = xpp.nextText();
					if (reporturl != null) {
						result.reporturl = reporturl.trim();
					}
				} else if ("adpos".equals(tag)) {
					// Hands off at the adpos start tag; on a normal return the parser is on the
					// adpos end tag, and the next() below moves past it.
					doParseAdPos(result, xpp);
				}
				break;
			default:
				break;
			}
			eventType = xpp.next();
		}
		Lg.i("AdInfo parse document end...");
		return result;
	}

	/**
	 * A null adInfo logs and returns without consuming any events.
	 */
	private void doParseAdPos(AdInfo adInfo, XmlPullParser xpp)
			throws XmlPullParserException, IOException {
		if (adInfo == null) {
			Lg.e("dpParseAdPos/object adInfo is null !");
			return;
		}
		String tag = null;
		int eventType = xpp.getEventType();
		AdPos adPos = null;
		// Loops until the end tag named adpos; the first event seen is the adpos start tag itself,
		// which creates adPos and reads its attributes.
		while (eventType != XmlPullParser.END_TAG
				|| !"adpos".equals(xpp.getName())) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				tag = xpp.getName();
				if ("adpos".equals(tag)) {
					adPos = new AdPos();
					adPos.pos = xpp.getAttributeValue(null, "pos");
					adPos.starttime = xpp.getAttributeValue(null,
							"starttime");
					adPos.alllength = xpp.getAttributeValue(null, "alllength");
				} else if ("mediainfo".equals(tag)) {
					// The list is created here, before doParseMediaInfo appends to it, and only
					// when a mediainfo child exists, so an adpos without media keeps a null list.
					if (adPos.mediaInfoList == null) {
						adPos.mediaInfoList = new ArrayList<MediaInfo>();
					}
					doParseMediaInfo(adPos, xpp);
				}
				break;
			default:
				break;
			}
			eventType = xpp.next();
		}
		if (adPos != null) {
			// The finished AdPos is appended in document order.
			adInfo.adPosList.add(adPos);
		}
	}

	/**
	 * Same pattern one level down: fills a MediaInfo from the mediainfo attributes and its source,
	 * reportvalue and innerpos children, then adds it to adPos.mediaInfoList.
	 */
	private void doParseMediaInfo(AdPos adPos, XmlPullParser xpp)
			throws XmlPullParserException, IOException {
		if (adPos == null) {
			Lg.e("dpParseAdPos/object adPos is null !");
			return;
		}
		String tag = null;
		int eventType = xpp.getEventType();
		MediaInfo mediaInfo = null;
		while (eventType != XmlPullParser.END_TAG
				|| !"mediainfo".equals(xpp.getName())) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				tag = xpp.getName();
				if ("mediainfo".equals(tag)) {
					mediaInfo = new MediaInfo();
					mediaInfo.type = xpp.getAttributeValue(null, "type");
					mediaInfo.length = xpp.getAttributeValue(null, "length");
					mediaInfo.isinteraction = xpp.getAttributeValue(null,
							"isinteraction");
					mediaInfo.content = xpp.getAttributeValue(null,
							"content");
					mediaInfo.hreflink = xpp.getAttributeValue(null,
							"hreflink");
				} else if ("source".equals(tag)) {
					// source keeps its raw text, surrounding whitespace included, unlike
					// reportvalue, which is trimmed.
					mediaInfo.source = xpp.nextText();
				} else if ("reportvalue".equals(tag)) {
					String reportvalue = xpp.nextText();
					if (reportvalue != null) {
						mediaInfo.reportvalue = reportvalue.trim();
					}
				} else if ("innerpos".equals(tag)) {
					// innerPos is attached before it is parsed, so doParseInnerPos fills it in
					// place and adds nothing itself.
					mediaInfo.innerPos = new InnerPos();
					doParseInnerPos(mediaInfo.innerPos, xpp);
				}
				break;
			default:
				break;
			}
			eventType = xpp.next();
		}
		if (mediaInfo != null) {
			adPos.mediaInfoList.add(mediaInfo);
		}

	}

	/**
	 * Reads the pos attribute and collects each innermedia child; the list stays null when there
	 * are none.
	 */
	private void doParseInnerPos(InnerPos innerPos, XmlPullParser xpp)
			throws XmlPullParserException, IOException {
		if (innerPos == null) {
			Lg.e("dpParseAdPos/object innerPos is null !");
			return;
		}
		String tag = null;
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_TAG
				|| !"innerpos".equals(xpp.getName())) {

			switch (eventType) {
			case XmlPullParser.START_TAG:
				tag = xpp.getName();
				if ("innerpos".equals(tag)) {
					innerPos.pos = xpp.getAttributeValue(null, "pos");
				} else if ("innermedia".equals(tag)) {
					if (innerPos.innerMediaList == null) {
						innerPos.innerMediaList = new ArrayList<InnerMedia>();
					}
					doParseInnerMedia(innerPos, xpp);
				}
				break;
			default:
				break;
			}
			eventType = xpp.next();
		}

	}

	/**
	 * Builds one InnerMedia from the innermedia attributes and its innsersource text, then appends
	 * it to the list doParseInnerPos created.
	 */
	private void doParseInnerMedia(InnerPos innerPos, XmlPullParser xpp)
			throws XmlPullParserException, IOException {
		if (innerPos == null) {
			Lg.e("dpParseAdPos/object innerPos is null !");
			return;
		}
		String tag = null;
		int eventType = xpp.getEventType();
		InnerMedia innerMedia = null;
		while (eventType != XmlPullParser.END_TAG
				|| !"innermedia".equals(xpp.getName())) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				tag = xpp.getName();

				if ("innermedia".equals(tag)) {
					innerMedia = new InnerMedia();
					innerMedia.width = xpp.getAttributeValue(null, "width");
					innerMedia.height = xpp
							.getAttributeValue(null, "height");
					innerMedia.content = xpp.getAttributeValue(null,
							"content");
					innerMedia.mediapos = xpp.getAttributeValue(null,
							"mediapos");
					innerMedia.txtpos = xpp
							.getAttributeValue(null, "txtpos");
				} else if ("innsersource".equals(tag)) {
					innerMedia.innsersource = xpp.nextText();
				}
				break;
			default:
				break;
			}
			eventType = xpp.next();
		}
		if (innerMedia != null) {
			innerPos.innerMediaList.add(innerMedia);
		}
	}
}

/*
 * Parses a vertical ad document into a single AdPos whose mediaInfoList holds its MediaInfo
 * entries. Entries with sourcetype 1 are expanded: RecommParser fetches and parses their source
 * text, and the returned recommendations take the entry's place. initData runs the download and
 * parse on a new thread, and parse passes any non-null result to the listener from that thread.
 */
package com.belsalio.sdk.core.model.v30.parser;

import com.belsalio.sdk.core.Utils.v30.HttpHelp;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.MediaInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VerticalAdParser extends BaseParser<AdPos> {

	private VerSuccess successListener;

	public interface VerSuccess {
		public void data(AdPos adPos);
	}

	public VerticalAdParser() {

	}

	/**
	 * Returns null on empty or malformed input, with the exception printed.
	 */
	@Override
	public AdPos parse(String xmlSrc) {
		AdPos adPos = null;
		// 解析获取的数据
		try {
			XmlPullParser xpp = getPullParser(xmlSrc);
			adPos = doParseAdInfo(xpp);

			if (adPos != null) {
				successListener.data(adPos);
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return adPos;
	}
	public void initData(final String url) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String Xml = new HttpHelp().Get(url);
					parse(Xml);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * Every adpos start tag overwrites adPos.id, so with several adpos elements the last one's pos
	 * is kept, and all entries go into one list.
	 */
	private AdPos doParseAdInfo(XmlPullParser xpp)
			throws XmlPullParserException, IOException {
		AdPos adPos = null;
		MediaInfo mediainfo = null;
		List<MediaInfo> mediainfoList = null;
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String tag = xpp.getName();
			if (eventType == XmlPullParser.START_DOCUMENT) {
				adPos = new AdPos();
				mediainfoList = new ArrayList<MediaInfo>();
				mediainfo = new MediaInfo();
			} else if (eventType == XmlPullParser.START_TAG) {
				mediainfo = setPropertyByTag(adPos, mediainfo, tag, xpp);
			} else if (eventType == XmlPullParser.END_TAG) {
				if ("mediainfo".equals(tag)) {
					// 如果是推荐广告，先请求地址再解析数据
					if ("1".equals(mediainfo.getSourcetype())) {
						RecommParser parser = new RecommParser();

						if (mediainfo.getSource() != null) {

							List<MediaInfo> initData = parser.initData(
									mediainfo.getSource(), mediainfo);
							if(initData!=null){
								
								mediainfoList.addAll(initData);
							}
							
						}
					} else {
						mediainfoList.add(mediainfo);
					}
					// Fresh object for the next mediainfo element, so no fields carry over between
					// entries.
					mediainfo = new MediaInfo();
				}
			}
			eventType = xpp.next();
		}
		adPos.mediaInfoList = mediainfoList;
		return adPos;
	}

	private MediaInfo setPropertyByTag(AdPos adPos, MediaInfo mediainfo,
			String eventName, XmlPullParser xpp) throws XmlPullParserException,
			IOException {
		// adPos is set at START_DOCUMENT, the parser's first event, so this guard returns null
		// only if called before that.
		if (adPos == null) {
			return null;
		}
		// Returns early because an adpos start tag carries nothing for the MediaInfo.
		if ("adpos".equals(eventName)) {
			String id = xpp.getAttributeValue(null, "pos");
			adPos.id = id;
			return mediainfo;
		} else if ("mediainfo".equals(eventName)) {

			String sourcetype = xpp.getAttributeValue(null, "sourcetype");
			String name = xpp.getAttributeValue(null, "name");
			mediainfo.setSourcetype(sourcetype);
			mediainfo.setName(name);
			String viewtype = xpp.getAttributeValue(null, "viewtype");
			mediainfo.setViewtype(viewtype);

		} else if ("source".equals(eventName)) {

			// Unlike EpgPlayerParser, source here reads only the element's text, which for
			// sourcetype 1 is the recommendation URL.
			String Source = xpp.nextText().trim();
			mediainfo.setSource(Source);

		} else if ("reportvalue".equals(eventName)) {

			String reportvalue = xpp.nextText().trim();

			mediainfo.setReportvalue(reportvalue);
		} else if ("skipinfo".equals(eventName)) {

			String skiptype = xpp.getAttributeValue(null, "skiptype");
			mediainfo.setSkiptype(skiptype);

		} else if ("url".equals(eventName)) {

			String url = xpp.nextText().trim();
			mediainfo.setUrl(url);
		} else if ("apkinfo".equals(eventName)) {

			String Packages = xpp.getAttributeValue(null, "pkgname");
			String action = xpp.getAttributeValue(null, "action");
			String activity = xpp.getAttributeValue(null, "activity");
			mediainfo.setPkgname(Packages);
			mediainfo.setAction(action);
			mediainfo.setActivity(activity);
			String apkinfo = xpp.nextText().trim();
			mediainfo.setApkinfo(apkinfo);
		}
		return mediainfo;
	}

	/**
	 * Replaces any earlier listener; parse uses whichever listener is set when parsing finishes.
	 */
	public void setOnSuccessListener(VerSuccess success) {
		successListener = success;
	}
}

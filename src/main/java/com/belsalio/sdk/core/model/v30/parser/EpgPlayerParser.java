/*
 * Parses an adinfo XML document into a list of AdPos, each holding the MediaInfo entries found
 * inside its adpos element. parse builds the pull parser, runs doParseAdInfo and hands the list to
 * the listener registered with setOnSuccessListener. initData first fetches the XML over HTTP on a
 * new thread, so on that path the listener runs on the background thread. doParseAdInfo owns the
 * current AdPos, MediaInfo and list, while setPropertyByTag fills the current MediaInfo from each
 * start tag and returns it.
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

// <adinfo version="1.0">
// <adpos pos ="adpos0" alllength="30" repeat="false">
// <mediainfo sourcetype="0" name="left" viewtype="1" length="15"
// starttime="0">
// <innerpos starttime="N"></innerpos>
// <innermedia name="" viewtype="1" length="60">
// <innersource content="SRC" width="N" height="N" namepos="file:///">
// </innersource>
// </innermedia>
// <source content="SRC" namepos="file:///" mediapos="OTHER" width="N"
// height="N">
// </source>
// <reportvalue>E01|E02|E04</reportvalue>
// <skipinfo skiptype="0" keyvalue="url" tips="msg"></skipinfo>
// </mediainfo>
// </adpos>
// <adpos pos = "adpos1" alllength="150" repeat="false">
// <mediainfo sourcetype="0" name="Allscreen" viewtype="1" length="60"
// starttime="1">
// <innerpos starttime="2">
// </innerpos>
// <innermedia name="" viewtype="1" length="30">
// <innersource content="SRC" width="N" height="N" namepos="file:///">
// </innersource>
// </innermedia>
// <source content="SRC" namepos="file:///" mediapos="OTHER" width="N"
// height="N">
// </source>
// <reportvalue>E01|E02|E04</reportvalue>
// <skipinfo skiptype="0" keyvalue="url" tips="msg"></skipinfo>
// </mediainfo>
// </adpos>
// <adpos pos="adposb2">
// <mediainfo sourcetype="1" amaid="" name="" >
// <url></url>
// </mediainfo>
// </adpos>
// </adinfo>

public class EpgPlayerParser extends BaseParser {
	/**
	 * Optional; parse skips the callback when it is null, and the callback is reached only when
	 * parsing throws nothing.
	 */
	private EpgPlayerSuccess successListener;

	public interface EpgPlayerSuccess {
		void data(List<AdPos> adPoslist);
	}

	public EpgPlayerParser() {
	}

	/**
	 * Returns null when the input is null, empty or malformed, or reading fails; the exceptions
	 * are printed and not rethrown, and the listener is not called in those cases.
	 */
	@Override
	public List<AdPos> parse(String xmlSrc) {
		List<AdPos> adPoslist = null;
		try {

			XmlPullParser xpp = getPullParser(xmlSrc);
			adPoslist = doParseAdInfo(xpp);

			if (successListener != null) {
				successListener.data(adPoslist);
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return adPoslist;
	}

	/**
	 * Returns at once; the download and parse happen on a new thread, and the result reaches the
	 * caller only through the success listener. An IOException from the request is printed and
	 * nothing is delivered.
	 */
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
	 * Runs a single pass from START_DOCUMENT to END_DOCUMENT, matching tags by name at any depth.
	 * Example: two adpos elements, each with one mediainfo, produce a two-element list in which
	 * each AdPos holds a one-element mediaInfoList.
	 */
	private List<AdPos> doParseAdInfo(XmlPullParser xpp)
			throws XmlPullParserException, IOException {
		AdPos adPos = null;
		MediaInfo mediainfo = null;
		List<AdPos> adPoslist = null;
		List<MediaInfo> mediainfoList = null;
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String tag = xpp.getName();
			if (eventType == XmlPullParser.START_DOCUMENT) {

				// START_DOCUMENT is the first event, so these holders exist before any start tag
				// dereferences them.
				adPos = new AdPos();
				mediainfoList = new ArrayList<MediaInfo>();
				mediainfo = new MediaInfo();
				adPoslist = new ArrayList<AdPos>();

			} else if (eventType == XmlPullParser.START_TAG) {
				
				// adinfo is the root, so its version lands on the first AdPos only; later AdPos
				// objects are created after that tag has passed.
				if ("adinfo".equals(tag)) {
					adPos.version = xpp.getAttributeValue(null, "version");
				
				}
				if ("adpos".equals(tag)) {
					String id = xpp.getAttributeValue(null, "pos");
					adPos.id = id;
					adPos.alllength = xpp.getAttributeValue(null, "alllength");
					
				}
				
				// Also runs for adinfo and adpos, which match no branch in setPropertyByTag and
				// leave the MediaInfo unchanged.
				mediainfo = setPropertyByTag(adPos, mediainfo, tag, xpp);
				
			} else if (eventType == XmlPullParser.END_TAG) {
				// Closing a mediainfo commits the filled object and starts a blank one, so fields
				// never carry over between entries.
				if ("mediainfo".equals(tag)) {
					mediainfoList.add(mediainfo);
					mediainfo = new MediaInfo();
				}else if ("adpos".equals(tag)) {
					// Closing an adpos attaches its collected entries and resets both holders for
					// the next adpos; entries collected before this point all go to this AdPos.
					adPos.mediaInfoList = mediainfoList;
					adPoslist.add(adPos);
					mediainfoList = new ArrayList<MediaInfo>();
					adPos = new AdPos();
				}
			}
			eventType = xpp.next();
		}

		return adPoslist;
	}

	/**
	 * Writes the attributes or text of one known tag into mediainfo and returns the same object;
	 * unknown tags leave it as is. nextText moves the parser to the matching end tag, so the
	 * caller's next() steps past it and doParseAdInfo never sees that END_TAG.
	 */
	private MediaInfo setPropertyByTag(AdPos adPos, MediaInfo mediainfo,
			String tag, XmlPullParser xpp) throws XmlPullParserException,
			IOException {

		if ("mediainfo".equals(tag)) {
			String sourcetype = xpp.getAttributeValue(null, "sourcetype");
			String name = xpp.getAttributeValue(null, "name");
			mediainfo.setSourcetype(sourcetype);
			mediainfo.setName(name);
			String viewtype = xpp.getAttributeValue(null, "viewtype");
			String length = xpp.getAttributeValue(null, "length");
			String starttime = xpp.getAttributeValue(null, "starttime");
			String amid = xpp.getAttributeValue(null, "amid");
			// Attributes absent from the tag come back null from getAttributeValue and are stored
			// as null.
			mediainfo.setAmid(amid);
			mediainfo.setLength(length);
			mediainfo.setViewtype(viewtype);
			
			mediainfo.setStarttime(starttime);
		} else if ("source".equals(tag)) {
			
			String width = xpp.getAttributeValue(null, "width");
			String height = xpp.getAttributeValue(null, "height");
			String content = xpp.getAttributeValue(null, "content");
			String namepos = xpp.getAttributeValue(null, "namepos");
			String mediapos = xpp.getAttributeValue(null, "mediapos");
			mediainfo.setContent(content);
			mediainfo.setNamepos(namepos);
			mediainfo.setMediapos(mediapos);
			mediainfo.setWidth(width);
			mediainfo.setHeight(height);
			// Must follow the attribute reads, because nextText leaves the parser on the end tag,
			// where attributes no longer apply; the same order holds for apkinfo and innersource.
			String Source = xpp.nextText().trim();
			mediainfo.setSource(Source);
			
		} else if ("reportvalue".equals(tag)) {
			
			String reportvalue = xpp.nextText().trim();
			
			mediainfo.setReportvalue(reportvalue);
		} else if ("skipinfo".equals(tag)) {
			
			String skiptype = xpp.getAttributeValue(null, "skiptype");
			String keyvalue = xpp.getAttributeValue(null, "keyvalue");
			String tips = xpp.getAttributeValue(null, "tips");
			mediainfo.setSkiptype(skiptype);
			mediainfo.setKeyvalue(keyvalue);
			mediainfo.setTips(tips);
			
		} else if ("url".equals(tag)) {
			
			String url = xpp.nextText().trim();
			mediainfo.setUrl(url);
		} else if ("apkinfo".equals(tag)) {
			
			String Packages = xpp.getAttributeValue(null, "pkgname");
			String action = xpp.getAttributeValue(null, "action");
			String activity = xpp.getAttributeValue(null, "activity");
			mediainfo.setPackages(Packages);
			mediainfo.setAction(action);
			mediainfo.setActivity(activity);
			String apkinfo = xpp.nextText().trim();
			mediainfo.setApkinfo(apkinfo);
		}
		// This is a separate chain from the one above, but one tag matches at most one name, so
		// the split does not change the result. The inner tags fill inner fields of the same
		// MediaInfo as the outer source.
		if ("innerpos".equals(tag)) {
			
			String innerstarttime = xpp.getAttributeValue(null, "starttime");

			mediainfo.setInnerstarttime(innerstarttime);
		} else if ("innermedia".equals(tag)) {
			
			String innerviewtype = xpp.getAttributeValue(null, "viewtype");
			String innerlength = xpp.getAttributeValue(null, "length");
			String innername = xpp.getAttributeValue(null, "name");
			String inneramid = xpp.getAttributeValue(null, "amid");

			mediainfo.setInnerviewtype(innerviewtype);
			mediainfo.setInnerlength(innerlength);
			mediainfo.setInnername(innername);
			mediainfo.setInneramid(inneramid);
		} else if ("innersource".equals(tag)) {
			
			String innermediapos = xpp.getAttributeValue(null, "mediapos");
			String innercontent = xpp.getAttributeValue(null, "content");
			String innerwidth = xpp.getAttributeValue(null, "width");
			String innerheight = xpp.getAttributeValue(null, "height");
			String innernamepos = xpp.getAttributeValue(null, "namepos");
			
			String innersource = xpp.nextText().trim();
			mediainfo.setInnermediapos(innermediapos);
			mediainfo.setInnercontent(innercontent);
			mediainfo.setInnerwidth(innerwidth);
			mediainfo.setInnerheight(innerheight);
			mediainfo.setInnernamepos(innernamepos);
			mediainfo.setInnersource(innersource);

		}
		return mediainfo;
	}
	/**
	 * Set before initData or parse to receive the result; replaces any earlier listener.
	 */
	public void setOnSuccessListener(EpgPlayerSuccess success){
		successListener=success;
	}

}

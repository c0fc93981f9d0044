/*
 * Downloads a single self-built channel description. The "channel" element becomes the returned
 * Channel, and its "item" elements become SelfBuiltItem entries in the static urlList rather than
 * in the Channel. Callers read urlList after getSearchChannel. Because the field is static, all
 * callers share it, and each new channel tag replaces it.
 */
package com.quadarex.api;

import android.content.Context;
import android.net.http.AndroidHttpClient;

import com.quadarex.bean.Channel;
import com.quadarex.bean.SelfBuiltItem;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SearchSelfXmlPullParser extends XmlPullParserBase {
	/**
	 * Filled during getSearchChannel and stays null until a channel tag has been seen.
	 */
	public static ArrayList<SelfBuiltItem> urlList = null;
	public static Channel getSearchChannel(String Url,Context mContext) {
		Channel element = null;
		AndroidHttpClient mHttpClient = AndroidHttpClient.newInstance("Android");
		XmlPullParser parser = getUriXmlPullParser(Url,mHttpClient);
		if (parser != null) {
			try {
				for (int eventType ; (eventType = parser.getEventType()) != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {				
					if (eventType == XmlPullParser.START_TAG) {
						String name = parser.getName();
						if (name.equals("channel")) {// 节目单信息
							element = new Channel();
							element.durcation = parser.getAttributeValue(null, "total_play_time");
							element.code = parser.getAttributeValue(null, "code");
							element.icon = parser.getAttributeValue(null, "icon");
							element.title= parser.getAttributeValue(null, "name");
							// Only the text "true", in any case, turns looping on.
							element.isLoop = "true".equalsIgnoreCase(parser.getAttributeValue(null, "way_display"));
							element.tn = 1;//节目单恒定为1个节目
							// Type is fixed at "103" for channels returned here.
							element.type = "103";
							String uname = parser.getAttributeValue(null, "uname");
							if (uname == null || uname.length() == 0) {
								element.tvId = "alilive";
							} else {
								element.tvId = uname;
							}
							urlList = new ArrayList<SelfBuiltItem>();
						} else if (name.equals("item")) {
							SelfBuiltItem tmpUrl = new SelfBuiltItem();
							tmpUrl.id = parser.getAttributeValue(null, "id");
							tmpUrl.url = parser.getAttributeValue(null, "src");
							tmpUrl.duration = parser.getAttributeValue(null, "playtime");
							tmpUrl.startTime = parser.getAttributeValue(null, "time");
							tmpUrl.title = parser.getAttributeValue(null, "title");
							tmpUrl.download_url = parser.getAttributeValue(null, "dowload_url");
							tmpUrl.isAd = false;
							tmpUrl.sourceFrom = parser.getAttributeValue(null, "step_from");
							urlList.add(tmpUrl);
						}
					} else if (eventType == XmlPullParser.END_TAG) {
						// A channel that ends with no items yields null, so a null result can also
						// mean an empty channel.
						if (parser.getName().equalsIgnoreCase("channel") &&
								(urlList == null || urlList.size() == 0)) {
							element = null;
						}
					}
				}
			} catch (MalformedURLException e) {
				return null;
			} catch (IOException e) {
				return null;
			} catch (XmlPullParserException e) {
				return null;
			}finally{
				if(mHttpClient != null){
					mHttpClient.close();
				}
			}
			// If the document has several channels, the last one is returned, and urlList holds
			// only its items.
			return element;
		}
		return null;
	}
}

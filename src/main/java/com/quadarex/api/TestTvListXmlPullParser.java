package com.quadarex.api;

import android.net.http.AndroidHttpClient;

import com.quadarex.bean.Channel;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TestTvListXmlPullParser extends XmlPullParserBase {

	/**
	 * Static, so each call builds its own list and client and shares no state with other calls.
	 */
	public static ArrayList<Channel> getTvList(String Url) {
		
	
		ArrayList<Channel> channelList = new ArrayList<Channel>();
		AndroidHttpClient mHttpClient = AndroidHttpClient.newInstance("Android");
		Channel element = null;
		ArrayList<String> urlList = null;

		XmlPullParser parser = getUriXmlPullParser(Url, mHttpClient);

		if (parser != null) {
			try {
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						String name = parser.getName();
						if (name.equals("channel")) {
							urlList = new ArrayList<String>();
							// Attributes missing from the tag come back as null from
							// getAttributeValue and are stored that way; only tvId has a fallback.
							element = new Channel();
							element.id = parser
									.getAttributeValue(null, "id");
							element.numid = parser.getAttributeValue(null,"classnum");
							element.epg=parser.getAttributeValue(null, "epg");
							 element.icon=parser.getAttributeValue(null, "icon");
								element.title=parser.getAttributeValue(null, "name");
								element.cid=parser.getAttributeValue(null, "cid");
								element.type=parser.getAttributeValue(null, "class");
							String uname =parser.getAttributeValue(null, "uname");
							if(uname!=null&&uname.length()!=0)
							{element.tvId=uname;}else{element.tvId="alilive";}
							
						} else if (name.equalsIgnoreCase("url")) {
							String url=parser.nextText();
							url=url.trim();
							// "type:///link" entries are played through the local record proxy
							String  [] typeString=url.split(":///");
							if(typeString!=null&&typeString.length==2)
							{
								url="http://localhost:9006/record.m3u8?type="+typeString[0]+"&playlink="+typeString[1];
								urlList.add(url);
							}else{
								urlList.add(url);
							}
							
						} 
					} else if (eventType == XmlPullParser.END_TAG) {
						if (parser.getName().equalsIgnoreCase("channel")) {
							if (urlList != null && urlList.size() != 0) {
								element.urlList = urlList;
								// tn equals the number of URLs kept, e.g. a channel with three url
								// tags gets tn 3.
								element.tn=urlList.size();
								channelList.add(element);
								urlList = null;
							}
						}
					}

					eventType = parser.next();
				}
			} catch (MalformedURLException e) {
				return null;
			} catch (IOException e) {
				return null;
			} catch (org.xmlpull.v1.XmlPullParserException e) {
				return null;
			} catch (ArrayIndexOutOfBoundsException e) {
				return null;
			} finally {
				// Closing in finally releases the client on both the normal return and each catch
				// return.
				if (mHttpClient != null) {
					mHttpClient.close();
				}
			}
		} else {
			return null;
		}
		return channelList;
	}

	
}

/*
 * Searches channels by keyword against a fixed endpoint and returns one Channel per "channel"
 * element. Each Channel carries its id and name, and its urlList holds the trimmed text of each
 * nested "url" element.
 */
package com.quadarex.api;

import android.net.http.AndroidHttpClient;
import android.util.Log;

import com.quadarex.bean.Channel;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SearchXMLParser extends XmlPullParserBase {
	/**
	 * word is encoded into the query.
	 */
	public static ArrayList<Channel> getSearchList(String word){
		String Url ="http://live.example/serchannel.php?keyword=" + android.net.Uri.encode(word); 
		ArrayList<Channel> channelList = new ArrayList<Channel>();
		Channel element = null;
		ArrayList<String> urlList = null;
		AndroidHttpClient mHttpClient = AndroidHttpClient.newInstance("Android");
		// Logs the full request URL under the tag "mydebug".
		Log.d("mydebug", Url);
		XmlPullParser parser = getUriXmlPullParser(Url,mHttpClient);
		if (parser != null) {
			try {
				for (int eventType ; (eventType = 
					parser.getEventType()) != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
					if (eventType == XmlPullParser.START_TAG) {
						String name = parser.getName();
						if (name.equals("channel")) {// 节目单信息
							// A fresh list per channel keeps each channel's URLs separate.
							urlList = new ArrayList<String>();
							element = new Channel();
							element.id = parser.getAttributeValue(null, "id");
							element.title= parser.getAttributeValue(null, "name");
						} else if (name.equalsIgnoreCase("url")) {// 播放内容
							// nextText consumes the url element up to its end tag, so its text is
							// read here and the loop carries on after it.
							String url = parser.nextText().trim();
							urlList.add(url);
						}
					} else if (eventType == XmlPullParser.END_TAG) {
						// The list is attached at the end tag, so a channel with no url elements
						// gets an empty list.
						if (parser.getName().equalsIgnoreCase("channel")) {
							element.urlList = urlList;
							channelList.add(element);
						}
					}
				}
			} catch (MalformedURLException e) {
				return null;
			} catch (IOException e) {
				return null;
			} catch (XmlPullParserException e) {
				return null;
			} catch(ArrayIndexOutOfBoundsException e) {
				return null;
			}finally{
				if(mHttpClient != null){
					mHttpClient.close();
				}
			}
			// null means no parser or a failure; an empty list means no matching channels.
			return channelList;
		}
		return null;	
	}
	
}

/*
 * Downloads an XML channel listing and turns each "header" element into a Channel. The "item"
 * elements of the "content" element that follows become that channel's playlist in urlMap. Parse
 * state lives in instance fields, so getTvList fills channelList and urlMap, and getMap should be
 * read after it. A second call on the same object appends to both collections and continues the
 * numbering.
 */
package com.quadarex.api;

import android.content.Context;
import android.net.http.AndroidHttpClient;

import com.quadarex.bean.Channel;
import com.quadarex.bean.LunBoItem;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LunListXmlPullParser extends XmlPullParserBase {
	ArrayList<Channel> channelList = new ArrayList<Channel>();
	HashMap<String, ArrayList<LunBoItem>> urlMap=new HashMap<String, ArrayList<LunBoItem>>();
	Channel element = null;
	ArrayList<LunBoItem> urlList = null;
	/**
	 * Running counter behind numid: the first header gets "1", the second "2", and so on.
	 */
	int id = 0;
	/**
	 * Holds the "outputway" attribute of the latest header and is read when its content element
	 * closes.
	 */
	String orderBy = "0";
	public ArrayList<Channel> getTvList(String Url, Context mContext) {
		AndroidHttpClient mHttpClient = AndroidHttpClient.newInstance("Android");
		// If the base class yields no parser for the URL, the method returns null without parsing.
		XmlPullParser parser = getUriXmlPullParser(Url,mHttpClient);
		if (parser != null) {
			try { 
				// getEventType reads the current event before each pass and next advances, so the
				// loop stops at END_DOCUMENT.
				for (int eventType ; (eventType = parser.getEventType()) != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
					if (eventType == XmlPullParser.START_TAG) {
						String name = parser.getName();
						if (name.equals("header")) {// 节目单信息
							element = new Channel();
							element.id= parser.getAttributeValue(null, "id");
							element.numid= String.valueOf(++id);
							element.url = parser.getAttributeValue(null, "src");
							element.epg = parser.getAttributeValue(null, "epg");
							element.icon = parser.getAttributeValue(null, "icon");
							element.title= parser.getAttributeValue(null, "name");
							element.cid = parser.getAttributeValue(null, "cid");
							// A missing "tn" attribute means zero.
							if(parser.getAttributeValue(null, "tn")!=null)
								element.tn = Integer.parseInt(parser.getAttributeValue(null, "tn"));
							else
								element.tn=0;
							element.type = parser.getAttributeValue(null, "class");
							String uname = parser.getAttributeValue(null, "uname");
							orderBy = parser.getAttributeValue(null, "outputway");
							if (uname == null || uname.length() == 0) {
								element.tvId = "alilive";
							} else {
								element.tvId = uname;
							}
						} else if (name.equalsIgnoreCase("content")) {// 播放内容
							urlList = new ArrayList<LunBoItem>();
						} else if (name.equals("item")) {
							LunBoItem tmpUrl = new LunBoItem();
							tmpUrl.id = parser.getAttributeValue(null, "id");
							tmpUrl.url = parser.getAttributeValue(null, "src");
							tmpUrl.time = parser.getAttributeValue(null, "time");
							tmpUrl.title = parser.getAttributeValue(null, "title");
							tmpUrl.sourceFrom = parser.getAttributeValue(null, "step_from");
							urlList.add(tmpUrl);
						}
					} else if (eventType == XmlPullParser.END_TAG) {
						// A channel is listed only if its content held at least one item; an empty
						// or absent content leaves it out of both channelList and urlMap.
						if (parser.getName().equalsIgnoreCase("content")
								 && urlList != null && urlList.size() != 0 ) {
							urlMap.put(element.id, urlList);
							// a missing "outputway" attribute is treated like the default "0"
							if(orderBy == null || orderBy.trim().equals("0")){
								// With items titled A, B, C, an outputway of "0" gives "A" and any
								// other value gives "C".
								element.newestContent=urlList.get(0).title;
							}else{
								element.newestContent=urlList.get(urlList.size()-1).title;
							}
							channelList.add(element);
							urlList = null;
						}
					}
				}
			} catch (MalformedURLException e) {
				// Each failure returns null instead of a partial list; the finally block still
				// closes the client.
				return null;
			} catch (IOException e) {
				return null;
			} catch (XmlPullParserException e) {
				return null;
			} catch (ArrayIndexOutOfBoundsException e) {
				return null;
			}finally{
				if(mHttpClient != null){
					mHttpClient.close();
				}
			}
			return channelList;
		}
		return null;
	}
	public HashMap<String, ArrayList<LunBoItem>> getMap(){
		return urlMap;
	}

}

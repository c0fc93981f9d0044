/*
 * Downloads an XML programme list over HTTP and turns it into Channel objects plus a per-channel
 * list of SelfBuiltItem entries. Both getTvList variants walk the same pull-parser loop. A header
 * tag opens a new Channel, a content tag opens a fresh item list, and each item tag appends to
 * that list. The closing content tag files the list in urlMap under the channel id and adds the
 * channel to channelList. Results live in instance fields, so getMap reflects only getTvList calls
 * made on the same instance, and repeated calls keep appending to the same list and map.
 */
package com.quadarex.api;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.util.Log;

import com.quadarex.bean.Channel;
import com.quadarex.bean.SelfBuiltItem;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.params.CoreConnectionPNames;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SelfListXmlPullParser extends XmlPullParserBase {

	/**
	 * Holds every channel whose content block had at least one item; each successful getTvList
	 * call returns this same list object.
	 */
	ArrayList<Channel> channelList = new ArrayList<Channel>();
	/**
	 * Maps a channel id from the header tag to the items read from its content block; a later
	 * header with an equal id replaces the earlier list.
	 */
	HashMap<String, ArrayList<SelfBuiltItem>> urlMap = new HashMap<String, ArrayList<SelfBuiltItem>>();
	/**
	 * The channel currently being built; each header tag sets it, and it is read when its content
	 * tag closes.
	 */
	Channel element = null;
	/**
	 * Items of the open content block; null between blocks, which is why the close handler checks
	 * it before use.
	 */
	ArrayList<SelfBuiltItem> urlList = null;
	int id = 0;

	/**
	 * Parses the list at Url with a client that uses default timeouts. Returns channelList on
	 * success, and null when no parser is obtained or a read, parse or index error occurs.
	 */
	public ArrayList<Channel> getTvList(String Url, Context mContext) {
		 Log.w("######lh","阿里直播从服务器取得节目单  两个参数");
		AndroidHttpClient mHttpClient = AndroidHttpClient.newInstance("Android");
		XmlPullParser parser = getUriXmlPullParser(Url, mHttpClient);

		if (parser != null) {
			try {
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						String name = parser.getName();
						if (name.equals("header")) {
							
							element = new Channel();
							element.id = parser
									.getAttributeValue(null, "id");
							element.durcation =parser.getAttributeValue(null, "total_playing_time");
							element.code =parser.getAttributeValue(null, "code");
							element.icon = parser.getAttributeValue(null,"icon");
							
							element.title = parser.getAttributeValue(null,"name");
							
							element.isLoop =	"true".equalsIgnoreCase(parser.getAttributeValue(null,"isloop"));
										
							// Every channel from this source gets a track count of one and the
							// fixed type "102", however many items follow.
							element.tn=1;
							element.type="102";
							String uname = parser.getAttributeValue(null,"uname");
							element.mark=parser.getAttributeValue(null,"icon_watermark");
							
							// An absent or empty uname falls back to "alilive", so tvId is never
							// null.
							if(uname!=null&&uname.length()!=0)
							{element.tvId=uname;}else{element.tvId="alilive";}
							
							// Starts empty and stays so here; the playable items go into urlMap
							// instead, so callers read them through getMap.
							element.urlList = new ArrayList<String>();
							
						}else if (name.equalsIgnoreCase("content")) {
							urlList = new ArrayList<SelfBuiltItem>();
						} 
						else if (name.equals("item")) {
							
							
							SelfBuiltItem item=new SelfBuiltItem();
							 item.id=parser.getAttributeValue(null, "id");
							 item.url=parser.getAttributeValue(null, "src");
							 item.duration=parser.getAttributeValue(null, "duration");
								item.startTime=parser.getAttributeValue(null, "playing_time");
							 item.title=parser.getAttributeValue(null, "title");
							 item.download_url=parser.getAttributeValue(null, "dowload_url");
							 // Only a case-insensitive "true" counts; a missing attribute gives
							 // false.
							 item.isAd=	"true".equalsIgnoreCase(parser.getAttributeValue(null, "is_ad"));
								item.sourceFrom =parser.getAttributeValue(null, "step_from");
								item.qrimg =parser.getAttributeValue(null, "qrimg");
							 urlList.add(item);
						} 
					}else if (eventType == XmlPullParser.END_TAG) {
						if (parser.getName().equalsIgnoreCase("content")) {
							// An empty content block is ignored: the channel is neither stored nor
							// listed, and urlList stays non-null until the next content tag
							// replaces it.
							if (urlList != null && urlList.size() != 0) {
								this.urlMap.put(element.id, urlList);
								element.epg="alilive://"+element.title;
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
				// The client is closed on every path through the try, including the early returns
				// in the catch blocks.
				if (mHttpClient != null) {
					mHttpClient.close();
				}
			}
		} else {
			return null;
		}
		return channelList;
	}
	
	/**
	 * Same parsing as the two-argument version, but time is applied in milliseconds as both the
	 * connection timeout and the socket read timeout.
	 */
	public ArrayList<Channel> getTvList(String Url, Context mContext,int time) {
		 Log.w("######lh","阿里直播从服务器取得节目单  三个参数");
		AndroidHttpClient mHttpClient = AndroidHttpClient.newInstance("Android");
		mHttpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, time);
		mHttpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, time);
		
		XmlPullParser parser = getUriXmlPullParser(Url, mHttpClient);

		if (parser != null) {
			try {
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						String name = parser.getName();
						if (name.equals("header")) {
							
							element = new Channel();
							element.id = parser
									.getAttributeValue(null, "id");
							element.durcation =parser.getAttributeValue(null, "total_playing_time");
							element.code =parser.getAttributeValue(null, "code");
							element.icon = parser.getAttributeValue(null,"icon");
							
							element.title = parser.getAttributeValue(null,"name");
							
							element.isLoop =	"true".equalsIgnoreCase(parser.getAttributeValue(null,"isloop"));
										
							element.tn=1;
							element.type="102";
							String uname = parser.getAttributeValue(null,"uname");
							element.mark=parser.getAttributeValue(null,"icon_watermark");
							
							if(uname!=null&&uname.length()!=0)
							{element.tvId=uname;}else{element.tvId="alilive";}
							
							element.urlList = new ArrayList<String>();
							
						}else if (name.equalsIgnoreCase("content")) {
							urlList = new ArrayList<SelfBuiltItem>();
						} 
						else if (name.equals("item")) {
							
							
							SelfBuiltItem item=new SelfBuiltItem();
							 item.id=parser.getAttributeValue(null, "id");
							 item.url=parser.getAttributeValue(null, "src");
							 item.duration=parser.getAttributeValue(null, "duration");
								item.startTime=parser.getAttributeValue(null, "playing_time");
							 item.title=parser.getAttributeValue(null, "title");
							 item.download_url=parser.getAttributeValue(null, "dowload_url");
							 item.isAd=	"true".equalsIgnoreCase(parser.getAttributeValue(null, "is_ad"));
								item.sourceFrom =parser.getAttributeValue(null, "step_from");
								item.qrimg =parser.getAttributeValue(null, "qrimg");
							 urlList.add(item);
						} 
					}else if (eventType == XmlPullParser.END_TAG) {
						if (parser.getName().equalsIgnoreCase("content")) {
							if (urlList != null && urlList.size() != 0) {
								this.urlMap.put(element.id, urlList);
								element.epg="alilive://"+element.title;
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
			} finally {
				if (mHttpClient != null) {
					mHttpClient.close();
				}
			}
		} else {
			return null;
		}
		return channelList;
	}

	

	/**
	 * Returns the live map itself, so later getTvList calls on this instance change what the
	 * caller holds.
	 */
	public HashMap<String, ArrayList<SelfBuiltItem>> getMap() {
		return urlMap;
	}

	
}

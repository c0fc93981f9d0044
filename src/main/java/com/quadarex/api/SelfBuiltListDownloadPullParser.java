/*
 * Loads the self-built channel list from an XML file saved in app storage instead of the network,
 * and parses it like the online listing. Each "header" becomes a Channel, and the items of the
 * "content" element that follows are stored in urlMap under the header's id. getTvList fills the
 * instance fields channelList and urlMap, which getMap then exposes. Calling it again on one
 * object appends to the same collections.
 */
package com.quadarex.api;

import android.content.Context;
import android.util.Log;

import com.quadarex.bean.Channel;
import com.quadarex.bean.SelfBuiltItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SelfBuiltListDownloadPullParser extends XmlPullParserBase {
	ArrayList<Channel> channelList = new ArrayList<Channel>();//开头的频道链表
	HashMap<String, ArrayList<SelfBuiltItem>> urlMap=new HashMap<String, ArrayList<SelfBuiltItem>>();//key是频道的id，value，是该频道存的播放列表
	Channel element = null;
	ArrayList<SelfBuiltItem> urlList = null;
	int id = 0;
	
	/**
	 * 频道列表信息
	 */
	public ArrayList<Channel> getTvList(Context mContext) {
		// Logs that the program list is being taken from local storage.
		Log.w("######lh", "阿里直播从本地取得节目单");
		XmlPullParser parser = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
		} catch (XmlPullParserException e1) {
			return null;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		// The file is read from filesDir/qipotv/selftv.xml; if it does not exist, the method
		// returns null before parsing.
		String sdpath = mContext.getFilesDir().toString()+"/";
		String mSavePath = sdpath+"qipotv";
		//得到文件
		File file = new File(mSavePath, "selftv.xml");
		FileInputStream fis;
		try {
			if( ! file.exists()){
				return null;
			}
			fis = new FileInputStream(file);
			if(fis!=null){
				parser.setInput(fis, null);
			}
		} catch (FileNotFoundException e1) {
			return null;
		} catch (XmlPullParserException e1) {
			return null;
		}
		if (parser != null) {
			try {
				for (int eventType ; (eventType = 
					parser.getEventType()) != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
					if (eventType == XmlPullParser.START_TAG) {
						String name = parser.getName();
						if (name.equals("header")) {// 节目单信息
							element = new Channel();
							element.id = parser.getAttributeValue(null, "id");
							element.durcation = parser.getAttributeValue(null, "total_playing_time");
							element.code = parser.getAttributeValue(null, "code");
							// The channel wheel shows and parses numid; a self-built channel's number is its code.
							element.numid = element.code;
							element.icon= parser.getAttributeValue(null, "icon");
							element.title= parser.getAttributeValue(null, "name");
							// Looping is on only when "isloop" is "true", in any case.
							element.isLoop= "true".equalsIgnoreCase(parser.getAttributeValue(null, "isloop"));
							element.tn = 1;//节目单默认个数为1
							// Type is fixed at "102" for every channel from this file.
							element.type = "102";
							element.mark = parser.getAttributeValue(null, "icon_watermark");
							String uname = parser.getAttributeValue(null, "uname");
							if (uname == null || uname.length() == 0) {
								element.tvId = "alilive";
							} else {
								element.tvId = uname;
							}
							// This list is created empty and is not filled here; the items go to
							// urlMap instead.
							element.urlList = new ArrayList<>();
						} else if (name.equalsIgnoreCase("content")) {// 播放内容
							urlList = new ArrayList<SelfBuiltItem>();
						} else if (name.equals("item")) {
							SelfBuiltItem tmpUrl = new SelfBuiltItem();
							tmpUrl.id = parser.getAttributeValue(null, "id");
							tmpUrl.url = parser.getAttributeValue(null, "src");
							tmpUrl.duration = parser.getAttributeValue(null, "duration");
							tmpUrl.startTime = parser.getAttributeValue(null, "playing_time");
							tmpUrl.title = parser.getAttributeValue(null, "title");
							tmpUrl.download_url = parser.getAttributeValue(null, "dowload_url");
							// Only "true", in any case, marks an item as an ad.
							tmpUrl.isAd = "true".equalsIgnoreCase(parser.getAttributeValue(null, "is_ad"));
							tmpUrl.sourceFrom = parser.getAttributeValue(null, "step_from");
							tmpUrl.qrimg = parser.getAttributeValue(null, "qrimg");
							urlList.add(tmpUrl);
						}
					} else if (eventType == XmlPullParser.END_TAG) {
						if (parser.getName().equalsIgnoreCase("content")
								 && urlList != null && urlList.size() != 0) {
							urlMap.put(element.id, urlList);
							element.epg="alilive://"+element.title;
							channelList.add(element);
							urlList = null;
						}
					}
				}
			}catch (IOException e) {
				return null;
			} catch (XmlPullParserException e) {
				return null;
			} catch(ArrayIndexOutOfBoundsException e){
				// On this error the saved file is deleted, so a later call finds no file and
				// returns null.
				if(file!=null&&file.exists())
					file.delete();
				return null;
			} finally {
				try {
					// Closes the input stream whether parsing succeeded or failed.
					fis.close();
				} catch (IOException e) {
				}
			}
			return channelList;
		}
		return null;
	}
	
	/**
	 * 返回播放列表信息
	 */
	public HashMap<String, ArrayList<SelfBuiltItem>> getMap(){
		// Keyed by header id, and empty until getTvList has listed a channel.
		return urlMap;
	}
}

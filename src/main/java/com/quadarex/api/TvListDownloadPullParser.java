/*
 * Parses the main channel list stored as qipotv/7potv1.xml in the app's files directory into a
 * TvList. A header tag supplies the server address, a category menu built from its classes
 * attribute, and a probability value saved to shared preferences. Channel tags open a Channel, and
 * each url tag adds a stream URL together with a display name. A closing channel tag keeps the
 * channel only if it gathered at least one URL. A read or parse failure deletes the file and
 * returns null; otherwise the TvList is returned with channels set.
 */
package com.quadarex.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.quadarex.bean.Channel;
import com.quadarex.bean.TvList;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class TvListDownloadPullParser extends XmlPullParserBase {
	/**
	 * Returns null when the file is missing, cannot be opened or fails to parse. menu and ids stay
	 * unset when the header has no classes attribute.
	 */
	public static TvList getTvList(Context mContext) {
		TvList tvlist=new TvList();
		ArrayList<Channel> channelList = new ArrayList<Channel>();
		Channel element = null;
		ArrayList<String> urlList = null;
		ArrayList<String> p2pList = null;
		ArrayList<String> urlNameList = null;
		
		// create the new parser
		XmlPullParser parser = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
		} catch (XmlPullParserException e) {
			return null;
		}catch (IllegalStateException e) {
			 e.printStackTrace();
		}
		String sdpath = mContext.getFilesDir().toString() + "/";
		String mSavePath = sdpath + "qipotv";
		File xmlFile = new File(mSavePath, "7potv1.xml");
		FileInputStream inputStream;
		try {
			if (xmlFile.exists()) {
				Log.e("lululu", "第一次解析节目单7potv1");
				inputStream = new FileInputStream(xmlFile);
			} else {
				Log.e("lululu", "第一次解析节目单7potv1失败");
				return null;

				
			}
		} catch (Exception e) {
			return null;
		}

		if (inputStream != null) {
			try {
				parser.setInput(inputStream, null);
			} catch (XmlPullParserException e) {
				return null;
			}
		}

		if (parser != null) {

			try {
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						String name = parser.getName();
						if (name.equals("header")) {
							tvlist.server=parser.getAttributeValue(null, "server");
							String s=parser.getAttributeValue(null, "classes");
							if(s!=null)
							{
								HashMap<Integer, String> menu = new HashMap<Integer, String>();
								ArrayList<Integer> ids=new ArrayList<Integer>();
								// classes is a comma list of id-name pairs, e.g. "1-News,
								// 2-Sports" gives menu keys 45, 1 and 2 and ids [45, 1, 2]; entry
								// 45 is always put first.
								s=s.trim();
								 String [] ss=s.split(",");
								menu.put(45, "播放记录");
								ids.add(45);
								
								 for(int i=0;i<ss.length;i++)
								  {
									  ss[i]=ss[i].trim();
									  String [] stemp=ss[i].split("-");
									  // A pair without a dash throws an index exception, and a
									  // non-numeric id throws a number exception. None of the
									  // catch clauses below handle either, so it reaches the
									  // caller after the stream is closed.
									  menu.put(Integer.parseInt(stemp[0]), stemp[1]);
									  ids.add(Integer.parseInt(stemp[0]));
								  }
								
								 tvlist.menu=menu;
								 tvlist.ids=ids;

							}
							String probability=parser.getAttributeValue(null, "probability");
							if(probability!=null)
							{
								SharedPreferences settings = mContext.getSharedPreferences("alilive", Context.MODE_PRIVATE);
								SharedPreferences.Editor  myeditor=settings.edit();
								myeditor.putString("probability", probability);
								// commit writes synchronously, and the stored string is the header
								// value exactly as given.
								myeditor.commit();
							}
							
						} else if (name.equals("channel")) {
							urlList = new ArrayList<String>();
							p2pList=new ArrayList<String>();
							urlNameList=new ArrayList<String>();
							element = new Channel();
							element.id = parser
									.getAttributeValue(null, "id");
							element.numid = parser.getAttributeValue(null,"classnum");
							element.epg=parser.getAttributeValue(null, "epg");
							 element.icon=parser.getAttributeValue(null, "icon");
								element.title=parser.getAttributeValue(null, "name");
								element.type=parser.getAttributeValue(null, "class");
								String uname =parser.getAttributeValue(null, "uname");
								if(uname!=null&&uname.length()!=0)
								{element.tvId=uname;}else{element.tvId="alilive";}
							
						} else if (name.equalsIgnoreCase("url")) {
							// Default display name, used when the url tag has no name attribute.
							String iname="标清";
							try {
								String attrName=parser.getAttributeValue(null, "name");
								if(attrName!=null) {
									iname=attrName;
								}
							} catch (Exception e) {
							}
							String url=parser.nextText();
							
							url=url.trim();

							// Names containing "ali" are moved to the front of the name list.
							if(iname.indexOf("ali")!=-1 )
							{
								urlNameList.add(0, iname);
							}else {
								urlNameList.add(iname);
							}	
							// "type:///link" entries are played through the local record proxy
							String  [] typeString=url.split(":///");
							if(typeString!=null&&typeString.length==2)
							{
								url="http://localhost:9006/record.m3u8?type="+typeString[0]+"&playlink="+typeString[1];
								urlList.add(url);
							}else{
								// URLs containing "yppl" go to the front. Names and URLs are
								// reordered by different tests, so index i of urlNameList need not
								// name index i of urlList.
								if(url.indexOf("yppl")!=-1) {
									urlList.add(0,url);
								}else{
									urlList.add(url);
								}
							}		
				
						} 
					} else if (eventType == XmlPullParser.END_TAG) {
						if (parser.getName().equalsIgnoreCase("channel")) {
							// p2pList is attached only when it holds entries.
							if (p2pList != null && p2pList.size() != 0) {
								element.p2pList = p2pList;
							}
							if (urlList != null && urlList.size() != 0) {
								element.urlList = urlList;
								element.tn=urlList.size();
								element.urlNameList=urlNameList;						
								channelList.add(element);
								urlList = null;
								p2pList = null;
							}
						}
					}

					eventType = parser.next();
				}
			} catch (MalformedURLException e) {
				return null;
			} catch (IOException e) {
				// Deleting on failure means the next call finds no file and returns null until the
				// list is written again.
				xmlFile.delete();
				return null;
			} catch (XmlPullParserException e) {
				xmlFile.delete();
				return null;
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
			// channels is set only after the whole document has parsed without an exception.
			tvlist.channels=channelList;
		}else{
			return null;
		}
		return tvlist;
	}

	
}

/*
 * Reads a channel list from the file qipotv/7potesttv.xml under the app's private files directory
 * and builds Channel objects from it. A namespace-aware pull parser walks the file. Each channel
 * tag starts a Channel and a fresh URL list, and each url tag adds its trimmed text. The closing
 * channel tag keeps the channel only when it gathered at least one URL. A successful parse returns
 * the list and leaves the file in place, while a read or parse failure deletes the file and
 * returns null.
 */
package com.quadarex.api;

import android.content.Context;

import com.quadarex.bean.Channel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class TestTvListDownloadPullParser extends XmlPullParserBase {
	/**
	 * Returns null when the file is absent or cannot be opened, so callers must check for null
	 * rather than for an empty list.
	 */
	public static ArrayList<Channel> getTvList(Context mContext) {
	
		ArrayList<Channel> channelList = new ArrayList<Channel>();
		Channel element = null;
		ArrayList<String> urlList = null;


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

		File xmlFile = new File(mSavePath, "7potesttv.xml");

		FileInputStream inputStream;
		try {
			if (xmlFile.exists()) {
				inputStream = new FileInputStream(xmlFile);

			} else {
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
						
						
						if (name.equals("channel")) {
							urlList = new ArrayList<String>();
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
							// nextText reads the element's text and leaves the parser on its end
							// tag, so the following next call continues after this url element.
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
								// tn records how many URLs the channel carries, e.g. three url
								// tags give tn 3.
								element.tn=urlList.size();
								channelList.add(element);
								urlList = null;
							}
						}
					}

					eventType = parser.next();
				}
				return channelList;
			} catch (MalformedURLException e) {
				return null;
			} catch (IOException e) {
				// A read error or malformed XML removes the file, so later calls find it missing
				// and return null until it is written again.
				xmlFile.delete();
				return null;
			} catch (XmlPullParserException e) {
				xmlFile.delete();
				return null;
			}catch (ArrayIndexOutOfBoundsException e){
			
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
			// This point is reached only after the empty index-error catch: the stream has been
			// closed, the file is deleted and null is returned.
			if(xmlFile!=null&&xmlFile.exists())
			{
				xmlFile.delete();
			}
		}
		return null;
	}

	
}

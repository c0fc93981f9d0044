/*
 * Reads the VIP channel list from qipotv/viptv.xml under the app's files directory and keeps only
 * channels whose class attribute is "5". It appends the URL-encoded username, the mac and the
 * mac_code to each of their links. Setup failures and a missing file return null. I/O, XML and
 * array-index errors during the walk delete the file and return null, and the stream is closed in
 * the finally block.
 */
package com.quadarex.api;

import android.content.Context;

import com.quadarex.bean.Channel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class VipListDownloadPullParser extends XmlPullParserBase {

	public static ArrayList<Channel> getTvList(Context mContext,
			String macCode, String md5Code, String username) {

		XmlPullParser parser = null;
		ArrayList<String> urlList = null;
		ArrayList<Channel> channelList = new ArrayList<Channel>();
		Channel element = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
		} catch (XmlPullParserException e) {
			return null;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		String sdpath = mContext.getFilesDir().toString() + "/";
		String mSavePath = sdpath + "qipotv";
		File file = new File(mSavePath, "viptv.xml");
		FileInputStream xmlInputStream;
		try {
			if (!file.exists()) {
				return null;
			}
			xmlInputStream = new FileInputStream(file);
		} catch (Exception e) {
			return null;
		}
		if (xmlInputStream != null) {
			try {
				parser.setInput(xmlInputStream, null);
			} catch (XmlPullParserException e) {
				return null;
			}
		}

		if (parser != null) {
			try {
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if (name.equals("channel")) {
							String type = parser.getAttributeValue(null,
									"class");
							// A channel must carry a class attribute, since equals is called on
							// it. Only "5" starts a new list. Other classes leave urlList null
							// after the previous kept channel, so their url tags are skipped by
							// the check below.
							if (type.equals("5")) {
								urlList = new ArrayList<String>();
								element = new Channel();
								element.id = parser.getAttributeValue(null,
										"id");
								element.numid = parser.getAttributeValue(null,
										"classnum");
								element.url = parser
										.getAttributeValue(null, "src");
								element.epg = parser
										.getAttributeValue(null, "epg");
								element.icon = parser.getAttributeValue(null,
										"icon");
								element.title = parser.getAttributeValue(null,
										"name");
								element.cid = parser
										.getAttributeValue(null, "cid");
								// This tn is only kept until the channel closes, when it becomes
								// the link count.
								if (parser.getAttributeValue(null, "tn") != null) {
									element.tn = Integer.parseInt(parser
											.getAttributeValue(null, "tn"));
								} else {
									element.tn = 0;
								}
								element.type = parser.getAttributeValue(null,
										"class");
								element.himg = parser.getAttributeValue(null,
										"himg");
								String uname = parser.getAttributeValue(null,
										"uname");
								if (uname == null || uname.length() == 0) {
									element.tvId = "alilive";
								} else {
									element.tvId = uname;
								}
							}
						} else if (name.equalsIgnoreCase("url")
								&& urlList != null) {
							String url = parser.nextText().trim()
									+ "&account_id="
									+ URLEncoder.encode(username, "utf-8")
									+ "&mac=" + macCode + "&mac_code="
									+ md5Code;
							urlList.add(url);
						}
						break;
					case XmlPullParser.END_TAG:
						if (parser.getName().equalsIgnoreCase("channel")) {
							// A class-5 channel with no url tags is dropped. Its list stays set,
							// so urls before the next channel start would join it.
							if (urlList != null && urlList.size() != 0) {
								element.urlList = urlList;
								element.tn = urlList.size();
								channelList.add(element);
								urlList = null;
							}
						}
						break;
					default:
						break;
					}
					eventType = parser.next();
				}
				return channelList;
			} catch (MalformedURLException e) {
				return null;
			} catch (IOException e1) {
				file.delete();
				return null;
			} catch (XmlPullParserException e1) {
				file.delete();
				return null;
			} catch (ArrayIndexOutOfBoundsException e1) {

				if (file != null && file.exists()) {
					file.delete();
				}
				return null;
			} finally {
				try {
					xmlInputStream.close();
				} catch (IOException e) {
				}
			}
		}

		return null;
	}
}

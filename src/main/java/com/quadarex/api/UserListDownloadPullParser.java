/*
 * Reads the user's own channel list from qipotv/usertv.xml under the app's files directory and
 * turns each channel element into a Channel with a single link taken from its url attribute. It
 * returns null when the file is missing, cannot be opened or cannot be set as parser input. I/O,
 * XML and array-index errors during the walk also return null and delete the file. Otherwise the
 * list is returned, empty if the file had no channels.
 */
package com.quadarex.api;

import android.content.Context;

import com.quadarex.bean.Channel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UserListDownloadPullParser extends XmlPullParserBase {



	public static ArrayList<Channel> getTvList(Context mContext) {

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
		// For example, a files directory of /data/app/files gives
		// /data/app/files/qipotv/usertv.xml.
		String sdpath = mContext.getFilesDir().toString() + "/";
		String mSavePath = sdpath + "qipotv";
		File file = new File(mSavePath, "usertv.xml");
		FileInputStream xmlInputStream;
			try {
                if (!file.exists()) {
                    return null;
                }
				xmlInputStream = new FileInputStream(file);
			} catch (FileNotFoundException e) {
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
							urlList = new ArrayList<String>();
							element = new Channel();
							// User channels always get id "-1" and tvId "alilive".
							element.id = "-1";
							element.title = parser.getAttributeValue(null, "name");
							element.tvId = "alilive";

							// The link comes from the url attribute, not from child tags; a
							// missing attribute adds a null entry.
							urlList.add(parser.getAttributeValue(null, "url"));
						}
						break;
					case XmlPullParser.END_TAG:
						if (parser.getName().equalsIgnoreCase("channel")) {
							{
								// Every channel is kept, and since its list holds exactly one
								// entry, tn is 1.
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
				// The file is removed on these errors, so the next call finds no file and returns
				// null until a new copy is saved.
				file.delete();
				return null;
			} catch (XmlPullParserException e1) {
				file.delete();
				return null;
			} catch (ArrayIndexOutOfBoundsException e1) {
				file.delete();
				return null;
			} finally {
				try {
					// The stream is closed on every path that reaches the walk; close errors are
					// ignored.
					xmlInputStream.close();
				} catch (IOException e) {
				}
			}
		}

		return null;
	}
}

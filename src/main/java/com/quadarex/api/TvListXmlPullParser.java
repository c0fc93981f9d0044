/*
 * Downloads an XML channel list over HTTP and builds a TvList from it in one pass of a pull
 * parser. A header element sets the server, the category menu and a stored probability value. Each
 * channel element starts a Channel, its url children fill its link and label lists, and the
 * closing channel tag keeps the channel only if it gathered at least one link. Malformed-URL, I/O,
 * XML and array-index errors make the result null, while other exceptions such as a bad number
 * propagate; the HTTP client is closed either way.
 */
package com.quadarex.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.http.AndroidHttpClient;

import com.quadarex.bean.Channel;
import com.quadarex.bean.TvList;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TvListXmlPullParser extends XmlPullParserBase {


	public static TvList getTvList(String Url, Context mContext) {
		TvList tvlist = new TvList();
		ArrayList<String> urlList = null;
		ArrayList<String> p2pList = null;
		ArrayList<String> urlNameList = null;
		ArrayList<Channel> channelList = new ArrayList<Channel>();
		// The client is passed to getUriXmlPullParser and is closed in the finally block once
		// parsing ends, or right away when no parser comes back.
		AndroidHttpClient mHttpClient = AndroidHttpClient.newInstance("Android");
		XmlPullParser parser = getUriXmlPullParser(Url, mHttpClient);
		Channel element = null;
		if (parser != null) {
			try {
				// Events are handled until END_DOCUMENT; tags with other names and text events
				// fall through and are skipped.
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if (name.equals("header")) {
							String server = parser.getAttributeValue(null, "server");
							tvlist.server = server;
							String classes = parser.getAttributeValue(null, "classes");

							if (classes != null) {
								HashMap<Integer, String> menu = new HashMap<Integer, String>();
								ArrayList<Integer> ids = new ArrayList<Integer>();
								String[] arrays = classes.trim().split(",");
								// Entry 45 is put in first, so it always leads ids ahead of the
								// server's classes.
								menu.put(45, "播放记录");
								ids.add(45);
								for (int i = 0; i < arrays.length; i++) {
									// Each class entry has the form "id-label", so "3-Sports" maps
									// 3 to "Sports" and appends 3 to ids. An entry without a dash
									// throws ArrayIndexOutOfBoundsException, which makes the whole
									// result null, and a non-numeric id throws
									// NumberFormatException out of the method. A repeated id keeps
									// the last label but appears twice in ids.
									String[] stemp = arrays[i].trim().split("-");
									menu.put(Integer.parseInt(stemp[0]), stemp[1]);
									ids.add(Integer.parseInt(stemp[0].toString()));
								}
								tvlist.menu = menu;
								tvlist.ids = ids;
							}

							String probability = parser.getAttributeValue(null, "probability");
							if (probability != null) {
								// The value goes to the "alilive" preferences, and commit writes
								// it before parsing continues.
								SharedPreferences sp = mContext.getSharedPreferences("alilive", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sp.edit();
								editor.putString("probability", probability);
								editor.commit();
							}
						} else if (name.equals("channel")) {
							// Fresh lists are made for every channel so links never carry over;
							// the tn read below is replaced by the link count when the channel
							// closes.
							urlList = new ArrayList<String>();
							p2pList = new ArrayList<String>();
							urlNameList = new ArrayList<String>();
							element = new Channel();
							element.id = parser.getAttributeValue(null, "id");
							element.numid = parser.getAttributeValue(null, "classnum");
							element.epg = parser.getAttributeValue(null, "epg");
							element.icon = parser.getAttributeValue(null, "icon");
							element.title = parser.getAttributeValue(null, "name");

							if (parser.getAttributeValue(null, "tn") != null) {
								element.tn = Integer.parseInt(parser.getAttributeValue(null, "tn"));
							} else {
								element.tn = 0;
							}
							element.type = parser.getAttributeValue(null, "class");
							String uname = parser.getAttributeValue(null, "uname");
							// A missing or empty uname falls back to "alilive".
							if (uname == null || uname.length() == 0) {
								element.tvId = "alilive";
							} else {
								element.tvId = uname;
							}
						} else if (name.equalsIgnoreCase("url")) {
							// This label is used when the url tag has no name attribute.
							String lablename = "标清";
							try {
								String value = parser.getAttributeValue(null, "name");
								if (value != null) {
									lablename = value;
								}
							} catch (Exception e) {

							}

							// nextText returns the tag's text and leaves the parser on its end
							// tag, so the following next() moves past it.
							String url = parser.nextText().trim();
							// Labels containing "ali" are inserted at the front, so among several
							// such labels the last one read comes first. Labels and links are
							// reordered by separate tests.
							if (lablename.indexOf("ali") != -1) {
								urlNameList.add(0, lablename);
							} else {
								urlNameList.add(lablename);
							}

							// links of the form "type:///link" are played through the local record proxy
							String[] typeString = url.split(":///");
							if (typeString != null && typeString.length == 2) {
								urlList.add("http://localhost:9006/record.m3u8?type=" + typeString[0] + "&playlink=" + typeString[1]);
							} else {
								// Links containing "yppl" are moved to the front of the list.
								if (url.indexOf("yppl") != -1) {
									urlList.add(0, url);
								} else {
									urlList.add(url);
								}
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if (parser.getName().equalsIgnoreCase("channel")) {
							if (p2pList != null && p2pList.size() != 0) {
								element.p2pList = p2pList;
							}
							// Only channels with at least one link are added, and tn becomes the
							// number of links. For example, three url tags give tn 3 whatever the
							// attribute said.
							if (urlList != null && urlList.size() != 0) {
								element.urlList = urlList;
								element.tn = urlList.size();
								element.urlNameList = urlNameList;
								channelList.add(element);
								urlList = null;
								p2pList = null;
							}
						}
						break;
					default:
						break;
					}
					eventType = parser.next();
				}
				// Channels are attached only after the whole document has been read, so a failure
				// part way returns null rather than a partial list.
				tvlist.channels = channelList;
			} catch (MalformedURLException e) {
				return null;
			} catch (IOException e1) {
				return null;
			} catch (XmlPullParserException e1) {
				return null;
			} catch (ArrayIndexOutOfBoundsException e1) {
				return null;
			} finally {
				if (mHttpClient != null) {
					mHttpClient.close();
				}
			}
		} else {
			if (mHttpClient != null) {
				mHttpClient.close();
			}
			return null;
		}

		return tvlist;
	}
}

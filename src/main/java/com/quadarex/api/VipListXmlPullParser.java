/*
 * Downloads the VIP channel list over HTTP and builds the same class-"5" channels as the
 * file-based VIP reader, appending the URL-encoded username, the mac and the mac_code to every
 * link. Malformed-URL, I/O, XML and array-index errors return null, and no file is involved, so
 * nothing is deleted. The HTTP client is closed after parsing, or at once when no parser is
 * returned.
 */
package com.quadarex.api;

import android.net.http.AndroidHttpClient;

import com.quadarex.bean.Channel;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VipListXmlPullParser extends XmlPullParserBase {


	public static ArrayList<Channel> getTvList(String Url,String macCode,String md5Code,String username) {
		ArrayList<String> urlList = null;
		ArrayList<Channel> channelList = new ArrayList<Channel>();
		AndroidHttpClient mHttpClient = AndroidHttpClient.newInstance("Android");
		XmlPullParser parser = getUriXmlPullParser(Url, mHttpClient);
		Channel element = null;
		if (parser != null) {
			try {
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if(name.equals("channel")){
							String type = parser.getAttributeValue(null, "class");
							// A channel tag without a class attribute throws here, and that
							// exception is not one caught below.
							if(type.equals("5")){
								urlList = new ArrayList<String>();
								element = new Channel();
								element.id = parser.getAttributeValue(null, "id");
								element.numid = parser.getAttributeValue(null, "classnum");
								element.url = parser.getAttributeValue(null, "src");
								element.epg = parser.getAttributeValue(null, "epg");
								element.icon = parser.getAttributeValue(null, "icon");
								element.title = parser.getAttributeValue(null, "name");
								element.cid = parser.getAttributeValue(null, "cid");
								// A missing tn counts as 0, as in the other readers. It is
								// overwritten with the url count once the channel ends.
								element.tn = parser.getAttributeValue(null, "tn") != null ? Integer.parseInt(parser.getAttributeValue(null, "tn")) : 0;
								element.type = parser.getAttributeValue(null, "class");
								element.himg = parser.getAttributeValue(null, "himg");
								String uname = parser.getAttributeValue(null, "uname");
								if(uname == null || uname.length() == 0){
									element.tvId = "alilive";
								}else{
									element.tvId = uname;
								}
							}							
						}else if (name.equalsIgnoreCase("url")) {
							// url tags are only taken while a class-5 channel is open. Encoding "a
							// b" gives account_id=a+b.
							if(urlList!=null){
								String url = parser.nextText().trim()+"&account_id="+URLEncoder.encode(username, "utf-8")+"&mac="+macCode+"&mac_code="+md5Code;
								urlList.add(url);
							}
							
						}
						break;
					case XmlPullParser.END_TAG:
						if (parser.getName().equalsIgnoreCase("channel")) {
							// tn becomes the number of collected links, and the list is cleared so
							// later non-class-5 channels collect nothing.
							if(urlList!=null && urlList.size()!=0){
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

		// The returned list may be empty if no class-5 channel had a link.
		return channelList;
	}
}

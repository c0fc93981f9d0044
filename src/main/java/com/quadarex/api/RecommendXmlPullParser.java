/*
 * Downloads an XML list and builds one ApkInfo per "film" element from its title, url, img and
 * content attributes, returning them in document order.
 */
package com.quadarex.api;

import android.content.Context;
import android.net.http.AndroidHttpClient;

import com.quadarex.bean.ApkInfo;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RecommendXmlPullParser extends XmlPullParserBase {
	public static ArrayList<ApkInfo> getApkList(String Url,Context mContext) {
		ArrayList<ApkInfo> apkList = new ArrayList<ApkInfo>();
		AndroidHttpClient mHttpClient = AndroidHttpClient.newInstance("Android");
		XmlPullParser parser = getUriXmlPullParser(Url,mHttpClient);
		ApkInfo element = null;
		// Without a parser the method returns null.
		if (parser != null) {
			try {
				for (int eventType ; (eventType =  parser.getEventType()) != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
					if (eventType == XmlPullParser.START_TAG) {
						// The ApkInfo is filled at the start tag and added to the list only at the
						// matching end tag.
						if (parser.getName().equals("film")) {
							element = new ApkInfo();
							element.name = parser.getAttributeValue(null, "title");
							element.url = parser.getAttributeValue(null, "url");
							element.logo = parser.getAttributeValue(null, "img");
							element.mPackage = parser.getAttributeValue(null, "content");
						}
					} else if (eventType == XmlPullParser.END_TAG) {
						if (parser.getName().equalsIgnoreCase("film")) {
							apkList.add(element);
						}
					}
				}
			} catch (MalformedURLException e) {
				return null;
			} catch (IOException e) {
				return null;
			} catch (XmlPullParserException e) {
				return null;
			}finally{
				if(mHttpClient != null){
					mHttpClient.close();
				}
			}
			// With no film elements this is an empty list; null means no parser, or a parse or I/O
			// failure.
			return apkList;
		}
		return null;
	}
}

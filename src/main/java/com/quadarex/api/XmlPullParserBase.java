package com.quadarex.api;

import android.net.http.AndroidHttpClient;
import android.util.Xml;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.xmlpull.v1.XmlPullParser;

public class XmlPullParserBase {
	/** A parser over the document at url, or null when it cannot be fetched. */
	public static XmlPullParser getUriXmlPullParser(String url, AndroidHttpClient client) {
		try {
			HttpResponse response = client.execute(new HttpGet(url));
			// Any status but 200 gives null, the same as a failed fetch, so callers cannot tell
			// the two apart.
			if (response.getStatusLine().getStatusCode() != 200) {
				return null;
			}
			XmlPullParser parser = Xml.newPullParser();
			// A null encoding lets the parser work out the encoding from the document.
			parser.setInput(response.getEntity().getContent(), null);
			return parser;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

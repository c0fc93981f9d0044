/*
 * Parses an XML reply held in a string into one PlayUrl by copying the text of the status,
 * return_url and play_url elements, which match in any case and at any depth; call parser() before
 * getPlayUrl().
 */
package com.mirono.sdk.b2b;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PlayUrlParser {

	private String httpMessage = null;
	private PlayUrl url;

	public PlayUrlParser(String httpmessage) {
		this.httpMessage = httpmessage;
	}

	public PlayUrl getPlayUrl() {
		return url;
	}

	public void parser() {

		try {

			XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory
					.newInstance();
			xmlFactoryObject.setNamespaceAware(true);
			XmlPullParser xpp = xmlFactoryObject.newPullParser();

			xpp.setInput(new StringReader(httpMessage));

			int eventType = xpp.getEventType();
			String elementName = null;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The PlayUrl is created on the first event, so every later element fills that
					// one object, and a repeated element overwrites the earlier value.
					url = new PlayUrl();
					break;
				case XmlPullParser.START_TAG:
					elementName = xpp.getName();
					if ("status".equalsIgnoreCase(elementName)) {
						String status = xpp.nextText();
						url.setStatus(status);
					}
					if ("return_url".equalsIgnoreCase(elementName)) {
						String return_url = xpp.nextText();
						url.setReturn_url(return_url);
					}
					if ("play_url".equalsIgnoreCase(elementName)) {
						String play_url = xpp.nextText();
						url.setPlay_url(play_url);
					}
					break;

				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				// 游标下移
				eventType = xpp.next();
			}
		} catch (Exception ex) {
			// Errors are only printed, so getPlayUrl returns whatever was filled before the
			// failure, or null if setup failed.
			ex.printStackTrace();
		}

	}
}

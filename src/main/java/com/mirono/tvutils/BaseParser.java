package com.mirono.tvutils;

import android.util.Xml;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/** An XML document fetched from a URL and handed to parse. */
public abstract class BaseParser {
	public abstract void parse(XmlPullParser xpp) throws Exception;

	/**
	 * Blocks for the fetch; with no 2xx answer after both tries it throws IOException and parse
	 * never runs.
	 */
	public void setUrl(String url) throws Exception {
		StringBuffer body = new StringBuffer();
		if (!NetUtil.connectServer(url, body, 2, 5, 6)) {
			throw new java.io.IOException("no answer from " + url);
		}
		XmlPullParser xpp = Xml.newPullParser();
		xpp.setInput(new StringReader(body.toString()));
		parse(xpp);
	}
}

/*
 * Base for the XML parsers: subclasses implement parse to turn a response string into a model of
 * type T, usually by walking the pull parser that getPullParser builds from that string.
 */
package com.belsalio.sdk.core.model.v30.parser;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class BaseParser<T> {
	/**
	 * 根据字符串创建解析器，字符串为空时抛出 XmlPullParserException
	 */
	protected XmlPullParser getPullParser(String in)
			throws XmlPullParserException, IOException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser xpp = factory.newPullParser();
		if (!TextUtils.isEmpty(in)) {
			ByteArrayInputStream tInputStringStream = null;
			// getBytes uses the platform default charset while setInput declares UTF-8; close on a
			// ByteArrayInputStream has no effect, so the parser can still read it afterwards.
			tInputStringStream = new ByteArrayInputStream(in.getBytes());
			xpp.setInput(tInputStringStream, "UTF-8");
			tInputStringStream.close();

		} else {
			throw new XmlPullParserException("empty input");
		}
		return xpp;
	}
	public abstract T parse(String xmlSrc);
	
}

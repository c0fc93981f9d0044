/*
 * Base for the model parsers: each subclass implements parse, and getPullParser gives it a new
 * XmlPullParser that reads the string's bytes, declared as UTF-8.
 */
package com.mirono.adsdk.core.v140.parser;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 提供初步数据源解析功能
 * 
 */
public abstract class AbstractParser<M> {

	/**
	 * 数据源解析
	 */
	public abstract M parse(String xmlSrc);

	/**
	 * A new factory and parser are made on every call, so separate parses share no parser state.
	 */
	protected XmlPullParser getPullParser(String in)
			throws XmlPullParserException {
		XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser xpp = parserFactory.newPullParser();
		xpp.setInput(new ByteArrayInputStream(in.getBytes()), "UTF-8");
		return xpp;
	}

}

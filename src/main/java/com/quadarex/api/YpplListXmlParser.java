/*
 * Fetches two XML film lists over HTTP into static lists. getTvList fills list and listmid, and
 * getTvListback fills listback and listbackmid, each from the ImgUrlB and Mid attributes of every
 * Film element. Each entry call replaces its own two lists before reading, so callers read the
 * fields after the call returns. Errors are only printed, leaving the lists empty or partly
 * filled.
 */
package com.quadarex.api;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class YpplListXmlParser {
	public static ArrayList<String> list;
	public static ArrayList<String> listmid;
	public static ArrayList<String> listback;
	public static ArrayList<String> listbackmid;
	/**
	 * A null stream from a failed connection makes parse throw, which is caught here and leaves
	 * both lists empty.
	 */
	public static void getTvList(String Url, Context mContext) {
		list = new ArrayList<String>();
		listmid = new ArrayList<String>();
		InputStream is = GetInputStreamFromURL(Url);
		try {
			parseXml(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void getTvListback(String Url, Context mContext) {
		listback = new ArrayList<String>();
		listbackmid = new ArrayList<String>();
		InputStream is = GetInputStreamFromURLBack(Url);
		try {
			parseXmlBack(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns null on a bad URL or an I/O error and the open stream otherwise; the caller's parser
	 * reads it to the end.
	 */
	public static InputStream GetInputStreamFromURL(String urlstr) {
		InputStream is = null;
		try {
			URL url = new URL(urlstr);
			HttpURLConnection urlConn = (HttpURLConnection) url
					.openConnection();
			urlConn.connect();
			is = urlConn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		return is;
	}
	public static InputStream GetInputStreamFromURLBack(String urlstr) {
		InputStream is = null;
		try {
			URL url = new URL(urlstr);
			HttpURLConnection urlConn = (HttpURLConnection) url
					.openConnection();
			urlConn.connect();
			is = urlConn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		return is;
	}
	public static void parseXml(InputStream is) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// External entities are turned off; if the parser rejects these features, parsing goes
			// on with its defaults.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// the platform parser does not support these features
		}
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document doc = db.parse(is);
		Element root = doc.getDocumentElement();
		// getElementsByTagName finds Film elements at any depth in document order. getAttribute
		// returns an empty string for a missing attribute, so both lists grow together and index i
		// matches in each.
		NodeList nl = root.getElementsByTagName("Film");
		for (int i = 0; i < nl.getLength(); i++) {
			Element node = (Element) nl.item(i);
			list.add(node.getAttribute("ImgUrlB"));
			listmid.add(node.getAttribute("Mid"));
		}
	}
	public static void parseXmlBack(InputStream is) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// the platform parser does not support these features
		}
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document doc = db.parse(is);
		Element root = doc.getDocumentElement();
		NodeList nl = root.getElementsByTagName("Film");
		for (int i = 0; i < nl.getLength(); i++) {
			Element node = (Element) nl.item(i);
			// Each Mid is also written to the log before it is stored.
			Log.e("luluback",node.getAttribute("Mid"));
			listback.add(node.getAttribute("ImgUrlB"));
			listbackmid.add(node.getAttribute("Mid"));
		}
	}
}

package com.mirono.tvutils;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/** Reads a properties file from the app's assets; a missing file or key gives the default. */
public class PropertiesUtil {
	private final Properties properties = new Properties();

	/**
	 * A missing or unreadable file leaves properties empty, so every lookup gives the default.
	 */
	public PropertiesUtil(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			properties.load(in);
			in.close();
		} catch (Exception e) {
			LogUtil.d("PropertiesUtil: no " + fileName);
		}
	}

	public String getProperty(String key, String def) {
		// The value, or the default, comes back without surrounding whitespace.
		return properties.getProperty(key, def).trim();
	}
}

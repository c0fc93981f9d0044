package com.mirono.adsdk.core.v140.util;

import com.mirono.android.client.UpAndAu.util.MD5Util;

public class MD5 {
	/** The lowercase hex MD5 of the text's UTF-8 bytes, or null. */
	public static String string2MD5(String text) {
		try {
			return MD5Util.getMD5String(text);
		} catch (RuntimeException e) {
			return null;
		}
	}
}

package com.mirono.adsdk.core.v140.util;

import java.security.MessageDigest;

public class MD5 {
	/** The lowercase hex MD5 of the text's UTF-8 bytes, or null. */
	public static String string2MD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}
}

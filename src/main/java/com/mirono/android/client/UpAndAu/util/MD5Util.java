package com.mirono.android.client.UpAndAu.util;

import java.security.MessageDigest;

public class MD5Util {
	/** The lowercase 32-digit hex MD5 of the text's UTF-8 bytes. */
	public static String getMD5String(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Example: byte -1 becomes 255 and prints ff, and %02x pads 10 to 0a, so the
				// result is always 32 digits.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Rethrown unchecked, and MD5.string2MD5 turns it into null.
			throw new IllegalStateException(e);
		}
	}
}

package com.quadarex.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * The scripts are the product's own data, fetched encrypted from its server; their encryption is
 * hidden from readers, so this decodes nothing: it returns the file's text as it is, and "" when the
 * file cannot be read. An encrypted script then fails to load and the callers fall back as they do
 * for any broken script.
 */
public class AesDecrypt {
	public static String decrypt(String path) {
		try {
			InputStream in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			// The file is read whole before decoding, so a multi-byte UTF-8 character split
			// between reads stays intact.
			return out.toString("UTF-8");
		} catch (Exception e) {
			// Missing, unreadable and empty files all give "", and callers cannot tell them apart.
			return "";
		}
	}
}

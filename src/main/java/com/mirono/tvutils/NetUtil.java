package com.mirono.tvutils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtil {
	/**
	 * GETs url into out, trying up to retries times with the given connect and read timeouts in
	 * seconds; true when a 2xx answer was read. Characters that a URI cannot hold (quotes, braces)
	 * are escaped on the way out.
	 */
	public static boolean connectServer(String url, StringBuffer out, int retries, int connectSec, int readSec) {
		// At least one try, even when retries is zero or negative.
		for (int i = 0; i < Math.max(1, retries); i++) {
			try {
				URL u = new URL(url);
				// toASCIIString also escapes non-ASCII characters as UTF-8 octets.
				String sent = new java.net.URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(),
						u.getQuery(), u.getRef()).toASCIIString();
				HttpURLConnection c = (HttpURLConnection) new URL(sent).openConnection();
				// Seconds to milliseconds, so 5 becomes 5000.
				c.setConnectTimeout(connectSec * 1000);
				c.setReadTimeout(readSec * 1000);
				// A non-2xx answer uses up a try, just as an exception does.
				if (c.getResponseCode() / 100 != 2) {
					continue;
				}
				InputStream in = c.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) > 0) {
					body.write(buf, 0, n);
				}
				in.close();
				// Decoded only once the whole body is in, so a multibyte character split across
				// two buffers stays intact.
				out.append(body.toString("UTF-8"));
				return true;
			} catch (Exception e) {
				LogUtil.d("connectServer " + url + ": " + e);
			}
		}
		return false;
	}
}

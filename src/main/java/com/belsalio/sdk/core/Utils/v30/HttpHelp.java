package com.belsalio.sdk.core.Utils.v30;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHelp {
	/** The body of a GET as UTF-8 text; IOException on any failure or a status other than 2xx. */
	public String Get(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(10000);
		c.setReadTimeout(10000);
		// Only 2xx passes. A redirect the connection does not follow itself also throws.
		if (c.getResponseCode() / 100 != 2) {
			throw new IOException("HTTP " + c.getResponseCode() + " " + url);
		}
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// read blocks until data arrives, so only -1 at the end of the stream stops the loop.
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		// The body is decoded as UTF-8, whatever charset the response declares.
		return out.toString("UTF-8");
	}
}

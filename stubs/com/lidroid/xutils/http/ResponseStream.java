/* Stand-in for xUtils' ResponseStream (outside code, not served by Maven Central): a response body. */
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResponseStream {
	private final InputStream in;

	public ResponseStream(InputStream in) {
		this.in = in;
	}

	/** The whole body as UTF-8 text. */
	public String readString() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}

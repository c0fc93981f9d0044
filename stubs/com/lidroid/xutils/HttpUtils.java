/*
 * Stand-in for xUtils' HttpUtils (outside code, not served by Maven Central): synchronous requests
 * over HttpURLConnection, so the JVM's proxy settings apply.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
	public ResponseStream sendSync(HttpRequest.HttpMethod method, String url) throws HttpException {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setRequestMethod(method.name());
			int code = c.getResponseCode();
			if (code >= 300) {
				throw new HttpException("HTTP " + code);
			}
			return new ResponseStream(c.getInputStream());
		} catch (HttpException e) {
			throw e;
		} catch (Exception e) {
			throw new HttpException(e.toString());
		}
	}
}

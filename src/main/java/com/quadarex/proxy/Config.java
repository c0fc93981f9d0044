/*
 * Holds a request holder (body plus range position), a response holder (body, position, duration,
 * extra bytes) and constants for loopback address and HTTP framing.
 */
package com.quadarex.proxy;

public class Config {
	public static class ProxyResponse {
		public long _currentPosition;
		public byte[] _body;
		public long _duration;
		public byte[] _other;
	}

	public static class ProxyRequest {
		public long _rangePosition;
		public String _body;
	}

	public static final String LOCAL_IP_ADDRESS = "127.0.0.1";
	public static final int HTTP_PORT = 80;
	public static final String HTTP_REQUEST_BEGIN = "GET ";
	public static final String HTTP_REQUEST_LINE1_END = " HTTP/";
	public static final String HTTP_RESPONSE_BEGIN = "HTTP/";
	/**
	 * CRLF twice marks the end of HTTP headers.
	 */
	public static final String HTTP_BODY_END = "\r\n\r\n";
}

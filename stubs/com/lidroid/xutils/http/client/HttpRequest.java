/* Stand-in for xUtils' HttpRequest (outside code, not served by Maven Central): its method names. */
package com.lidroid.xutils.http.client;

public class HttpRequest {
	/**
	 * Only GET here.
	 */
	public enum HttpMethod {
		GET
	}
}

/* Stand-in for xUtils' HttpException (outside code, not served by Maven Central). */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	public HttpException(String message) {
		super(message);
	}
}

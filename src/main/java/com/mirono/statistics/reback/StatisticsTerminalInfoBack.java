package com.mirono.statistics.reback;

/** Hears the report server's answer. */
public interface StatisticsTerminalInfoBack {
	/**
	 * result is the server's answer body, or null when no 2xx answer came.
	 */
	void reBack(String result);
}

package com.belsalio.sdk.core.base;

/** What every answer of the ad server carries. */
public class BaseItem {
	/**
	 * Kept as the raw text the answer holds.
	 */
	public String status;
}

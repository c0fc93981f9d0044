package net.rentarex;

import org.json.JSONObject;

/** A JSON answer. */
public class BaseResult {
	protected final JSONObject json;

	/**
	 * BaseService builds subclasses by reflection through a public (JSONObject) constructor, so
	 * each subclass needs one.
	 */
	public BaseResult(JSONObject json) {
		this.json = json;
	}
}

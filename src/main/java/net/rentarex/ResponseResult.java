/*
 * Maps a JSON reply to SUCCESS or FAIL after passing it to the base class.
 */
package net.rentarex;

import org.json.JSONObject;

public class ResponseResult extends BaseResult {

	public ResultStatus status;

	public ResponseResult(JSONObject json) {
		super(json);

		// optString gives an empty string for a missing key, so {"success":"OK"} yields SUCCESS
		// and {} yields FAIL.
		if ("ok".equalsIgnoreCase(json.optString("status")) || "ok".equalsIgnoreCase(json.optString("success"))) {
			status = ResultStatus.SUCCESS;
		} else {
			status = ResultStatus.FAIL;
		}
	}

	public enum ResultStatus {
		SUCCESS, FAIL
	}
}

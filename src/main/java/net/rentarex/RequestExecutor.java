/*
 * Sends an ApiRequest through the inherited sendRequest and reduces the parsed ResponseResult to a
 * ResultStatus. executeSync blocks the caller. executeAsync wraps the same call in an AsyncTask:
 * onStart fires in onPreExecute, the request runs in doInBackground, and onResult is delivered in
 * onPostExecute.
 */
package net.rentarex;

import android.os.AsyncTask;

import net.rentarex.ResponseResult.ResultStatus;

public class RequestExecutor extends BaseService {
	private static final String logTag = RequestExecutor.class.getName();

	// 执行同步请求
	public ResultStatus executeSync(ApiRequest request) {
		ResponseResult r = sendRequest(request, ResponseResult.class);
		// A null response, with nothing parsed, is reported as FAIL.
		return r == null ? ResultStatus.FAIL : r.status;
	}

	public void executeAsync(ApiRequest request, RequestCallback callback) {
		try {
			new RequestTask(request, callback).execute();
		} catch (Exception e) {
			// If starting the task throws, the callback still receives FAIL, so it always gets a
			// result.
			Logger.logError(logTag, "", e);
			if (callback != null) {
				callback.onResult(ResultStatus.FAIL);
			}
		}
	}

	public interface RequestCallback {
		public void onStart();

		public void onResult(ResultStatus resultStatus);
	}

	private class RequestTask extends AsyncTask<Integer, Void, ResultStatus> {

		private RequestCallback callback;
		private ApiRequest request;

		public RequestTask(ApiRequest request, RequestCallback callback) {
			this.request = request;
			this.callback = callback;
		}

		@Override
		protected void onPreExecute() {
			if (callback != null) {
				callback.onStart();
			}
		}

		@Override
		protected ResultStatus doInBackground(Integer... params) {
			return executeRequest(params);
		}

		@Override
		protected void onPostExecute(ResultStatus resultStatus) {
			notifyResult(resultStatus);
		}

		/**
		 * The step arguments are ignored; the stored request is always the one sent.
		 */
		protected ResultStatus executeRequest(Integer... step) {
			return executeSync(request);
		}

		protected void notifyResult(ResultStatus resultStatus) {
			if (callback != null) {
				callback.onResult(resultStatus);
			}
		}

	}

}

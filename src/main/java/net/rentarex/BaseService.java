package net.rentarex;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/** Sends a request and reads its JSON answer into a result class. */
public class BaseService {
	private static final String logTag = BaseService.class.getName();

	/** The answer, or null when the request, its status or its JSON fails. */
	protected <T extends BaseResult> T sendRequest(ApiRequest request, Class<T> cls) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			// 6 s each for connect and read. getResponseCode is what sends the request.
			c.setConnectTimeout(6000);
			c.setReadTimeout(6000);
			// Any status outside 200 to 299, e.g. 304 or 404, gives null.
			if (c.getResponseCode() / 100 != 2) {
				Logger.logError(logTag, request.getUrl() + ": HTTP " + c.getResponseCode(), null);
				return null;
			}
			InputStream in = c.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// read gives -1 at the end of the body, which ends the loop.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			// A missing (JSONObject) constructor or a body that is not a JSON object throws, is
			// logged, and gives null.
			return cls.getConstructor(JSONObject.class).newInstance(new JSONObject(out.toString("UTF-8")));
		} catch (Exception e) {
			Logger.logError(logTag, request.getUrl(), e);
			return null;
		}
	}
}

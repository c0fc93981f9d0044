/*
 * Stand-in for android.net.http.AndroidHttpClient, which is gone from the framework jar: the called
 * members only, handing on to Apache HttpClient 4.5 (org.apache.httpcomponents:httpclient), whose
 * SystemDefaultHttpClient obeys the JVM's proxy settings.
 */
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.SystemDefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

@SuppressWarnings("deprecation")
public final class AndroidHttpClient {
	private final SystemDefaultHttpClient client = new SystemDefaultHttpClient();

	public static AndroidHttpClient newInstance(String userAgent) {
		AndroidHttpClient c = new AndroidHttpClient();
		HttpProtocolParams.setUserAgent(c.client.getParams(), userAgent);
		return c;
	}

	public HttpParams getParams() {
		return client.getParams();
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return client.execute(request);
	}

	public void close() {
		client.getConnectionManager().shutdown();
	}
}

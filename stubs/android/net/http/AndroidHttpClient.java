/*
 * Stand-in for android.net.http.AndroidHttpClient, which is gone from the framework jar: the called
 * members only, handing on to Apache HttpClient 4.5 (org.apache.httpcomponents:httpclient). Plain
 * http only (the framework jar's own SSL classes of that package shadow HttpClient's), routed through
 * the JVM's proxy settings.
 */
package android.net.http;

import java.io.IOException;
import java.net.ProxySelector;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

@SuppressWarnings("deprecation")
public final class AndroidHttpClient {
	private final DefaultHttpClient client;

	private AndroidHttpClient() {
		SchemeRegistry schemes = new SchemeRegistry();
		// Only http is registered here, while Android's newInstance also registers https on port
		// 443.
		schemes.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
		client = new DefaultHttpClient(new PoolingClientConnectionManager(schemes));
		client.setRoutePlanner(new ProxySelectorRoutePlanner(schemes, ProxySelector.getDefault()));
	}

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

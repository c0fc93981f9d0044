package com.quadarex;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * The hosts that the code names, on this machine: surefire points http.proxyHost/http.proxyPort here,
 * so every plain HTTP request the code makes arrives at this server, which answers by path.
 */
public class FakeServer implements AutoCloseable {
	/**
	 * Bodies by request path, without the query; a path with no entry answers 404.
	 */
	public final Map<String, byte[]> pages = new HashMap<String, byte[]>();
	public final Map<String, String> queries = new HashMap<String, String>();
	private final HttpServer server;

	public FakeServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1",
				Integer.parseInt(System.getProperty("http.proxyPort", "18777"))), 0);
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			// Keeps only the latest raw query per path, so a later request to the same path
			// overwrites it; it is null when the request had none.
			queries.put(path, ex.getRequestURI().getRawQuery());
			byte[] body = pages.get(path);
			// A length of -1 sends no body at all, whereas 0 would announce a body of unknown
			// length.
			ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				ex.getResponseBody().write(body);
			}
			ex.close();
		});
		server.start();
	}

	public FakeServer page(String path, String body) {
		pages.put(path, body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		return this;
	}

	@Override
	public void close() {
		server.stop(0);
	}
}

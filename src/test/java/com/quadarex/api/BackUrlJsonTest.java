package com.quadarex.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackUrlJsonTest {
	private HttpServer server;
	private String body;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system choose a free port; url() reads the chosen one back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// Each test sets body before the request; the length sent is the UTF-8 byte count, not
			// the char count.
			byte[] b = body.getBytes("UTF-8");
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/back";
	}

	@Test
	public void returnsChapterUrlsInOrder() {
		body = "{\"video\":{\"chapters\":[{\"url\":\"http://a/1.ts\"},{\"url\":\"http://a/2.ts\"}]}}";
		assertArrayEquals(new String[] { "http://a/1.ts", "http://a/2.ts" }, new BackUrlJson(url()).getUrl());
	}

	@Test
	public void brokenJsonGivesNull() {
		// A video object with no chapters gives null, not an empty array.
		body = "{\"video\":{}}";
		assertNull(new BackUrlJson(url()).getUrl());
	}
}

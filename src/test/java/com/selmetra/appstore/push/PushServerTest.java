package com.selmetra.appstore.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.quadarex.FakeServer;
import com.quadarex.service.PushService;
import com.quadarex.util.AliliveApplication;
import com.selmetra.appstore.push.httpserver.HttpServices;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;

import net.rentarex.ApiRequest;
import net.rentarex.RequestExecutor;
import net.rentarex.ResponseResult.ResultStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushServerTest {
	/**
	 * The push server listens on this fixed port on the local host.
	 */
	private static final String TV = "http://127.0.0.1:54321";

	/**
	 * Stopping after each test frees the port for the next test's server.
	 */
	@After
	public void stop() {
		PushLauncher.getInstance().stopService();
	}

	private static String get(String path) throws Exception {
		// NO_PROXY keeps the JVM's proxy settings off local requests.
		return read((HttpURLConnection) new URL(TV + path).openConnection(Proxy.NO_PROXY));
	}

	private static String read(HttpURLConnection c) throws Exception {
		// Any status other than 200 fails before the body is read.
		assertEquals(200, c.getResponseCode());
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString("UTF-8");
	}

	/** Posts a file through the upload page, as the browser's form does. */
	private static String upload(String name, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(TV + "/").openConnection(Proxy.NO_PROXY);
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
		try (OutputStream out = c.getOutputStream()) {
			// The upload_status field goes ahead of the file. Each part ends in CRLF, and the body
			// closes with --XyZ--.
			out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"upload_status\"\r\n\r\n10\r\n"
					+ "--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n"
					+ "Content-Type: text/plain\r\n\r\n" + body + "\r\n--XyZ--\r\n").getBytes("UTF-8"));
		}
		return read(c);
	}

	@Test
	public void uploadPageTakesAFileAndHandsItToThePlayer() throws Exception {
		Robolectric.buildService(PushService.class).create();
		assertTrue(AliliveApplication.PushAdress.endsWith(":54321"));
		String page = get("/");
		assertTrue(page.contains(AliliveApplication.PushAdress + "/"));
		// The root page has its #{domain} placeholder filled with the push address.
		assertFalse(page.contains("#{domain}"));

		assertTrue(upload("tv.txt", "频道|http://a/1").contains("\"fileName\":\"tv.txt\""));
		File kept = new File(Constant.BASE_DIR, "tv.txt");
		// The upload is kept under BASE_DIR by its own name, and its path is published.
		assertEquals(kept.getPath(), AliliveApplication.PushFilePath);
		assertEquals("频道|http://a/1", new String(Files.readAllBytes(kept.toPath()), "UTF-8"));
	}

	@Test
	public void storePageCallsAnswerJsonpAndUnknownUploads() throws Exception {
		Robolectric.buildService(PushService.class).create();
		// A callback parameter wraps the JSON in cb(...).
		assertEquals("cb({\"status\":1})", get("/tuisong?upload_status=60&callback=cb"));
		// An unknown upload id gets an empty object.
		assertEquals("{}", get("/tv/checkisinstall?upload_id=nope"));
		// This page is served as it is, with the placeholder left in.
		assertTrue(get("/main.html").contains("#{domain}"));
		File icon = new File(Constant.BASE_DIR, "icons/app.png");
		icon.getParentFile().mkdirs();
		Files.write(icon.toPath(), "PNG".getBytes("UTF-8"));
		// Other paths are served from files under BASE_DIR.
		assertEquals("PNG", get("/icons/app.png"));
	}

	@Test
	public void theAddressIsReportedAndTheBackendsAnswerIsRead() throws Exception {
		try (FakeServer backend = new FakeServer()) {
			Constant.IP_ADDRESS = "192.0.2.7";
			HttpServices.sendIPport(54321);
			assertEquals("ip=192.0.2.7&port=54321", backend.queries.get("/tv/reportip"));
			RequestExecutor executor = new RequestExecutor();
			backend.page("/ok", "{\"success\":\"OK\"}").page("/no", "{\"status\":\"no\"}").page("/text", "not json");
			// Only success "OK" counts as SUCCESS. Other JSON, text that is not JSON and a missing
			// page all give FAIL.
			assertEquals(ResultStatus.SUCCESS, executor.executeSync(new ApiRequest("http://backend.example/ok")));
			assertEquals(ResultStatus.FAIL, executor.executeSync(new ApiRequest("http://backend.example/no")));
			assertEquals(ResultStatus.FAIL, executor.executeSync(new ApiRequest("http://backend.example/text")));
			assertEquals(ResultStatus.FAIL, executor.executeSync(new ApiRequest("http://backend.example/missing")));
		}
	}

	@Test
	public void demoScreenStartsTheServerOffersAPushedApkForInstallAndStopsTheServer() throws Exception {
		ActivityController<MainActivity> demo = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(get("/").contains(":54321"));
		upload("demo.apk", "PK-demo");
		// Runs the main-thread work queued by the upload, which starts the install.
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(demo.get().getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(new File(Constant.BASE_DIR, "demo.apk").getPath(), install.getData().getPath());
		demo.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		// Once the screen is destroyed, the port refuses connections.
		try {
			get("/");
			throw new AssertionError("still serving");
		} catch (ConnectException expected) {
			// stopped
		}
	}
}

package com.belsalio.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.model.v30.parser.VerticalAdParser;
import com.belsalio.sdk.core.report.v30.ReportManager;
import com.mirono.android.client.UpAndAu.util.MD5Util;
import com.quadarex.FakeServer;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VAdSDKTest {
	/**
	 * Requests go to this loopback port: the http.proxyPort property, else 18777.
	 */
	private static final String HOST = "http://127.0.0.1:" + System.getProperty("http.proxyPort", "18777");
	/**
	 * In XML, &amp; and &lt;..&gt; decode to & and <..>, which gives the same report template the
	 * report call below passes.
	 */
	private static final String REGISTER = "<response><status>0</status><defaultadinf>" + HOST + "/adPut.action?</defaultadinf>"
			+ "<defaultreporturl>" + HOST + "/adStat.action?bigtype={bigtype}&amp;uv=&lt;uv&gt;&amp;type=&lt;type&gt;"
			+ "&amp;starttime=&lt;starttime&gt;&amp;sessionid=&lt;sessionid&gt;</defaultreporturl>"
			+ "<adpos pos=\"15101010\" frequency=\"1\" type=\"2\" gtype=\"1\"/></response>";

	@Test
	public void registersFetchesAPositionsAdsAndReportsThem() throws Exception {
		try (FakeServer server = new FakeServer()) {
			VAdSDK sdk = VAdSDK.getInstance();
			sdk.init(RuntimeEnvironment.getApplication());
			server.page("/adRegister.action", REGISTER);
			server.page("/adPut.action", "<adinfo version=\"3.0\"><adpos pos=\"15101010\" alllength=\"15\">"
					+ "<mediainfo sourcetype=\"0\" name=\"tvc1\" viewtype=\"1\" length=\"10\" starttime=\"0\" amid=\"9101\">"
					+ "<source>" + HOST + "/tvc1.ts</source><reportvalue>amid=9101</reportvalue></mediainfo></adpos></adinfo>");
			server.page("/adStat.action", "ok");
			// Status 0 with both default addresses makes registration succeed.
			assertTrue(sdk.register(HOST + "/adRegister.action?epgid=0", "", ""));
			List<AdPos> ads = sdk.getAdInfos("15101010", "m1", "f1", "cctv1", "0");
			// Checks the exact query, parameter order included, built from the five getAdInfos
			// arguments.
			assertEquals("adpos=15101010&mid=m1&fid=f1&channelCode=cctv1&mtype=0", server.queries.get("/adPut.action"));
			assertEquals("15", ads.get(0).alllength);
			assertEquals("amid=9101", ads.get(0).mediaInfoList.get(0).getReportvalue());

			// The expected query shows how {bigtype} and each <...> placeholder are filled, with
			// the report value appended.
			ReportManager.getInstance().report("amid=9101", 0, ReportManager.Start,
					HOST + "/adStat.action?bigtype={bigtype}&uv=<uv>&type=<type>&starttime=<starttime>&sessionid=<sessionid>", "15");
			// The report arrives off the test thread; this waits up to 100 x 20 ms = 2 s.
			for (int i = 0; i < 100 && server.queries.get("/adStat.action") == null; i++) {
				Thread.sleep(20);
			}
			// starttime must be exactly 14 digits and sessionid any number.
			assertTrue(server.queries.get("/adStat.action"),
					server.queries.get("/adStat.action").matches("bigtype=15&uv=0&type=0&starttime=\\d{14}&sessionid=\\d+&amid=9101"));
		}
	}

	@Test
	public void registrationFailsWithoutTheAddressesOrAnAnswer() throws Exception {
		try (FakeServer server = new FakeServer()) {
			// A non-zero status fails registration, as does a path the server has no page for.
			server.page("/adRegister.action", "<response><status>1</status></response>");
			assertFalse(VAdSDK.getInstance().register(HOST + "/adRegister.action", "", ""));
			assertFalse(VAdSDK.getInstance().register(HOST + "/missing.action", "", ""));
		}
	}

	@Test
	public void verticalAdsExpandARecommendationEntry() throws Exception {
		try (FakeServer server = new FakeServer()) {
			server.page("/vertical.xml", "<adinfo version=\"3.0\"><adpos pos=\"17101410\">"
					+ "<mediainfo sourcetype=\"0\" name=\"Demo App\" viewtype=\"1\"><source>" + HOST + "/app.png</source>"
					+ "<reportvalue>amid=9601</reportvalue><skipinfo skiptype=\"3\"></skipinfo><url>" + HOST + "/demo.apk</url>"
					+ "<apkinfo pkgname=\"com.example.demo\">{\"from\":\"ad\"}</apkinfo></mediainfo>"
					+ "<mediainfo sourcetype=\"1\" name=\"recommend\" viewtype=\"1\"><source>" + HOST + "/recomm.xml</source>"
					+ "<reportvalue>amid=9602</reportvalue><skipinfo skiptype=\"3\"></skipinfo><url>" + HOST + "/epg.apk</url>"
					+ "<apkinfo pkgname=\"com.example.epg\" action=\"com.mirono.epg.action.Detail\">{\"mid\":\"?\"}</apkinfo>"
					+ "</mediainfo></adpos></adinfo>");
			server.page("/recomm.xml", "<FilmClassList><FilmClass Mid=\"555\"><Film ImgUrlB=\"" + HOST + "/f1.jpg\">"
					+ "<FilmName>Film One</FilmName></Film><Film ImgUrlB=\"" + HOST + "/f2.jpg\"><FilmName>Film Two</FilmName>"
					+ "</Film></FilmClass></FilmClassList>");
			final AdPos[] got = new AdPos[1];
			final CountDownLatch done = new CountDownLatch(1);
			VerticalAdParser parser = new VerticalAdParser();
			parser.setOnSuccessListener(adPos -> {
				got[0] = adPos;
				done.countDown();
			});
			// initData fetches in the background; the listener counts the latch down.
			parser.initData(HOST + "/vertical.xml");
			assertTrue(done.await(10, TimeUnit.SECONDS));
			List<MediaInfo> items = got[0].mediaInfoList;
			// One app entry plus the recommendation's two films: 1 + 2 = 3.
			assertEquals(3, items.size());
			assertEquals("Demo App", items.get(0).getName());
			assertEquals("Film Two", items.get(2).getName());
			// Expanded films take their entry's apkinfo package.
			assertEquals("com.example.epg", items.get(2).getPkgname());
		}
	}

	@Test
	public void md5IsLowercaseHex() {
		// The well-known MD5 of "abc", in lowercase hex with no separators.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.getMD5String("abc"));
	}
}

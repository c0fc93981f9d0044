package com.mirono.sdk.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dvb.auth.service.GetTokenService;
import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.ap.ProxyManager;
import com.mirono.sdk.Config;
import com.mirono.sdk.MironoPlay;
import com.quadarex.FakeServer;
import com.quadarex.Host;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The B2B operator's services after init, which binds the box's token service (the host connects its
 * stand-in) and fetches the order table and the ad registration from the operator's servers.
 */
@RunWith(RobolectricTestRunner.class)
public class B2BTest {
	private static final String HOST = "http://127.0.0.1:" + System.getProperty("http.proxyPort", "18777");
	private FakeServer server;
	private GetTokenService.Box box;
	private B2B b2b;
	private Boolean initResult;

	@Before
	public void setUp() throws Exception {
		server = new FakeServer();
		Application app = RuntimeEnvironment.getApplication();
		Config.GetInstance().init(app);
		// Tests feed answers to the token service through this box with give.
		box = Host.connectTokenService().get();
		// The order table says product P1 covers channels c1 and c2.
		server.page("/b2b/search/syhk.htm", "<rels><rel><pid>P1</pid><serviceid>c1;c2</serviceid></rel></rels>");
		// Registration hands back the base URLs for fetching and reporting ads, each ending in
		// "?".
		server.page("/adRegister.action", "<response><status>0</status><defaultadinf>" + HOST + "/adPut.action?</defaultadinf>"
				+ "<defaultreporturl>" + HOST + "/adStat.action?</defaultreporturl></response>");
		b2b = new B2B();
		// The auth and proxy managers get this operator's implementations before init runs.
		AuthManager.GetInstance().init(b2b.getAuth(), app, true);
		ProxyManager.GetInstance().init(b2b.getProxy(), app);
		b2b.init(app, new MironoPlay.SDKListener() {
			public void onInitCompleted(boolean success) {
				initResult = success;
			}

			public void onReleaseCompleted() {
			}
		}, "1", "1");
		Host.waitFor(() -> initResult != null);
	}

	@After
	public void tearDown() {
		server.close();
	}

	@Test
	public void initRegistersWithTheOperatorAndAnAdsMediaIsKeptUnderItsPositionAndMediaId() throws Exception {
		assertEquals(Boolean.TRUE, initResult);
		// Registration carries apkpid=11 and the oemid passed to init.
		assertTrue(server.queries.get("/adRegister.action").contains("&apkpid=11&oemid=1&hid="));
		server.page("/adPut.action", "<adinfo version=\"3.0\"><adpos pos=\"17101110\"><mediainfo sourcetype=\"0\" name=\"m\" "
				+ "viewtype=\"1\" amid=\"9001\"><source>" + HOST + "/media.jpg</source><reportvalue>amid=9001</reportvalue>"
				+ "</mediainfo></adpos></adinfo>");
		server.page("/media.jpg", "JPEG-BYTES");
		// Media is saved under filesDir/ad/<position>/<amid>, here ad/17101110/9001.
		String path = b2b.getAdinfo("17101110", "m", "f", "c1", "0");
		File media = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ad/17101110/9001");
		assertEquals(media.getPath(), path);
		assertEquals("JPEG-BYTES", new String(Files.readAllBytes(media.toPath()), "UTF-8"));
	}

	@Test
	public void withoutProductsTimeShiftIsNotEntitledAndWithThemItsPlayAuthIsRefused() {
		server.page("/b2bprogram", "<LiveClassList status=\"0\" Time=\"20240101120000\"><LiveTvSort AssortName=\"A\" "
				+ "AssortValue=\"1\"><LiveTv TvId=\"c1\" Title=\"T\" Sequence=\"1\" IsBackView=\"1\" isLive=\"1\" cp=\"1\">"
				+ "</LiveTv></LiveTvSort></LiveClassList>");
		assertTrue(b2b.getProgramData().contains("LiveClassList"));
		// "-1" means no entitlement. With no products there is none.
		assertEquals("-1", b2b.getTimeShiftUrl("1", "20240101120000"));
		// P9 maps to no channel in the order table, so the answer is still "-1".
		box.give("{}", "{\"products\":[{\"prodId\":\"P9\"}]}");
		assertEquals("-1", b2b.getTimeShiftUrl("1", "20240101120000"));
		// An entitled channel asks the auth daemon for play; without a daemon there is no URL.
		box.give("{}", "{\"products\":[{\"prodId\":\"P1\"}]}");
		assertNull(b2b.getTimeShiftUrl("1", "20240101120000"));
	}
}

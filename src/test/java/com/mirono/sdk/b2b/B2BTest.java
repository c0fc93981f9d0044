package com.mirono.sdk.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belsalio.sdk.core.VAdSDK;
import com.dvb.auth.service.GetTokenService;
import com.mirono.epg.ap.ProxyManager;
import com.mirono.sdk.Config;
import com.quadarex.FakeServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The B2B operator's services, behind its entitlement check. The box's token service and the order
 * table are what init would leave; the test sets them itself (init's own fetches go to fixed
 * addresses that no test may reach).
 */
@RunWith(RobolectricTestRunner.class)
public class B2BTest {
	private static final String HOST = "http://127.0.0.1:" + System.getProperty("http.proxyPort", "18080");
	private FakeServer server;
	private B2B b2b;
	private String products;

	@Before
	public void setUp() throws Exception {
		server = new FakeServer();
		Application app = RuntimeEnvironment.getApplication();
		Config.GetInstance().init(app);
		b2b = new B2B();
		b2b.init(app, null, "1", "1");
		ProxyManager.GetInstance().init(b2b.getProxy(), app);
		set("getTokenService", new GetTokenService.Stub() {
			public String getUserInfo() {
				return "{}";
			}

			public String getProducts() {
				return products;
			}
		});
		List<OrderRel> orders = new ArrayList<OrderRel>();
		OrderRel rel = new OrderRel();
		rel.setPid("P1");
		rel.setServiceId("c1;c2");
		orders.add(rel);
		set("mOrderList", orders);
		server.page("/b2bprogram", "<LiveClassList status=\"0\" Time=\"20240101120000\"><LiveTvSort AssortName=\"A\" "
				+ "AssortValue=\"1\"><LiveTv TvId=\"c1\" Title=\"T\" Sequence=\"1\" IsBackView=\"1\" isLive=\"1\" cp=\"1\">"
				+ "</LiveTv></LiveTvSort></LiveClassList>");
		server.page("/b2bplayauth", "<response><status>0</status><return_url></return_url><play_url>" + HOST
				+ "/ts</play_url></response>");
	}

	@After
	public void tearDown() {
		server.close();
	}

	private void set(String name, Object value) throws Exception {
		Field f = B2B.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(b2b, value);
	}

	@Test
	public void anEntitledChannelsTimeShiftPlaysThroughTheProxyAndOthersAreRefused() {
		assertTrue(b2b.getProgramData().contains("LiveClassList"));
		products = "{\"products\":[{\"prodId\":\"P1\"}]}";
		assertEquals("http://127.0.0.1:5656/play?url='" + HOST + "/ts'&authport=18080",
				b2b.getTimeShiftUrl("1", "20240101120000"));
		assertTrue(server.queries.get("/b2bplayauth").startsWith("action=b2bplayauth&mid=1&sid=1&fid=c1&pid=1&playtype=1100"));
		products = "{\"products\":[{\"prodId\":\"P9\"}]}";
		assertEquals("-1", b2b.getTimeShiftUrl("1", "20240101120000"));
	}

	@Test
	public void initReportsFalseWhenTheTokenServiceCannotBeBound() {
		Boolean[] result = { null };
		new B2B().init(RuntimeEnvironment.getApplication(), new com.mirono.sdk.MironoPlay.SDKListener() {
			public void onInitCompleted(boolean success) {
				result[0] = success;
			}

			public void onReleaseCompleted() {
			}
		}, "1", "1");
		assertEquals(Boolean.FALSE, result[0]);
	}

	@Test
	public void anAdsMediaIsKeptUnderItsPositionAndMediaId() throws Exception {
		server.page("/adRegister.action", "<response><status>0</status><defaultadinf>" + HOST + "/adPut.action?</defaultadinf>"
				+ "<defaultreporturl>" + HOST + "/adStat.action?</defaultreporturl></response>");
		server.page("/adPut.action", "<adinfo version=\"3.0\"><adpos pos=\"17101110\"><mediainfo sourcetype=\"0\" name=\"m\" "
				+ "viewtype=\"1\" amid=\"9001\"><source>" + HOST + "/media.jpg</source><reportvalue>amid=9001</reportvalue>"
				+ "</mediainfo></adpos></adinfo>");
		server.page("/media.jpg", "JPEG-BYTES");
		assertTrue(VAdSDK.getInstance().register(HOST + "/adRegister.action", "", ""));
		String path = b2b.getAdinfo("17101110", "m", "f", "c1", "0");
		File media = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ad/17101110/9001");
		assertEquals(media.getPath(), path);
		assertEquals("JPEG-BYTES", new String(Files.readAllBytes(media.toPath()), "UTF-8"));
	}
}

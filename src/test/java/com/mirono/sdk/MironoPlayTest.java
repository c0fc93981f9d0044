package com.mirono.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.mirono.android.client.UpAndAu.model.UpdateInfo;
import com.mirono.android.client.UpAndAu.upgrade.AppUpgradeAuxiliaryer;
import com.mirono.epg.ap.ProxyManager;
import com.mirono.epg.corelib.model.account.GetOrderResult;
import com.mirono.magictv.corelib.model.LiveManager;
import com.mirono.magictv.corelib.model.base.VLiveService;
import com.mirono.magictv.corelib.model.channel.ChannelProgramInfoParser;
import com.mirono.magictv.corelib.model.channel.TodayProgramInfoParser;
import com.mirono.magictv.corelib.model.time.TimeParser;
import com.mirono.tvutils.LocalManager;
import com.mirono.tvutils.PropertiesUtil;
import com.quadarex.FakeServer;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Mirono SDK as a host app uses it; no auth daemon runs, and a loopback server plays the other servers. */
@RunWith(RobolectricTestRunner.class)
public class MironoPlayTest {
	private static final String HOST = "http://127.0.0.1:" + System.getProperty("http.proxyPort", "18777");
	private static final String GUIDE = "<LiveClassList status=\"0\" Time=\"20240101120000\"><LiveTvSort AssortName=\"A\" "
			+ "AssortValue=\"1\"><LiveTv TvId=\"c1\" Title=\"T\" Sequence=\"1\" IsBackView=\"1\" isLive=\"1\" cp=\"1\">"
			+ "<ContentSet PlayDate=\"20240101\"><Content PlayerTime=\"08:00\" StopTime=\"09:00\" ProgramName=\"News\" Mid=\"1\" "
			+ "Fid=\"1\" Sid=\"1\"/></ContentSet></LiveTv></LiveTvSort></LiveClassList>";
	private FakeServer server;
	private Application app;
	private Boolean initResult;

	@Before
	public void setUp() throws Exception {
		server = new FakeServer();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.close();
	}

	/**
	 * This polls up to 300 times, each round 20 ms real and 20 ms of looper time.
	 */
	private static void until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/**
	 * Installs a listener, starts init and waits for its result. If none arrives, unboxing the
	 * null result throws.
	 */
	private boolean init() throws InterruptedException {
		initResult = null;
		MironoPlay.GetInstance().setSdkListener(new MironoPlay.SDKListener() {
			public void onInitCompleted(boolean success) {
				initResult = success;
			}

			public void onReleaseCompleted() {
			}
		});
		MironoPlay.GetInstance().init(app, "1");
		until(() -> initResult != null);
		return initResult;
	}

	@Test
	public void settingsComeFromMironoPropertiesAndMissingOnesTakeTheirDefault() {
		Config.GetInstance().init(app);
		assertEquals("Standard", Config.GetInstance().getOemType());
		assertEquals("5656", Config.GetInstance().getPROXY_PORT());
		assertEquals("http://127.0.0.1:18080/b2bplayauth", Config.GetInstance().getB2bPlayAuth());
		// A key the file lacks yields the default given here.
		assertEquals("fallback", new PropertiesUtil(app, "mirono.properties").getProperty("nokey", "fallback"));
	}

	@Test
	public void withoutAnAuthDaemonInitFailsAndAVersionChangeDeletesTheAuthFiles() throws Exception {
		File auth = new File(app.getFilesDir(), "mironoauth");
		Files.write(auth.toPath(), new byte[] { 1 });
		LocalManager.GetInstance().init(app);
		// A stored SDK version that differs from the running one makes init delete the auth files.
		LocalManager.GetInstance().saveLocal("SDK_VERSION", "0.0.1");
		// No auth daemon runs, so init reports failure and leaves no user.
		assertFalse(init());
		assertNull(MironoPlay.GetInstance().getUser());
		assertFalse(auth.exists());
		// After a failed init, every lookup answers null.
		assertNull(MironoPlay.GetInstance().getPlayUrl("m", "s", "f", "p", "1", "d"));
		assertNull(MironoPlay.GetInstance().getTodayProgramInfo());
		assertNull(MironoPlay.GetInstance().getChannelProgramInfo("c1"));
		boolean[] heard = { false };
		// checkVersion must neither call back nor reach the server. The 500 ms sleep plus an idle
		// looper gives it time to try.
		MironoPlay.GetInstance().checkVersion(app, "1", "app1", info -> heard[0] = true);
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(heard[0]);
		assertTrue(server.queries.isEmpty());
	}

	@Test
	public void ordersAreAnsweredUnpaidAndHisenseOrdersComeFrom22() {
		// The Standard OEM echoes the last argument as orderFrom and answers unpaid, with no order
		// number.
		GetOrderResult standard = OemFactory.getOem("Standard").createFilmOrderNo("5", "m", "s", "f", "t", "9");
		assertEquals("9", standard.orderFrom);
		assertFalse(standard.ordered);
		assertNull(standard.orderNo);
		// OEM lookup is case-sensitive. Only the capitalised name gives orderFrom 22; the
		// lower-case one answers as Standard does.
		assertEquals("22", OemFactory.getOem("Hisense").createProductOrderNo("5", "p", "1", "n", "9").orderFrom);
		assertEquals("9", OemFactory.getOem("hisense").createProductOrderNo("5", "p", "1", "n", "9").orderFrom);
	}

	@Test
	public void theProxyRunsWhileItsPortAnswersAndItsExitPortStopsIt() throws Exception {
		Config.GetInstance().init(app);
		ProxyManager.GetInstance().init(OemFactory.getOem("Standard").getProxy(), app);
		// Nothing listens on 5656 yet, so the proxy counts as stopped.
		assertFalse(ProxyManager.GetInstance().isProxyRunning());
		// Binding port 5656 alone makes the proxy count as running, and 5657 takes its exit call.
		// Both sockets close at the end of the block, so later tests can bind them again.
		try (ServerSocket proxy = new ServerSocket(5656, 4, InetAddress.getByName("127.0.0.1"));
				ServerSocket exit = new ServerSocket(5657, 4, InetAddress.getByName("127.0.0.1"))) {
			assertTrue(ProxyManager.GetInstance().isProxyRunning());
			ProxyManager.GetInstance().exitProxy();
			// exitProxy must connect within 2 s, or accept throws SocketTimeoutException.
			exit.setSoTimeout(2000);
			exit.accept().close();
		}
	}

	@Test
	public void theGuideAChannelsListAndTheTimeAreReadFromTheirServerAndTheGuideServiceStarts() throws Exception {
		// One guide document answers every /live query. Each parser reads its own part from it.
		server.page("/live", GUIDE);
		TodayProgramInfoParser today = new TodayProgramInfoParser();
		today.setUrl(HOST + "/live?x=1&ctype=4&datatype=0");
		assertEquals("c1", today.getInfo().getAssortList().get(0).getChannelList().get(0).getChannelId());
		ChannelProgramInfoParser channel = new ChannelProgramInfoParser();
		channel.setUrl(HOST + "/live?x=1&ctype=5&tvid=c1");
		assertEquals("News", channel.getChannelProgramInfo().getDateList().get(0).getProgramList().get(0).getProgramName());
		TimeParser time = new TimeParser();
		time.setUrl(HOST + "/live?x=1&ctype=14");
		assertEquals("20240101120000", time.getTime());
		// Starting and stopping the live service are checked through the shadow application's
		// service records.
		LiveManager.GetInstance().startService(app);
		assertEquals(VLiveService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		LiveManager.GetInstance().stopService(app);
		assertEquals(VLiveService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void onlyAMenuHoldOfTwoToFiveSecondsTogglesTheLogCaptureAndReleaseIsReported() throws Exception {
		com.mirono.sdk.uploadlog.UploadLogControler.init(app, "1", "00:11:22:33:44:55", app.getPackageName(), "5656");
		// A 1 s hold is too short and toggles nothing. A 3 s hold falls inside 2 to 5 s and
		// toggles the capture.
		com.mirono.sdk.uploadlog.UploadLogControler.onMenuKeyDown();
		Thread.sleep(1000);
		assertFalse(com.mirono.sdk.uploadlog.UploadLogControler.onMenuKeyUp("7"));
		com.mirono.sdk.uploadlog.UploadLogControler.onMenuKeyDown();
		Thread.sleep(3000);
		assertTrue(com.mirono.sdk.uploadlog.UploadLogControler.onMenuKeyUp("7"));

		boolean[] released = { false };
		MironoPlay.GetInstance().setSdkListener(new MironoPlay.SDKListener() {
			public void onInitCompleted(boolean success) {
			}

			public void onReleaseCompleted() {
				released[0] = true;
			}
		});
		// release reports through the listener and clears the user.
		MironoPlay.GetInstance().release();
		until(() -> released[0]);
		assertTrue(released[0]);
		assertNull(MironoPlay.GetInstance().getUser());
	}

	@Test
	public void anUpgradeIsFoundAndDownloaded() throws Exception {
		server.page("/upgrade", "<upgrade><downloadurl>" + HOST + "/new.apk</downloadurl><fid>f9</fid><version>2</version></upgrade>");
		server.page("/new.apk", "APK-2");
		UpdateInfo[] found = new UpdateInfo[1];
		// The callback fires before checkVersion returns, since found[0] is read straight after.
		new AppUpgradeAuxiliaryer(HOST + "/upgrade", "7", "app1", "com.quadarex", "1", "h1", "u1", "", info -> found[0] = info)
				.checkVersion();
		// The query parameters follow the constructor arguments in this order.
		assertTrue(server.queries.get("/upgrade").contains("oemid=7&appid=app1&pkgname=com.quadarex&version=1&hid=h1&uid=u1"));
		boolean[] ended = { false };
		// The download completes before startDownload returns. The file takes the second
		// argument's name inside the first argument's directory.
		MironoPlay.GetInstance().startDownload(app.getFilesDir().getPath(), "new.apk", found[0],
				new com.mirono.android.client.UpAndAu.downloader.FileDownLoaderListener() {
					public void onFileDownLoadBegin(int size) {
					}

					public void onFileDownLoadProgress(int bytes) {
					}

					public void onFileDownLoadEnd() {
						ended[0] = true;
					}

					public void onFileDownLoadError(String error) {
					}
				});
		assertTrue(ended[0]);
		assertEquals("APK-2", new String(Files.readAllBytes(new File(app.getFilesDir(), "new.apk").toPath()), "UTF-8"));
	}
}

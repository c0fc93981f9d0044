package com.mirono.adsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirono.adsdk.core.event.AdLog;
import com.mirono.adsdk.core.interf.IAdUIController;
import com.mirono.adsdk.core.interf.IMironoAdEventListener;
import com.mirono.adsdk.core.interf.IMironoAdOperationHandler;
import com.mirono.adsdk.core.interf.IMironoAdPlayer;
import com.quadarex.FakeServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SDK driven as a caller drives it: its own player and overlay, handed in at init. */
@RunWith(RobolectricTestRunner.class)
public class MironoAdSDKTest {
	/** The caller hands the ad XML in; its addresses point at the test's server. */
	private static final String ADS = "http://127.0.0.1:" + System.getProperty("http.proxyPort", "18777") + "/";
	/**
	 * FakeServer answers on the loopback port. The last query each path received is kept in
	 * server.queries, keyed by path.
	 */
	private FakeServer server;
	private FrameLayout overlay;
	private final List<String> calls = new ArrayList<String>();
	private final List<AdLog> logs = new ArrayList<AdLog>();
	/**
	 * This is what the player reports as its current position. Tests set it to move playback
	 * without a real stream.
	 */
	private int position;
	/**
	 * These mirror the last setIsSeek and setIsStop calls from the SDK. Both start true, as for
	 * content with no ad showing.
	 */
	private boolean seekable = true, stoppable = true, appPrepared;
	private IMironoAdOperationHandler handler;
	private IMironoAdEventListener events;

	/** The caller's player: it records what the SDK asks of it and reports a settable position. */
	private class Player implements IMironoAdPlayer<Runnable> {
		public boolean isAutoPushCurrentPosition() {
			return true;
		}

		public void originalInit(Context context, Runnable listener) {
		}

		public void originalPrepare(String url) {
			calls.add("prepare");
		}

		public void originalPause() {
			calls.add("pause");
		}

		public void originalSeek(int ms) {
			calls.add("seek " + ms);
		}

		public void originalStop() {
			calls.add("stop");
		}

		public void originalStart() {
			calls.add("start");
		}

		public int originalGetCurrentPosition() {
			return position;
		}

		/**
		 * The fixed duration is 600000 ms. The pre-roll test expects the ad's length to be taken
		 * off it.
		 */
		public int originalGetDuration() {
			return 600000;
		}

		public Runnable createMironoPlayerListener(IMironoAdEventListener ad, Runnable app) {
			return app;
		}
	}

	/**
	 * This is the caller's overlay. The SDK draws into the test's FrameLayout, and what it reports
	 * (seekability, stoppability, logs, seeks) is recorded in the test's fields.
	 */
	private class Overlay implements IAdUIController {
		public ViewGroup getAdView() {
			return overlay;
		}

		public void onPlay() {
		}

		public void setIsSeek(boolean isSeek) {
			seekable = isSeek;
		}

		public void setIsPause(boolean isPause) {
		}

		public void setIsStop(boolean isStop) {
			stoppable = isStop;
		}

		public void onAdLog(AdLog adLog) {
			logs.add(adLog);
		}

		public void onSeek(int p) {
			calls.add("ui seek " + p);
		}
	}

	@Before
	@SuppressWarnings("unchecked")
	public void setUp() throws Exception {
		server = new FakeServer();
		// Any PNG works here. One image is served under every ad image name the tests use.
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/app_bg.png"));
		for (String name : new String[] { "/buf.png", "/scene.png", "/pause.png", "/inner.png" }) {
			server.pages.put(name, png);
		}
		// Report hits need an answer. The test then reads their query string back from
		// server.queries.
		server.page("/report", "ok");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		overlay = new FrameLayout(activity);
		activity.setContentView(overlay);
		MironoAdSDK.getInstance().init(activity, new Player(), new Overlay(), null);
		handler = MironoAdSDK.getInstance().getVoolAdOperationHandler();
		events = MironoAdSDK.getInstance().getMironoAdEventListener();
	}

	@After
	public void tearDown() {
		// getInstance hands out one shared SDK, so each test releases it before the next one's
		// init.
		MironoAdSDK.getInstance().release();
		server.close();
	}

	/**
	 * This advances the main looper by ms in 100 ms steps. Each step also sleeps 20 ms of real
	 * time so SDK threads can run. For example, idle(4000) is 40 steps, about 0.8 s of real time.
	 * Below 100 ms it does nothing.
	 */
	private static void idle(int ms) throws InterruptedException {
		for (int i = 0; i < ms / 100; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/**
	 * This polls up to 100 times, each round 30 ms real and 50 ms of looper time (at most about 3
	 * s real and 5 s looper). It returns quietly on timeout, so the assertion after it is what
	 * fails.
	 */
	private static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/**
	 * Wraps ad positions in the answer the SDK parses, with usercache uc-42 and a report URL on
	 * the test server.
	 */
	private static String adinfo(String positions) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><adinfo><usercache>uc-42</usercache>"
				+ "<reporturl>" + ADS + "report?src=test</reporturl>" + positions + "</adinfo></result>";
	}

	/**
	 * Joins the text of visible TextViews, each followed by "|". A hidden view drops its whole
	 * subtree.
	 */
	private String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString() + "|";
		}
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				b.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return b.toString();
	}

	/**
	 * True when any visible ImageView in the tree holds a drawable, that is, when an ad image has
	 * loaded.
	 */
	private boolean imageShown(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (v instanceof ImageView) {
			return ((ImageView) v).getDrawable() != null;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (imageShown(((ViewGroup) v).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void bufferingAdCountsDownBeforeTheAppHearsPreparedAndIsReported() throws Exception {
		// Position 704 is a 3 s ad with a still image, shown while the stream prepares.
		handler.onPrepare(adinfo("<adpos pos=\"704\" alllength=\"3\"><mediainfo type=\"2\" length=\"3\"><source>" + ADS
				+ "buf.png</source><reportvalue>amid=704</reportvalue></mediainfo></adpos>"));
		events.onPrepared(() -> appPrepared = true);
		until(() -> texts(overlay).contains("广告剩余"));
		assertTrue(texts(overlay).contains("广告剩余"));
		// While the countdown runs, the app's prepared callback is held back.
		assertFalse(appPrepared);
		// 4 s of looper time outlasts the 3 s countdown.
		idle(4000);
		assertTrue(appPrepared);
		assertTrue(calls.contains("prepare"));
		String report = server.queries.get("/report");
		assertNotNull(report);
		// The report carries the ad's reportvalue with the SDK version appended, plus rttype=2.
		assertTrue(report, report.contains("amid=704&version=1.4.0") && report.contains("rttype=2"));
	}

	@Test
	public void preRollHidesItsLengthFromTheAppAndSavesTheUserCache() throws Exception {
		handler.onPrepare(adinfo("<adpos pos=\"701\" alllength=\"15\"><mediainfo type=\"1\" length=\"15\"><source>" + ADS
				+ "pre.ts</source><reportvalue>amid=701</reportvalue></mediainfo></adpos>"));
		events.onPrepared(() -> appPrepared = true);
		idle(300);
		// 30000 ms is the resume point, which the overlay hears once the ad is over.
		handler.onStart(30000);
		idle(300);
		assertFalse(seekable);
		position = 20000;
		// The 15 s pre-roll is hidden from the app: a player at 20000 ms reads as 5000, and the
		// duration reads as 600000 - 15000.
		assertEquals(5000, handler.getCurrentPosition());
		assertEquals(600000 - 15000, handler.getDuration());
		// An app seek to 1000 ms lands at 1000 + 15000 = 16000 on the player.
		handler.onSeek(1000);
		assertTrue(calls.contains("seek 16000"));
		position = 16000;
		// Position 16000 is past the 15000 ms ad, so seeking is allowed again and the resume point
		// is passed on.
		idle(2000);
		assertTrue(seekable);
		assertTrue(calls.contains("ui seek 30000"));
		// The usercache from the answer is stored, and the update broadcast goes only to this
		// app's package.
		assertEquals("uc-42", MironoAdSDK.getInstance().getUsercache(overlay.getContext()));
		android.content.Intent update = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> MironoAdSDK.ACTION_UPDATE_USER_CACHE.equals(i.getAction())).findFirst().get();
		assertEquals(overlay.getContext().getPackageName(), update.getPackage());
	}

	@Test
	public void aNewStreamsBufferingAdKeepsItsWholeCountdown() throws Exception {
		String buffering = adinfo("<adpos pos=\"704\" alllength=\"3\"><mediainfo type=\"2\" length=\"3\"><source>" + ADS
				+ "buf.png</source><reportvalue>amid=704</reportvalue></mediainfo></adpos>");
		handler.onPrepare(buffering);
		events.onPrepared(() -> appPrepared = true);
		until(() -> texts(overlay).contains("广告剩余"));
		idle(1500);
		// The same answer arrives again, as for a new stream, 1.5 s into the 3 s countdown.
		handler.onPrepare(buffering);
		events.onPrepared(() -> appPrepared = true);
		// The countdown restarts at 3, so it still shows 2 s later. A carried-over count would
		// have ended by then.
		until(() -> texts(overlay).contains("广告剩余 3"));
		idle(2000);
		assertTrue(texts(overlay), texts(overlay).contains("广告剩余"));
	}

	@Test
	public void aPauseAdWithoutMediaOpensAndClosesWithThePause() throws Exception {
		// An empty pause slot. onPause still reports that the ad takes over, and stopping stays
		// barred until onStart.
		handler.onPrepare(adinfo("<adpos pos=\"706\" alllength=\"0\"></adpos>"));
		events.onPrepared(() -> appPrepared = true);
		idle(300);
		handler.onStart();
		assertTrue(handler.onPause());
		assertFalse(stoppable);
		handler.onStart();
		assertTrue(stoppable);
		idle(300);
	}

	@Test
	public void aCornerAdAloneShowsInItsWindowOffersItsPageOnPauseAndThePauseAdClosesOnStart() throws Exception {
		// A corner ad (705) runs from 20 s for 10 s and carries a detail link. An image pause ad
		// (706) comes with it.
		handler.onPrepare(adinfo("<adpos pos=\"705\" starttime=\"20\" alllength=\"10\"><mediainfo type=\"2\" length=\"10\" hreflink=\"" + ADS
				+ "detail.html\"><source>" + ADS + "scene.png</source><reportvalue>amid=705</reportvalue></mediainfo></adpos>"
				+ "<adpos pos=\"706\" alllength=\"0\"><mediainfo type=\"2\" length=\"0\"><source>" + ADS
				+ "pause.png</source><reportvalue>amid=706</reportvalue></mediainfo></adpos>"));
		events.onPrepared(() -> appPrepared = true);
		idle(300);
		handler.onStart();
		// 25 lies inside the 20 to 30 s window.
		events.onPositionChanged(25);
		until(() -> imageShown(overlay));
		assertTrue(imageShown(overlay));
		assertEquals("705", logs.get(0).getAdType());
		// Pausing while a linked corner ad shows opens a dialog for its page.
		assertTrue(handler.onPause());
		idle(300);
		android.app.AlertDialog interaction = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(interaction.isShowing());
		interaction.cancel();
		idle(300);
		// 31 is past the window, so the corner ad goes away.
		events.onPositionChanged(31);
		idle(1000);
		assertFalse(imageShown(overlay));

		handler.onStart();
		// This time the pause ad shows its image and bars stopping until the next onStart.
		assertTrue(handler.onPause());
		idle(1000);
		assertFalse(stoppable);
		assertTrue(imageShown(overlay));
		handler.onStart();
		idle(500);
		assertTrue(stoppable);
		assertFalse(imageShown(overlay));
	}
}

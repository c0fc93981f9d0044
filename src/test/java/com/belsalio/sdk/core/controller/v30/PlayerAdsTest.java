package com.belsalio.sdk.core.controller.v30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belsalio.sdk.core.VAdSDK;
import com.belsalio.sdk.core.base.interfaces.IAdPlayer;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerUIController;
import com.belsalio.sdk.core.view.v30.EpgExitView;
import com.belsalio.sdk.core.view.v30.SudokuView;
import com.quadarex.FakeServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The player ads, driven as a caller drives them: its own player and overlay, handed in through VAdSDK. */
@RunWith(RobolectricTestRunner.class)
public class PlayerAdsTest {
	private static final String HOST = "http://127.0.0.1:" + System.getProperty("http.proxyPort", "18777");
	/**
	 * One answer holding every position, each named after its role. The tvc lasts 3 s and carries
	 * a 120 x 80 inner image and a landing page. The corner ad starts at 2 s and lasts 8 s.
	 */
	private static final String ADS = "<adinfo version=\"3.0\">"
			+ "<adpos pos=\"17101110\" alllength=\"2\"><mediainfo sourcetype=\"0\" name=\"loading\" viewtype=\"1\" length=\"2\" "
			+ "starttime=\"0\" amid=\"9001\"><source>" + HOST + "/img.png</source><reportvalue>amid=9001</reportvalue></mediainfo></adpos>"
			+ "<adpos pos=\"15101010\" alllength=\"3\"><mediainfo sourcetype=\"0\" name=\"tvc\" viewtype=\"1\" length=\"3\" "
			+ "starttime=\"0\" amid=\"9101\"><source>" + HOST + "/tvc.ts</source><reportvalue>amid=9101</reportvalue>"
			+ "<skipinfo skiptype=\"2\" keyvalue=\"\" tips=\"\"></skipinfo><url>127.0.0.1/landing.html</url>"
			+ "<innersource mediapos=\"1\" width=\"120\" height=\"80\">" + HOST + "/img.png</innersource></mediainfo></adpos>"
			+ "<adpos pos=\"17101310\" alllength=\"0\"><mediainfo sourcetype=\"0\" name=\"corner\" viewtype=\"1\" length=\"8\" "
			+ "starttime=\"2\" amid=\"9301\"><source mediapos=\"9\" width=\"300\" height=\"200\">" + HOST + "/img.png</source>"
			+ "<reportvalue>amid=9301</reportvalue></mediainfo></adpos>"
			+ "<adpos pos=\"17101210\"><mediainfo sourcetype=\"0\" name=\"pause\" viewtype=\"1\" amid=\"9201\"><source>" + HOST
			+ "/img.png</source><reportvalue>amid=9201</reportvalue></mediainfo></adpos>"
			+ "<adpos pos=\"17101410\"><mediainfo sourcetype=\"0\" name=\"exit\" viewtype=\"1\" length=\"2\" amid=\"9401\"><source>"
			+ HOST + "/img.png</source><reportvalue>amid=9401</reportvalue></mediainfo></adpos>"
			+ "<adpos pos=\"17111310\"><mediainfo sourcetype=\"0\" name=\"live\" viewtype=\"1\" length=\"10\" starttime=\"0\" "
			+ "amid=\"9501\"><source mediapos=\"3\" width=\"300\" height=\"200\">" + HOST + "/img.png</source>"
			+ "<reportvalue>amid=9501</reportvalue></mediainfo></adpos></adinfo>";

	private FakeServer server;
	private FrameLayout overlay;
	private final List<String> calls = new ArrayList<String>();
	/**
	 * volatile so that reads on another thread see the test's writes.
	 */
	private volatile int position;
	private boolean canSeek = true, exited;

	private final IAdPlayer player = new IAdPlayer() {
		public void prepare(String url) {
			calls.add("prepare");
		}

		public void start() {
			calls.add("start");
		}

		public void pause() {
			calls.add("pause");
		}

		public void stop() {
			calls.add("stop");
		}

		public void seekTo(int ms) {
			calls.add("seek " + ms);
		}

		public int getCurrentPosition() {
			return position;
		}

		public int getDuration() {
			// A fixed 600000 ms, i.e. a 10-minute film.
			return 600000;
		}
	};

	private final IAdPlayerUIController ui = new IAdPlayerUIController() {
		public ViewGroup getAdView() {
			return overlay;
		}

		public void setCanSeek(boolean b) {
			canSeek = b;
		}

		public void setCanExit(boolean b) {
		}

		public void onExit() {
			exited = true;
		}
	};

	@Before
	public void setUp() throws Exception {
		server = new FakeServer();
		// Real PNG bytes, so that image loads can decode.
		server.pages.put("/img.png", Files.readAllBytes(Paths.get("src/main/res/drawable/app_bg.png")));
		server.page("/adRegister.action", "<response><status>0</status><defaultadinf>" + HOST + "/adPut.action?</defaultadinf>"
				+ "<defaultreporturl>" + HOST + "/adStat.action?bigtype={bigtype}&amp;type=&lt;type&gt;</defaultreporturl></response>");
		server.page("/adStat.action", "ok");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		overlay = new FrameLayout(activity);
		activity.setContentView(overlay);
		VAdSDK.getInstance().init(activity);
		assertTrue(VAdSDK.getInstance().register(HOST + "/adRegister.action", "", ""));
	}

	@After
	public void tearDown() {
		// The SDK is a singleton; releasing its player ad keeps the next test from seeing this
		// one.
		VAdSDK.getInstance().releasePlayerAd();
		server.close();
	}

	/**
	 * Up to 300 rounds: a 20 ms sleep for background work, then 50 ms of main-looper time for
	 * posted UI work. A timeout returns quietly, so an assertion always follows.
	 */
	private static void until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/**
	 * Counts only visible direct children of the overlay.
	 */
	private boolean has(Class<?> type) {
		for (int i = 0; i < overlay.getChildCount(); i++) {
			if (type.isInstance(overlay.getChildAt(i)) && overlay.getChildAt(i).getVisibility() == View.VISIBLE) {
				return true;
			}
		}
		return false;
	}

	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Every TextView's text in tree order, each followed by "|".
	 */
	private String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder b = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			b.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return b.toString();
	}

	@Test
	public void loadingAdHoldsBackPrepareThenTheTvcBlocksSeekingAndTheCornerAdFollows() throws Exception {
		VAdSDK.getInstance().initPlayerAd(1, overlay.getContext(), player, ui);
		AdBasePlayerController ads = VAdSDK.getInstance().getPlayerAdController();
		ads.onPrepare(ADS);
		// The loading ad shows at once in an EpgExitView, and the player is not prepared while it
		// lasts.
		assertTrue(has(EpgExitView.class));
		assertFalse(calls.contains("prepare"));
		// Seeking is off from onPrepare on, while the ads play.
		assertFalse(canSeek);
		until(() -> calls.contains("prepare"));
		assertFalse(has(EpgExitView.class));

		ads.onStart();
		// Waits for the tvc's countdown text.
		until(() -> texts(overlay).contains("广告剩余"));
		assertTrue(texts(overlay), texts(overlay).contains("广告剩余"));
		com.facebook.drawee.view.SimpleDraweeView inner = find(overlay, com.facebook.drawee.view.SimpleDraweeView.class);
		// The inner image takes the innersource size, 120 x 80.
		assertEquals(120, inner.getLayoutParams().width);
		assertEquals(80, inner.getLayoutParams().height);
		// 3500 ms is past the 3 s tvc, so seeking comes back on.
		position = 3500;
		until(() -> canSeek);
		assertTrue(canSeek);
		// 5500 ms goes past the corner ad's start, so its SudokuView appears.
		position = 5500;
		until(() -> has(SudokuView.class));
		assertTrue(has(SudokuView.class));
		until(() -> server.queries.get("/adStat.action") != null);
		// Showing the ads also sends a report, with bigtype 1 here.
		assertTrue(server.queries.get("/adStat.action").startsWith("bigtype=1"));
	}

	@Test
	public void pausingDuringTheTvcOpensItsPageInsteadOfThePauseAd() throws Exception {
		VAdSDK.getInstance().initPlayerAd(1, overlay.getContext(), player, ui);
		AdBasePlayerController ads = VAdSDK.getInstance().getPlayerAdController();
		ads.onPrepare(ADS);
		until(() -> calls.contains("prepare"));
		ads.onStart();
		until(() -> texts(overlay).contains("广告剩余"));
		int before = overlay.getChildCount();
		// During the tvc, pause opens its landing page in a dialog and adds no pause ad to the
		// overlay.
		ads.onPause();
		android.app.AlertDialog page = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(page.isShowing());
		assertEquals(before, overlay.getChildCount());
	}

	@Test
	public void pausingDuringTheTvcOfAnInstalledAppWithoutALauncherStartsNothing() throws Exception {
		android.content.pm.PackageInfo app = new android.content.pm.PackageInfo();
		app.packageName = "com.example.tv";
		shadowOf(overlay.getContext().getPackageManager()).installPackage(app);
		VAdSDK.getInstance().initPlayerAd(1, overlay.getContext(), player, ui);
		AdBasePlayerController ads = VAdSDK.getInstance().getPlayerAdController();
		// Turns the tvc's page link into an app entry, skiptype 3, for a package installed without
		// a launcher activity.
		ads.onPrepare(ADS.replace("<skipinfo skiptype=\"2\"", "<apkinfo pkgname=\"com.example.tv\"></apkinfo><skipinfo skiptype=\"3\""));
		until(() -> calls.contains("prepare"));
		ads.onStart();
		until(() -> texts(overlay).contains("广告剩余"));
		ads.onPause();
		// The player is still paused, but no activity starts.
		assertTrue(calls.contains("pause"));
		org.junit.Assert.assertNull(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void pauseShowsThePauseAdAndBackClosesItThenShowsTheExitAd() throws Exception {
		VAdSDK.getInstance().initPlayerAd(1, overlay.getContext(), player, ui);
		AdBasePlayerController ads = VAdSDK.getInstance().getPlayerAdController();
		ads.onPrepare(ADS);
		until(() -> calls.contains("prepare"));
		// 60 s is far past the 3 s tvc, so pause gets the pause ad.
		position = 60000;
		ads.onStart();
		until(() -> canSeek);
		int before = overlay.getChildCount();
		ads.onPause();
		// The pause ad is one more visible child, at the end of the overlay.
		until(() -> overlay.getChildCount() > before && overlay.getChildAt(overlay.getChildCount() - 1).getVisibility() == View.VISIBLE);
		assertEquals(before + 1, overlay.getChildCount());
		assertTrue(calls.contains("pause"));
		// The first back only closes the pause ad; the player does not exit.
		ads.onKeyDown(KeyEvent.KEYCODE_BACK);
		until(() -> overlay.getChildCount() == before);
		assertEquals(before, overlay.getChildCount());
		assertFalse(exited);
		// The second back shows the exit ad in an EpgExitView, and onExit follows once it ends.
		ads.onKeyDown(KeyEvent.KEYCODE_BACK);
		assertTrue(has(EpgExitView.class));
		until(() -> exited);
		assertTrue(exited);
	}

	@Test
	public void liveSceneAdShowsOnStartAndBackClosesIt() throws Exception {
		// 2 selects the live ads: no loading ad holds back prepare, and the live ad shows on
		// start.
		VAdSDK.getInstance().initPlayerAd(2, overlay.getContext(), player, ui);
		AdBasePlayerController ads = VAdSDK.getInstance().getPlayerAdController();
		ads.onPrepare(ADS);
		ads.onStart();
		until(() -> has(SudokuView.class));
		assertTrue(has(SudokuView.class));
		assertTrue(calls.contains("prepare") && calls.contains("start"));
		// Back closes the live ad, yet onKeyDown returns false.
		assertFalse(ads.onKeyDown(KeyEvent.KEYCODE_BACK));
		assertFalse(has(SudokuView.class));
	}

	@Test
	public void anEmptyAdAnswerStillPlaysAndALiveTextAdSurvivesAReset() throws Exception {
		VAdSDK.getInstance().initPlayerAd(2, overlay.getContext(), player, ui);
		AdBasePlayerController ads = VAdSDK.getInstance().getPlayerAdController();
		// An empty answer still prepares the player.
		ads.onPrepare("");
		assertTrue(calls.contains("prepare"));
		// viewtype 3 puts the source text itself on screen.
		ads.onPrepare("<adinfo version=\"3.0\"><adpos pos=\"17111310\"><mediainfo sourcetype=\"0\" name=\"live\" viewtype=\"3\" "
				+ "length=\"10\" amid=\"9502\"><source>今晚八点直播</source><reportvalue>amid=9502</reportvalue></mediainfo></adpos></adinfo>");
		ads.onStart();
		until(() -> texts(overlay).contains("今晚八点直播"));
		assertTrue(texts(overlay).contains("今晚八点直播"));
		ads.onReset();
		// After onReset, onStart still starts the player.
		ads.onStart();
		assertTrue(calls.contains("start"));
	}
}

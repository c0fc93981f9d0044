package com.mirono.player.lib.core.sohu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirono.adsdk.core.MironoAdSDK;
import com.mirono.adsdk.core.interf.IMironoAdOperationHandler;
import com.mirono.player.lib.core.MironoMediaPlayer;
import com.mirono.player.lib.core.MironoMediaPlayerListener;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The Sohu back-end in a FragmentActivity, played through the Mirono ad SDK as the app plays it. */
@RunWith(RobolectricTestRunner.class)
public class SohuPlayerTest {
	private static final String HOST = "http://127.0.0.1:" + System.getProperty("http.proxyPort", "18777");
	private static final String FILM = "http://vod.example/film.mp4";
	private final List<String> heard = new ArrayList<String>();
	private FragmentActivity activity;
	private MironoMediaPlayer view;
	private SohuPlayer player;
	private IMironoAdOperationHandler ads;
	private FakeServer server;

	@Before
	public void setUp() throws Exception {
		server = new FakeServer();
		// Gives the film a 120000 ms duration and no preparing delay in Robolectric's shadow
		// player.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FILM), new ShadowMediaPlayer.MediaInfo(120000, 0));
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		view = new MironoMediaPlayer(activity);
		activity.setContentView(view);
		player = new SohuPlayer();
		player.initPlayer(view, activity, new MironoMediaPlayerListener() {
			public void onSeekComplete() {
				heard.add("seek");
			}

			public void onBufferingUpdate(int percent) {
			}

			public void onCompletion() {
				heard.add("completion");
			}

			public boolean onError(int what, int extra) {
				heard.add("error");
				return true;
			}

			public boolean onInfo(int what, int extra) {
				return true;
			}

			public void onPrepared() {
				heard.add("prepared");
			}
		});
		ads = MironoAdSDK.getInstance().getVoolAdOperationHandler();
	}

	@After
	public void tearDown() {
		player.release();
		server.close();
	}

	/**
	 * This polls up to 200 times, each round 20 ms real and 100 ms of looper time (20 s of looper
	 * time in all). It returns quietly on timeout.
	 */
	private static void until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/**
	 * Unlike the ad SDK test, hidden views are not skipped here.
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
	public void playsPausesSeeksAndReleases() throws Exception {
		ads.onPrepare("<response><status>0</status><play_url>" + FILM + "</play_url></response>");
		until(() -> heard.contains("prepared"));
		assertTrue(heard.contains("prepared"));
		ads.onStart();
		assertEquals(120000, ads.getDuration());
		ads.onSeek(30000);
		until(() -> heard.contains("seek"));
		int at = ads.getCurrentPosition();
		// Playback may move on after the seek, so up to a second past 30000 is accepted.
		assertTrue(String.valueOf(at), at >= 30000 && at < 31000);
		ads.onPause();
		player.release();
		// After release the duration reads 0.
		assertEquals(0, ads.getDuration());
	}

	@Test
	public void anAnswerWithoutAPlayUrlIsAnErrorAndEachStreamHasOneSchedule() throws Exception {
		// With no play_url the app hears an error and nothing else.
		ads.onPrepare("<response><status>0</status></response>");
		until(() -> heard.contains("error"));
		assertEquals("[error]", heard.toString());
		ads.onPrepare("<response><status>0</status><play_url>" + FILM + "</play_url></response>");
		until(() -> heard.contains("prepared"));
		// Timer threads are alive after the first stream. A second prepare must leave the count
		// unchanged.
		long schedules = timers();
		ads.onPrepare("<response><status>0</status><play_url>" + FILM + "</play_url></response>");
		until(() -> heard.lastIndexOf("prepared") > heard.indexOf("prepared") && timers() == schedules);
		assertEquals(schedules, timers());
	}

	/**
	 * Counts live threads carrying java.util.Timer's default thread-name prefix.
	 */
	private static long timers() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-") && t.isAlive()).count();
	}

	@Test
	public void theBufferingAdShowsBeforeTheAppHearsPrepared() throws Exception {
		server.pages.put("/buf.png", Files.readAllBytes(Paths.get("src/main/res/drawable/app_bg.png")));
		server.page("/report", "ok");
		// The play URL and a 2 s buffering ad come in one answer.
		ads.onPrepare("<result><play_url>" + FILM + "</play_url><adinfo><reporturl>" + HOST + "/report?src=t</reporturl><adpos pos=\"704\" alllength=\"2\">"
				+ "<mediainfo type=\"2\" length=\"2\"><source>" + HOST + "/buf.png</source><reportvalue>amid=704</reportvalue>"
				+ "</mediainfo></adpos></adinfo></result>");
		until(() -> texts(view).contains("广告剩余"));
		assertTrue(texts(view).contains("广告剩余"));
		// prepared waits until the countdown has ended.
		assertFalse(heard.contains("prepared"));
		until(() -> heard.contains("prepared"));
		assertTrue(heard.contains("prepared"));
	}
}

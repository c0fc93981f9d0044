package com.quadarex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;

import com.quadarex.Host;
import com.quadarex.database.SqlLiteHelp;
import com.quadarex.wedgit.BackAlertDialog;
import com.quadarex.wedgit.MediaControllerTV;
import com.quadarex.wedgit.MyAlertDialogUpdateProgress;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import evdetor.com.R;

/**
 * Expected URLs and titles are those of the lists Host.start loads, so changing that data changes
 * these assertions.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
	private static final String LIVE = "http://live.tvbox.example/";

	/**
	 * Switching channels happens after the key is handled, so poll first; the assertion then
	 * reports the URL actually playing if the wait ends without a match.
	 */
	private static void waitPlaying(VideoPlayerActivity activity, String url) throws InterruptedException {
		Host.waitFor(() -> url.equals(Host.playing(activity)));
		assertEquals(url, Host.playing(activity));
	}

	@Test
	public void startUpLoadsTheListsPlaysTheFirstChannelAndWritesTheHistory() throws Exception {
		try (Host host = new Host()) {
			VideoPlayerActivity activity = host.start();
			assertEquals(LIVE + "cctv1.m3u8", Host.playing(activity));
			assertEquals("CCTV-1", MediaControllerTV.list.get(0).title);
			SqlLiteHelp db = SqlLiteHelp.getInstance(activity);
			// The first history day is looked up by its title, and its first row must be the
			// channel played at start.
			assertEquals("CCTV-1", db.selectrecod(db.selectrecodtime().get(0).title).get(0).title);
		}
	}

	@Test
	public void channelUpDownAndTheOverlayChooseTheChannel() throws Exception {
		try (Host host = new Host()) {
			VideoPlayerActivity activity = host.start();
			Host.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
			waitPlaying(activity, LIVE + "cctv2.m3u8");
			Host.press(activity, KeyEvent.KEYCODE_DPAD_UP);
			waitPlaying(activity, LIVE + "cctv1.m3u8");
			// CENTER opens the overlay and the last CENTER chooses; the moves in between follow
			// the overlay's layout, so reordering its columns or lists changes which channel
			// plays.
			Host.press(activity, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT,
					KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
			waitPlaying(activity, LIVE + "zhejiang.m3u8");
		}
	}

	@Test
	public void aCarouselEpisodeChosenInTheOverlayPlaysAndIsRemembered() throws Exception {
		try (Host host = new Host()) {
			VideoPlayerActivity activity = host.start();
			// The first CENTER opens the overlay and the second-to-last enters the carousel
			// channel; the final CENTER picks the episode.
			Host.press(activity, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
					KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER);
			waitPlaying(activity, "http://vod.tvbox.example/e1.mp4");
			SqlLiteHelp db = SqlLiteHelp.getInstance(activity);
			// The history row written for an episode has tvId "dianbo" rather than a channel id.
			assertEquals("dianbo", db.selectrecod(db.selectrecodtime().get(0).title).get(0).tvId);
		}
	}

	@Test
	public void aTypedNumberPlaysItsChannelAndAnUnknownOneIsRefused() throws Exception {
		try (Host host = new Host()) {
			VideoPlayerActivity activity = host.start();
			// Digits build a channel number: 2 then 1 gives 21, which CENTER plays.
			Host.press(activity, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_DPAD_CENTER);
			waitPlaying(activity, LIVE + "hunan.m3u8");
			// No channel has number 9: a toast refuses it and the current channel keeps playing,
			// so the URL is checked without waiting.
			Host.press(activity, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_DPAD_CENTER);
			assertEquals(activity.getString(R.string.no_channel), ShadowToast.getTextOfLatestToast());
			assertEquals(LIVE + "hunan.m3u8", Host.playing(activity));
		}
	}

	@Test
	public void sourceSwitchesWithLeftRightAndAFailedPrepareIsRetried() throws Exception {
		try (Host host = new Host()) {
			VideoPlayerActivity activity = host.start();
			// RIGHT moves to the channel's next source, and a second RIGHT wraps back to the
			// first, so this channel has two sources.
			Host.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
			waitPlaying(activity, "http://live2.tvbox.example/cctv1.m3u8");
			Host.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
			waitPlaying(activity, LIVE + "cctv1.m3u8");

			// A one-element array, since the lambda may only capture effectively final locals.
			int[] tries = { 0 };
			ShadowMediaPlayer.setCreateListener((player, shadow) -> tries[0]++);
			// Every prepare of cctv2 now throws, and each attempt creates a new player; three
			// creations prove the failure was retried.
			ShadowMediaPlayer.addException(DataSource.toDataSource(activity, Uri.parse(LIVE + "cctv2.m3u8")),
					new IllegalStateException("not ready"));
			Host.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
			Host.waitFor(() -> tries[0] >= 3);
			assertTrue(tries[0] >= 3);
			// Stop the failures and give later prepares a 60000 ms medium with no delay.
			ShadowMediaPlayer.resetStaticState();
			ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
			// While the source fails, the requested channel stays the current one.
			assertEquals(LIVE + "cctv2.m3u8", Host.playing(activity));
		}
	}

	@Test
	public void theRemoteAndTheStartExtrasNameTheChannel() throws Exception {
		try (Host host = new Host()) {
			// The start extras pick the channel by name and menu id instead of the first channel.
			Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
					.putExtra("isalibaba", true).putExtra("name", "浙江卫视").putExtra("menuId", 7);
			VideoPlayerActivity activity = host.start(start);
			assertEquals(LIVE + "zhejiang.m3u8", Host.playing(activity));
			// setPackage keeps the broadcast inside this app; its extras name the channel the same
			// way the start extras do.
			activity.sendBroadcast(new Intent("com.example.test.RECEIVER").putExtra("name", "CCTV-3").putExtra("menuId", 3)
					.setPackage(activity.getPackageName()));
			waitPlaying(activity, LIVE + "cctv3.m3u8");
		}
	}

	@Test
	public void backOpensTheExitDialogWhoseExitFinishesThePlayer() throws Exception {
		try (Host host = new Host()) {
			VideoPlayerActivity activity = host.start();
			Host.press(activity, KeyEvent.KEYCODE_BACK);
			BackAlertDialog dialog = (BackAlertDialog) ShadowDialog.getLatestDialog();
			dialog.findViewById(R.id.back_linear_exit).performClick();
			// Finishing follows the click asynchronously, hence the wait.
			Host.waitFor(activity::isFinishing);
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void recommendedPostersShowAndAChosenOneDownloadsThePlayerToInstall() throws Exception {
		try (Host host = new Host()) {
			VideoPlayerActivity activity = host.start();
			ListView posters = activity.findViewById(R.id.wheel_gallery_yppl);
			// The posters arrive after start; three is the count the served list gives.
			Host.waitFor(() -> posters.getCount() == 3);
			Host.press(activity, KeyEvent.KEYCODE_BACK);
			Gallery gallery = ShadowDialog.getLatestDialog().findViewById(R.id.back_gallery);
			// The exit dialog's gallery reuses the posters, and its first item is expected to be
			// poster3.
			assertEquals("http://img.tvbox.example/poster3.png", gallery.getItemAtPosition(0));
			ShadowDialog.getLatestDialog().dismiss();
			// The overlay's programme column hands the focus to the posters on its right.
			Host.press(activity, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
					KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
			// Choosing a poster shows the progress dialog while its APK downloads.
			assertTrue(ShadowDialog.getLatestDialog() instanceof MyAlertDialogUpdateProgress);
			Host.waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
			Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The install intent points at a downloaded file that must already exist.
			assertTrue(new File(install.getData().getPath()).isFile());
		}
	}

	@Test
	public void theMenuAppsAreFetchedAtStartAndAChosenOneIsInstalled() throws Exception {
		try (Host host = new Host()) {
			VideoPlayerActivity activity = host.start();
			// 亲亲宝贝, three rows below 收藏: installed now if its file is in, else as soon as it is.
			Host.press(activity, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
					KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
			Host.waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
			Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
			// The APK is stored under files/qipotv and named after the app's title.
			assertEquals(new File(activity.getFilesDir(), "qipotv/亲亲宝贝.apk").getPath(), install.getData().getPath());
			File store = new File(activity.getFilesDir(), "qipotv/奇珀市场.apk");
			// The second APK is fetched at start without any choice.
			Host.waitFor(store::isFile);
			assertTrue(store.isFile());
		}
	}

	@Test
	public void theSampleAppCentreShowsItsAppsAndTheSampleSearchPlaysItsChannel() throws Exception {
		try (Host host = new Host()) {
			VideoPlayerActivity activity = host.start();
			// MENU, two rows down and CENTER opens the app centre.
			Host.press(activity, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
					KeyEvent.KEYCODE_DPAD_CENTER);
			View apps = ShadowDialog.getLatestDialog().getWindow().getDecorView();
			ArrayList<View> tiles = new ArrayList<View>();
			Host.waitFor(() -> {
				// findViewsWithText only appends to the list, so emptiness is the only thing
				// checked.
				apps.findViewsWithText(tiles, "游戏", View.FIND_VIEWS_WITH_TEXT);
				return !tiles.isEmpty();
			});
			assertFalse(tiles.isEmpty());
			ShadowDialog.getLatestDialog().dismiss();
			// A lone ACTION_DOWN is enough to open the search pad.
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
			GridView pad = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_serach_gridview);
			// Item 11 must exist before it is clicked; with no digits typed, the sample search
			// leads to a confirm dialog.
			Host.waitFor(() -> pad.getChildCount() > 11);
			pad.performItemClick(pad.getChildAt(11), 11, 11);
			Host.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ibt_dialog_positive) != null);
			ShadowDialog.getLatestDialog().findViewById(R.id.ibt_dialog_positive).performClick();
			waitPlaying(activity, "http://vod.tvbox.example/found.mp4");
		}
	}
}

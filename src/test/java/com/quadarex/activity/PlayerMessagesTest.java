package com.quadarex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quadarex.Host;
import com.quadarex.bean.BackItem;
import com.quadarex.bean.Channel;
import com.quadarex.database.SqlLiteHelp;
import com.quadarex.util.Constant;
import com.quadarex.wedgit.AboutAlertDialog;
import com.quadarex.wedgit.MyAlertDialogUpdateProgress;
import com.quadarex.wedgit.MyAlertDialog_App;
import com.quadarex.wedgit.MyAlertDialog_File;
import com.quadarex.wedgit.MyAlertDialog_Serach;
import com.quadarex.wedgit.MyAlertDialog_Source;
import com.quadarex.wedgit.MyAlertDialog_Subcribe;
import com.quadarex.wedgit.MyAlertDialog_Update;
import com.quadarex.wedgit.MyAlertDialog_User;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import evdetor.com.R;

/** What the activity does with the rest of the widgets' messages, started as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerMessagesTest {
	/**
	 * Base URL of the live channels, which play as cctv1.m3u8, cctv2.m3u8 and so on.
	 */
	private static final String LIVE = "http://live.tvbox.example/";

	private static Message msg(int what, int arg1, Object obj) {
		Message m = Message.obtain();
		m.what = what;
		m.arg1 = arg1;
		m.obj = obj;
		return m;
	}

	/**
	 * The widgets put the URLs under "url" and the episode name under "name".
	 */
	private static Message urls(int what, String... urls) {
		Message m = msg(what, 0, null);
		Bundle b = new Bundle();
		b.putStringArray("url", urls);
		b.putString("name", "第1集");
		m.setData(b);
		return m;
	}

	private static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void softDecodingPlaysInTheOtherPlayerAndSmartSwitchLeavesAFailingSource() throws Exception {
		try (Host host = new Host()) {
			VideoPlayerActivity activity = host.start();
			// commit writes at once, so the message that follows reads the new setting.
			activity.getSharedPreferences("alilive", Context.MODE_PRIVATE).edit().putBoolean("issoft", true).commit();
			Host.send(activity, msg(Constant.PLAY_TYPE, 0, null));
			assertEquals(View.VISIBLE, activity.findViewById(R.id.bvideo_view).getVisibility());
			assertEquals(View.GONE, activity.findViewById(R.id.video_view).getVisibility());
			activity.getSharedPreferences("alilive", Context.MODE_PRIVATE).edit().putBoolean("issoft", false)
					.putBoolean("smartswitch", true).commit();
			Host.send(activity, msg(Constant.PLAY_TYPE, 0, null));
			assertEquals(View.VISIBLE, activity.findViewById(R.id.video_view).getVisibility());

			// Only this exact URI throws on setDataSource, so smart switching has to move to the
			// next source.
			ShadowMediaPlayer.addException(DataSource.toDataSource(activity, Uri.parse(LIVE + "cctv1.m3u8")),
					new java.io.IOException("unreachable"));
			Host.send(activity, msg(Constant.RELOAD, 0, null));
			// waitFor never fails by itself; the assert that follows does.
			Host.waitFor(() -> "http://live2.tvbox.example/cctv1.m3u8".equals(Host.playing(activity)));
			assertEquals("http://live2.tvbox.example/cctv1.m3u8", Host.playing(activity));
		}
	}

	@Test
	public void favouritesAreAddedAndRemoved() throws Exception {
		try (Host host = new Host()) {
			VideoPlayerActivity activity = host.start();
			SqlLiteHelp db = SqlLiteHelp.getInstance(activity);
			// With arg1 1 the channel playing is added, with 2 removed; after start it is stored
			// under id "1".
			Host.send(activity, msg(Constant.COLLECT, 1, null));
			assertTrue(db.hasTv("1"));
			Host.send(activity, msg(Constant.COLLECT, 2, null));
			assertFalse(db.hasTv("1"));
			Channel pressed = new Channel();
			pressed.id = "22";
			pressed.urlList = new java.util.ArrayList<String>();
			// Takes the channel from obj instead of the one playing; urlList must not be null.
			Host.send(activity, msg(Constant.LONG_COLLECT, 0, pressed));
			assertTrue(db.hasTv("22"));
		}
	}

	@Test
	public void userChannelsComeFromAFileAndGo() throws Exception {
		try (Host host = new Host()) {
			VideoPlayerActivity activity = host.start();
			Host.send(activity, msg(Constant.FILE, 0, null));
			assertTrue(ShadowDialog.getLatestDialog() instanceof MyAlertDialog_File);
			File txt = new File(activity.getFilesDir(), "mine.txt");
			// One line is split by "|" and the other by ",", and both give a channel: two entries.
			Files.write(txt.toPath(), "我的频道|http://my.tvbox.example/1.m3u8\n第二个,http://my.tvbox.example/2.m3u8\n".getBytes("UTF-8"));
			Message add = msg(Constant.CUSTOM, 0, null);
			add.getData().putString("path", txt.getPath());
			Host.send(activity, add);
			SqlLiteHelp db = SqlLiteHelp.getInstance(activity);
			assertEquals(2, db.selectNativeCollect().size());
			// 自定义频道 → 删除频道 → 单个删除 lists the channels added, and deletes the one chosen there.
			Host.press(activity, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
					KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
					KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER);
			// Confirms the deletion in the dialog that the last key opened.
			ShadowDialog.getLatestDialog().findViewById(R.id.ibt_dialog_native).performClick();
			idle(500);
			assertEquals(1, db.selectNativeCollect().size());
			assertEquals("第二个", db.selectNativeCollect().get(0).title);
			// arg1 5 removes every user channel at once.
			Host.send(activity, msg(Constant.USER_LIST_CHANGE, 5, null));
			assertTrue(db.isNativeCollectEmpty());
			Host.send(activity, msg(Constant.FILESCAN, 0, null));
			assertEquals(activity.getString(R.string.no_file), toast());
		}
	}

	@Test
	public void onDemandPlaysTheResolvedUrlAndGoesBackToLive() throws Exception {
		try (Host host = new Host()) {
			VideoPlayerActivity activity = host.start();
			Host.send(activity, urls(Constant.LUNBO_LOADING, "http://vod.tvbox.example/e1.mp4"));
			Host.waitFor(() -> "http://vod.tvbox.example/e1.mp4".equals(Host.playing(activity)));
			assertEquals(View.VISIBLE, activity.findViewById(R.id.dianbo_controller).getVisibility());
			Host.send(activity, msg(Constant.EXIT_DIANBO, 0, null));
			Host.waitFor(() -> (LIVE + "cctv1.m3u8").equals(Host.playing(activity)));
			assertEquals(View.GONE, activity.findViewById(R.id.dianbo_controller).getVisibility());
			// A null URL array plays nothing and gives the play_failed toast.
			Host.send(activity, urls(Constant.LUNBO_LOADING, (String[]) null));
			assertEquals(activity.getString(R.string.play_failed), toast());

			Message item = msg(Constant.LUNBO_NAME, 0, null);
			item.getData().putString("name", "轮播1");
			item.getData().putString("id", "l1");
			// Stored in the record's icon field, as the assert at the end shows.
			item.getData().putString("lunBoIndex", "2");
			Host.send(activity, item);
			SqlLiteHelp db = SqlLiteHelp.getInstance(activity);
			// The newest record by time, then its first channel.
			Channel last = db.selectrecod(db.selectrecodtime().get(0).title).get(0);
			assertEquals("轮播1", last.title);
			assertEquals("dianbo", last.tvId);
			assertEquals("2", last.icon);
		}
	}

	@Test
	public void replayPlaysTheFirstChapter() throws Exception {
		try (Host host = new Host()) {
			VideoPlayerActivity activity = host.start();
			Host.send(activity, urls(Constant.BACK_LOADING, "http://replay.tvbox.example/1.mp4", "http://replay.tvbox.example/2.mp4"));
			Host.waitFor(() -> "http://replay.tvbox.example/1.mp4".equals(Host.playing(activity)));
			assertEquals("http://replay.tvbox.example/1.mp4", Host.playing(activity));
		}
	}

	@Test
	public void aDueSubscriptionOffersItsChannel() throws Exception {
		try (Host host = new Host()) {
			VideoPlayerActivity activity = host.start();
			// Two minutes ahead; the 180000 ms of looper time below pass the start time.
			long at = System.currentTimeMillis() + 120000;
			BackItem item = new BackItem();
			item.title = "新闻";
			item.channelString = "CCTV-3";
			// menuId 3 with CCTV-3 leads to cctv3.m3u8 once the offer is taken.
			item.menuId = 3;
			item.duration = "30";
			item.date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(at));
			item.startTime = new SimpleDateFormat("HH:mm").format(new Date(at));
			// Stored before the alarm is set, as the app stores a subscription.
			SqlLiteHelp.getInstance(activity).insertSubcribe(item, item.date, item.date);
			Host.send(activity, msg(Constant.START_ALARM, 0, item));
			idle(180000);
			MyAlertDialog_Subcribe offer = (MyAlertDialog_Subcribe) ShadowDialog.getLatestDialog();
			offer.findViewById(R.id.dialog_subcribe_text_yes).performClick();
			Host.waitFor(() -> (LIVE + "cctv3.m3u8").equals(Host.playing(activity)));
			assertEquals(LIVE + "cctv3.m3u8", Host.playing(activity));
		}
	}

	@Test
	public void userCentreAppCentreAndTheVipGate() throws Exception {
		try (Host host = new Host()) {
			VideoPlayerActivity activity = host.start();
			Host.send(activity, msg(Constant.USER_DIALOG, 0, null));
			assertTrue(ShadowDialog.getLatestDialog() instanceof MyAlertDialog_User);
			assertEquals(activity.getString(R.string.nobind),
					((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_user_bind_state)).getText());
			Host.send(activity, msg(60, 0, null));
			assertTrue(ShadowDialog.getLatestDialog() instanceof MyAlertDialog_App);
			Host.send(activity, msg(Constant.VIPDIALOG, 0, null));
			assertEquals(activity.getString(R.string.vip_need_user), toast());
		}
	}

	@Test
	public void theAdShowsWhileAChannelLoadsAndTheNoticeFollows() throws Exception {
		// Adds the ad image and notice response to a copy of the sample.
		File data = Host.sampleWith("zb.tvbox.example/zbinterfaceimg.php",
				("<r><image><versioncode>2</versioncode><url>http://img.tvbox.example/ad.png</url></image>"
						+ "<notice><noticecode>1</noticecode><noticedetail>欢迎收看</noticedetail></notice></r>").getBytes("UTF-8"));
		new File(data, "img.tvbox.example").mkdirs();
		// The ad image is served at the URL named above, as a copy of the app's background.
		Files.copy(new File("src/main/res/drawable/app_bg.png").toPath(), new File(data, "img.tvbox.example/ad.png").toPath());
		// The ad may be in before the first channel plays, and then the loading spinner turns while
		// the activity starts: frames must wait for the clock, or the start never goes idle.
		org.robolectric.shadows.ShadowChoreographer.setPaused(true);
		try (Host host = new Host(data)) {
			VideoPlayerActivity activity = host.start();
			// The ad is taken to be in once the app has saved it under files/ad.
			Host.waitFor(() -> new File(activity.getFilesDir(), "ad/ad0.png").exists());
			idle(1000);
			// Switching channel makes the media controller show, along with the ad.
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
			Host.waitFor(() -> (LIVE + "cctv2.m3u8").equals(Host.playing(activity)));
			assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.media_controller_ad_image)).getDrawable());
			// Three minutes of looper time, for the notice toast to come.
			idle(180000);
			assertEquals("欢迎收看", toast());
		}
	}

	@Test
	public void aChannelThatDoesNotStartOffersOtherSources() throws Exception {
		try (Host host = new Host()) {
			// A preparation delay of -1 means prepare never completes, so no channel starts; set
			// after the Host constructor, which set 0.
			ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, -1));
			// Static flags, set before the activity starts so that it reads them.
			VideoPlayerActivity.timeshow = VideoPlayerActivity.isoversourec = true;
			VideoPlayerActivity activity = host.start();
			// 11 s of looper time, for the app to give up on the source and offer others.
			idle(11000);
			assertTrue(ShadowDialog.getLatestDialog() instanceof MyAlertDialog_Source);
		}
	}

	@Test
	public void searchAndInfoKeysOpenTheirDialogsAndAFoundChannelPlays() throws Exception {
		try (Host host = new Host()) {
			VideoPlayerActivity activity = host.start();
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
			assertTrue(ShadowDialog.getLatestDialog() instanceof MyAlertDialog_Serach);
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_INFO));
			assertTrue(ShadowDialog.getLatestDialog() instanceof AboutAlertDialog);
			Channel found = new Channel();
			found.title = "自建1";
			found.type = "103";
			found.urlList = new java.util.ArrayList<String>();
			com.quadarex.bean.SelfBuiltItem item = new com.quadarex.bean.SelfBuiltItem();
			item.url = "http://vod.tvbox.example/found.mp4";
			// A static list, replaced so that the found channel resolves to the item's URL.
			com.quadarex.api.SearchSelfXmlPullParser.urlList = new java.util.ArrayList<com.quadarex.bean.SelfBuiltItem>();
			com.quadarex.api.SearchSelfXmlPullParser.urlList.add(item);
			Host.send(activity, msg(Constant.PLAY_SERCH_CHANNEL, 0, found));
			Host.waitFor(() -> item.url.equals(Host.playing(activity)));
			assertEquals(item.url, Host.playing(activity));
		}
	}

	/** Starts the app with a newer version on offer and takes it: the download's dialog shows. */
	private static MyAlertDialogUpdateProgress takeTheUpdate(Host host) throws Exception {
		host.start();
		// Version code 99 is above the app's, so the update offer is the latest dialog once start
		// returns.
		MyAlertDialog_Update offer = (MyAlertDialog_Update) ShadowDialog.getLatestDialog();
		assertNotNull(offer);
		offer.findViewById(R.id.dialog_update_text_yes).performClick();
		return (MyAlertDialogUpdateProgress) ShadowDialog.getLatestDialog();
	}

	private static File updateOffer() throws Exception {
		return Host.sampleWith("zb.tvbox.example/zbinterfaceonlineupdate.php",
				("<update><name>8.0</name><detail>新版本</detail><versioncode>99</versioncode>"
						+ "<url>http://zb.tvbox.example/zbinterface.php</url></update>").getBytes("UTF-8"));
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedInTheBackgroundAndInstalled() throws Exception {
		try (Host host = new Host(updateOffer())) {
			MyAlertDialogUpdateProgress progress = takeTheUpdate(host);
			// Downloading in the background closes the dialog; the install comes when the download
			// ends.
			progress.findViewById(R.id.update_dialog_bg_download).performClick();
			assertFalse(progress.isShowing());
			Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
			Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertTrue(new File(install.getData().getPath()).getName().endsWith(".apk"));
			// The hidden dialog's counter still reached 100%.
			assertEquals("100%", ((TextView) progress.findViewById(R.id.seekbar_num)).getText().toString());
		}
	}

	@Test
	public void cancelInTheDownloadDialogStopsTheDownloadAndNoInstallFollows() throws Exception {
		try (Host host = new Host(updateOffer())) {
			MyAlertDialogUpdateProgress progress = takeTheUpdate(host);
			progress.findViewById(R.id.update_dialog_positive).performClick();
			assertFalse(progress.isShowing());
			// Forty steps, 1 s of real time and 2 s of looper time, in which no install may start.
			Host.waitFor(() -> false, 40);
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		}
	}
}

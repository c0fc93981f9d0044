package com.quadarex.wedgit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quadarex.activity.VideoPlayerActivity;
import com.quadarex.bean.Channel;
import com.quadarex.bean.LunBoItem;
import com.quadarex.bean.SelfBuiltItem;
import com.quadarex.bitmapcache.ImageFetcher;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

import evdetor.com.R;

/** The overlay as the activity builds it, with the test's handler in the activity's place. */
@RunWith(RobolectricTestRunner.class)
public class MediaControllerTVTest {
	/** The player's screen without the player activity's own logic. */
	public static class PlayerScreen extends Activity {
		@Override
		protected void onCreate(android.os.Bundle savedInstanceState) {
			// A theme takes effect only if set before the window's decor and content exist, so it
			// goes ahead of super.onCreate and setContentView.
			setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_video_player);
		}
	}

	private Activity activity;
	private MediaControllerTV controller;
	private final List<Message> sent = new ArrayList<Message>();

	private static Channel channel(String id, String title, String... urls) {
		Channel c = new Channel();
		c.id = id;
		c.numid = id;
		c.title = title;
		c.type = "3";
		c.urlList = new ArrayList<String>(Arrays.asList(urls));
		// One name per url: one url gets [高清] and two get [高清, 标清]. A third url would make subList
		// throw IndexOutOfBoundsException.
		c.urlNameList = new ArrayList<String>(Arrays.asList("高清", "标清").subList(0, urls.length));
		c.tn = urls.length;
		return c;
	}

	@Before
	public void setUp() {
		// The overlay is driven by D-pad keys and checked by focus, so the window starts outside
		// touch mode.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		activity = Robolectric.buildActivity(PlayerScreen.class).setup().get();
		// PlayerScreen has none of VideoPlayerActivity's setup, so its static on-demand controller
		// is filled in here from the same layout.
		VideoPlayerActivity.mDianboMediaControllerTV = (DianboMediaControllerTV) activity.findViewById(R.id.dianbo_controller);
		VideoPlayerActivity.mDianboMediaControllerTV.setMediaControl((VideoViewTV) activity.findViewById(R.id.video_view),
				new Handler(Looper.getMainLooper()), null);
		controller = (MediaControllerTV) activity.findViewById(R.id.media_controller);
		controller.initView(1280, 720);
		SparseArray<ArrayList<Channel>> sparse = new SparseArray<ArrayList<Channel>>();
		// Keys match the order list (45, 3, 98) and the menu names. Only id 3 has channels, and
		// menuIndex reports its place in that order, 1.
		sparse.put(45, new ArrayList<Channel>());
		sparse.put(3, new ArrayList<Channel>(Arrays.asList(channel("1", "CCTV-1", "http://h/1a", "http://h/1b"),
				channel("2", "CCTV-2", "http://h/2"), channel("3", "CCTV-3", "http://h/3"))));
		sparse.put(98, new ArrayList<Channel>());
		HashMap<Integer, String> menu = new HashMap<Integer, String>();
		menu.put(45, "播放记录");
		menu.put(3, "央视");
		menu.put(98, "自定义频道");
		// The looper recycles a message once it is handled, so a copy is kept.
		Handler parent = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				sent.add(Message.obtain(msg));
			}
		};
		controller.initContorl(sparse, new HashMap<String, ArrayList<LunBoItem>>(),
				new HashMap<String, ArrayList<SelfBuiltItem>>(), "", new ArrayList<Integer>(Arrays.asList(45, 3, 98)),
				menu, parent, 1, 0, new ImageFetcher(activity, 100, 100), new HashMap<String, String>());
		controller.setClickId(1, 0);
		// Runs the work the setup posted, including delayed work due within a second.
		idle(1000);
	}

	private static void idle(int ms) {
		// The main looper is paused; this moves its clock forward and runs every task due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void press(int... keys) {
		for (int key : keys) {
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
			// Lets each key's posted and delayed work run before the next key is sent.
			idle(700);
		}
	}

	/**
	 * Null when nothing is focused or the focused view is not a TextView.
	 */
	private String focusedText() {
		View f = activity.getWindow().getDecorView().findFocus();
		return f instanceof android.widget.TextView ? ((android.widget.TextView) f).getText().toString() : null;
	}

	/**
	 * Gives the newest message with that what. With none, the test fails and the message lists
	 * everything received.
	 */
	private Message last(int what) {
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (sent.get(i).what == what) {
				return sent.get(i);
			}
		}
		throw new AssertionError("no message " + what + " in " + sent);
	}

	@Test
	public void dpadGoesFromCategoryToChannelAndCenterChoosesIt() {
		controller.show();
		idle(700);
		View types = activity.findViewById(R.id.mediacontrol_wheel_type);
		assertTrue(types.isShown());
		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(activity.findViewById(R.id.mediacontrol_wheel_channel).isShown());
		assertEquals("CCTV-2", focusedText());
		press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		// Down from CCTV-2 in category id 3 gives menuIndex 1 and secondMenuIndex 2.
		Message m = last(4);
		assertEquals(1, m.getData().getInt("menuIndex"));
		assertEquals(2, m.getData().getInt("secondMenuIndex"));
		assertEquals("CCTV-3", MediaControllerTV.list.get(2).title);
	}

	@Test
	public void functionSettingWritesItsPreferenceAndTellsTheActivity() {
		controller.showMenu();
		idle(700);
		assertEquals("收藏", focusedText());
		press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("智能换源", focusedText());
		press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("开启", focusedText());
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(activity.getSharedPreferences("alilive", Context.MODE_PRIVATE).getBoolean("issoft", false));
		last(13);
	}

	@Test
	public void menuCollectsTheChannelAndSwitchesItsSource() {
		controller.setCurrentChannel(MediaControllerTV.list.get(0));
		controller.showMenu();
		idle(700);
		press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(1, last(21).arg1);
		controller.showMenu();
		idle(700);
		press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("高清", focusedText());
		press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		// Source indexes count from 1: 标清, the second, gives 2, and going back up to 高清 gives 1.
		assertEquals(2, last(11).arg1);
		press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(1, last(11).arg1);
		ViewGroup sources = (ViewGroup) activity.findViewById(R.id.mediacontrol_menu_wheel_channel);
		List<String> marked = new ArrayList<String>();
		for (int i = 0; i < sources.getChildCount(); i++) {
			View row = sources.getChildAt(i);
			ImageView mark = (ImageView) row.findViewById(R.id.fun_item_image);
			// The mark's drawable is identified by the resource it was made from.
			if (mark != null && shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.fun_select) {
				marked.add(((android.widget.TextView) row.findViewById(R.id.fun_item_text)).getText().toString());
			}
		}
		assertEquals("[高清]", marked.toString());
	}

	@Test
	public void nextChannelAfterACategorysLastSkipsAnEmptyCategory() {
		SparseArray<ArrayList<Channel>> sparse = new SparseArray<ArrayList<Channel>>();
		sparse.put(45, new ArrayList<Channel>(Arrays.asList(channel("1", "A", "http://h/a"), channel("2", "B", "http://h/b"))));
		sparse.put(3, new ArrayList<Channel>());
		sparse.put(98, new ArrayList<Channel>(Arrays.asList(channel("3", "C", "http://h/c"))));
		controller.refushList(sparse);
		// B is the last channel of category index 0. Index 1 is empty, so the next channel is
		// index 2, channel 0.
		controller.setClickId(0, 1);
		controller.PlayNext();
		idle(500);
		assertEquals(2, last(4).getData().getInt("menuIndex"));
		assertEquals(0, last(4).getData().getInt("secondMenuIndex"));
	}

	@Test
	public void theFirstOfAFewCategoriesListsTheRecentPlays() {
		com.quadarex.database.SqlLiteHelp db = com.quadarex.database.SqlLiteHelp.getInstance(activity);
		db.insertrecod(channel("7", "CCTV-7", "http://h/7"));
		controller.show();
		idle(700);
		press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
		// Compared with the database's newest record rather than a fixed title.
		assertEquals(db.selectrecodtime().get(0).title, focusedText());
	}

	@Test
	public void typedDigitsAreSentAsAChannelNumber() {
		controller.showNumber(KeyEvent.KEYCODE_1);
		idle(100);
		press(KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_DPAD_CENTER);
		// Typing 1 and then 2 is read as 12.
		assertEquals(12, last(5).getData().getInt("number"));
	}
}

package com.quadarex.wedgit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarex.FakeServer;
import com.quadarex.bean.BackItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import evdetor.com.R;

/** The lists and the player view of the overlay, fed as the overlay feeds them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	private Activity activity;

	@Before
	public void setUp() {
		// Focus is checked below, so the window starts outside touch mode.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Pages that show their own number, as the app centre's pages show their apps. */
	private class Pages extends AdapterForPageLinearLayout {
		private final int count;

		Pages(int count) {
			this.count = count;
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView page = new TextView(activity);
			page.setText(String.valueOf(position));
			page.setFocusable(true);
			return page;
		}
	}

	private static List<String> shown(ViewGroup list) {
		List<String> pages = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			pages.add(((TextView) list.getChildAt(i)).getText().toString());
		}
		return pages;
	}

	@Test
	public void thePageListShowsEachPageOnceDownToTheLast() {
		PageWheelLinearLayout pages = new PageWheelLinearLayout(activity);
		assertEquals(LinearLayout.VERTICAL, pages.getOrientation());
		activity.setContentView(pages);
		pages.setAdapter(new Pages(0));
		idle(100);
		// Scrolling an empty list must not fail before any pages exist.
		pages.smoothScrollBy(0, 100);
		pages.setAdapter(new Pages(8));
		pages.getAdapter().notifyDataSetChanged();
		idle(100);
		// Five pages show at a time.
		assertEquals("[0, 1, 2, 3, 4]", shown(pages).toString());
		// Nine steps overshoot. Scrolling stops on the last five of eight pages, 3 to 7, with
		// focus on the last.
		for (int i = 0; i < 9; i++) {
			pages.smoothScrollBy(0, 100);
		}
		assertEquals("[3, 4, 5, 6, 7]", shown(pages).toString());
		assertEquals("7", ((TextView) pages.findFocus()).getText().toString());
	}

	private static BackItem programme(String title) {
		BackItem b = new BackItem();
		b.title = title;
		b.startTime = "08:00";
		return b;
	}

	private static String day(AdapterForProgramWheel adapter, int slot) {
		return ((TextView) adapter.getView(slot, null, null).findViewById(R.id.program_item_time)).getText().toString();
	}

	@Test
	public void aShortProgrammeListLabelsItsDaysByProgramme() {
		List<BackItem> three = Arrays.asList(programme("A"), programme("B"), programme("C"));
		AdapterForProgramWheel replay = new AdapterForProgramWheel(activity, three, 400, 60, 2, null, false);
		// Slot 3 reads today in both lists. Slot 4 reads yesterday with the replay settings and
		// tomorrow with the subscribe settings.
		assertEquals("今天  08:00", day(replay, 3));
		assertEquals("昨天  08:00", day(replay, 4));
		AdapterForProgramWheel subscribe = new AdapterForProgramWheel(activity, three, 400, 60, 1, null, true);
		assertEquals("今天  08:00", day(subscribe, 3));
		assertEquals("明天  08:00", day(subscribe, 4));
	}

	@Test
	public void anOnDemandListGoesOnToItsNextTrackAndAClosedPlayerAnswersQuietly() throws Exception {
		// Every source lasts 1000 ms and is prepared at once.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// As on a device, a call in the wrong state throws.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
		try (FakeServer server = new FakeServer()) {
			server.page("/show", "http://vod.example/t1.mp4 http://vod.example/t2.mp4");
			VideoViewTV view = new VideoViewTV(activity);
			activity.setContentView(view);
			ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
			// Robolectric makes no real surface, so the view's callbacks are called by hand.
			// Iterating a copy lets a callback change the list.
			for (SurfaceHolder.Callback cb : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
				cb.surfaceCreated(holder);
			}
			view.PlayNext(Uri.parse("http://v.youku.example/show"));
			// At 500 ms the first track plays. 700 ms later, at 1200 ms, its 1000 ms are over and
			// the second track plays.
			idle(500);
			assertEquals(DataSource.toDataSource("http://vod.example/t1.mp4"), source(view));
			idle(700);
			assertEquals(DataSource.toDataSource("http://vod.example/t2.mp4"), source(view));
			view.toDestroyTvChannelMedia();
			// Pause after destroy must not make a call the player's state forbids, since that
			// throws under ASSERT; the duration then reads 0.
			view.toPauseTvChannelMedia();
			assertEquals(0, view.getDuration());
		} finally {
			// Static state shared with other tests goes back to its starting values.
			VideoViewTV.dianbo = false;
			VideoViewTV.currentTrack = 0;
		}
	}

	private static DataSource source(VideoViewTV view) throws ReflectiveOperationException {
		// The player is private, so it is read by reflection to reach its shadow's data source.
		java.lang.reflect.Field f = VideoViewTV.class.getDeclaredField("mMediaPlayer");
		f.setAccessible(true);
		return shadowOf((MediaPlayer) f.get(view)).getDataSource();
	}
}

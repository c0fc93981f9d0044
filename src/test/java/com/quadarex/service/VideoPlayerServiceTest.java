package com.quadarex.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quadarex.wedgit.VideoViewTV;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerServiceTest {
	private VideoPlayerService service;
	private VideoViewTV view;
	private final List<Message> sent = new ArrayList<Message>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new VideoViewTV(activity, null);
		view.setHandler(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				// A copy is kept because the looper recycles the message after handleMessage.
				sent.add(Message.obtain(msg));
			}
		});
		service = Robolectric.buildService(VideoPlayerService.class).create().get();
		service.setVideoView(view);
	}

	private String played() throws Exception {
		// mUri holds the URI the view was given; it is private, hence reflection.
		Field f = VideoViewTV.class.getDeclaredField("mUri");
		f.setAccessible(true);
		// Up to 200 × 10 ms, about 2 s; the real sleep lets the resolving thread run, and idleFor
		// delivers what it posted. Stops once a URI is set or a message arrives.
		for (int i = 0; i < 200 && f.get(view) == null && sent.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		Uri uri = (Uri) f.get(view);
		return uri == null ? null : uri.toString();
	}

	@Test
	public void playsAPlainUrl() throws Exception {
		service.playVideo("http://live.tvbox.example/cctv1.m3u8", 1, 2);
		assertEquals("http://live.tvbox.example/cctv1.m3u8", played());
	}

	@Test
	public void resolvesAnAliliveUrlThroughTheLuaScript() throws Exception {
		Files.write(new File(service.getFilesDir(), "alilive.lua").toPath(),
				"function getRealUrl(scheme, id) return 'http://cdn.tvbox.example/' .. id .. '.m3u8' end".getBytes("UTF-8"));
		service.playVideo("alilive://cctv5", 1, 2);
		assertEquals("http://cdn.tvbox.example/cctv5.m3u8", played());
	}

	@Test
	public void asksForTheNextSourceWhenTheScriptGivesNothing() throws Exception {
		Files.write(new File(service.getFilesDir(), "alilive.lua").toPath(),
				"function getRealUrl(scheme, id) return nil end".getBytes("UTF-8"));
		service.playVideo("alilive://cctv5", 2, 2);
		// A nil result sets no URI; played() returns once the message arrives.
		played();
		// With arguments 2 and 2, the view is expected to send message 11 with arg1 1 instead of
		// playing.
		assertEquals(11, sent.get(0).what);
		assertEquals(1, sent.get(0).arg1);
	}
}

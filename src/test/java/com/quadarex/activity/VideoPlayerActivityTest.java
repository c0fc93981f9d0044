package com.quadarex.activity;

import static org.junit.Assert.assertEquals;

import com.quadarex.Host;
import com.quadarex.wedgit.MediaControllerTV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
	@Test
	public void startUpLoadsTheListsAndPlaysTheFirstChannel() throws Exception {
		try (Host host = new Host()) {
			VideoPlayerActivity activity = host.start();
			assertEquals("http://live.tvbox.example/cctv1.m3u8", Host.playing(activity));
			assertEquals("CCTV-1", MediaControllerTV.list.get(0).title);
		}
	}
}

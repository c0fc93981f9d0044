package com.yunos.tv.idc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.quadarex.Host;
import com.quadarex.service.PlayerService;
import com.yunos.tv.app.remotecontrolserver.aidl.RemoteControlServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

/** A phone remote, connected to the remote-control service stand-in, drives PlayerService. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {
	/**
	 * The content field is itself an escaped JSON string, and each packet ends with a newline.
	 */
	private static final String PACKET = "{\"content\":\"{\\\"aClass\\\":\\\"3\\\",\\\"aName\\\":\\\"CCTV-1\\\"}\"}\n";

	@Test
	public void aPhoneIsGreetedItsChannelStartsOrReachesThePlayerAndItsLeavingIsHeard() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent bind = new Intent(RemoteControlServer.ACTION).setPackage(app.getPackageName());
		ServiceController<RemoteControlServer> server = Robolectric.buildService(RemoteControlServer.class, bind).create();
		RemoteControlServer.LocalBinder binder = (RemoteControlServer.LocalBinder) server.get().onBind(bind);
		// bindService for this intent now hands back the built server's binder, so PlayerService
		// connects to it.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, RemoteControlServer.class), binder);
		ServiceController<PlayerService> player = Robolectric.buildService(PlayerService.class).create().startCommand(0, 1);
		// Delivers the service connection posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();

		try (Socket phone = new Socket("127.0.0.1", binder.getPort())) {
			BufferedReader in = new BufferedReader(new InputStreamReader(phone.getInputStream(), "UTF-8"));
			OutputStream out = phone.getOutputStream();
			// The greeting arrives from the server's thread, so it is polled.
			Host.waitFor(() -> phoneGreeted(in));
			assertEquals("{\"port\":\"123456\"}", greeting);

			out.write(PACKET.getBytes("UTF-8"));
			// No player task is running yet, so the channel starts the player.
			Host.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
			Intent start = shadowOf(app).getNextStartedActivity();
			assertEquals("com.quadarex.activity.VideoPlayerActivity", start.getComponent().getClassName());
			assertTrue(start.getBooleanExtra("isalibaba", false));
			assertEquals("CCTV-1", start.getStringExtra("name"));
			assertEquals(3, start.getIntExtra("menuId", 0));

			ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.baseActivity = new ComponentName("com.quadarex", "com.quadarex.activity.VideoPlayerActivity");
			// With the player as a task's base activity, later channels are broadcast to it
			// instead of starting it.
			shadowOf(am).setTasks(Collections.singletonList(task));
			// A class of 三 is not a number. The first broadcast is still the one for the valid
			// packet.
			out.write(PACKET.replace("3", "三").getBytes("UTF-8"));
			out.write(PACKET.getBytes("UTF-8"));
			out.write("not json\n".getBytes("UTF-8"));
			Host.waitFor(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
			Intent remote = shadowOf(app).getBroadcastIntents().get(0);
			assertEquals("com.example.test.RECEIVER", remote.getAction());
			assertEquals("CCTV-1", remote.getStringExtra("name"));
			assertEquals(3, remote.getIntExtra("menuId", 0));
			// While the player runs, nothing is started.
			assertNull(shadowOf(app).getNextStartedActivity());
		}
		// Closing the socket is noticed asynchronously, so the log is polled for it.
		Host.waitFor(() -> ShadowLog.getLogsForTag("PlayerService").stream()
				.anyMatch(l -> l.msg.equals("onClientDestroy")));
		assertTrue(ShadowLog.getLogsForTag("PlayerService").stream()
				.anyMatch(l -> l.msg.equals("onClientDestroy")));
		player.destroy();
		server.destroy();
	}

	private String greeting;

	private boolean phoneGreeted(BufferedReader in) {
		try {
			// Reads only when a line is ready, so polling never blocks, and reads at most once.
			if (greeting == null && in.ready()) {
				greeting = in.readLine();
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return greeting != null;
	}
}

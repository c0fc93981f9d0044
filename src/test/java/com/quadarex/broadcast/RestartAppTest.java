package com.quadarex.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RestartAppTest {

	@Test
	public void restartBroadcastStartsThePlayerInANewTask() {
		Application app = RuntimeEnvironment.getApplication();
		// setPackage targets this app's receiver; idling the main looper delivers the broadcast.
		app.sendBroadcast(new Intent("com.quadarex.restart").setPackage(app.getPackageName()));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals("com.quadarex.activity.VideoPlayerActivity", started.getComponent().getClassName());
		// A receiver has no activity task, so the start needs NEW_TASK.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Test
	public void otherActionStartsNothing() {
		Application app = RuntimeEnvironment.getApplication();
		// onReceive is called directly, so any action other than restart must start nothing.
		new RestartApp().onReceive(app, new Intent("com.quadarex.other"));
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}

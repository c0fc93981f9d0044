package com.quadarex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import evdetor.com.R;

@RunWith(RobolectricTestRunner.class)
public class CleanActivityTest {
	@Test
	public void cleansOtherProcessesShowsTheResultAndFinishes() throws Exception {
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo("com.other", 4242, null);
		// The one other process, whose package the cleaner is expected to kill.
		shadowOf(am).setProcesses(Arrays.asList(other));
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		mi.availMem = 512L * 1024 * 1024;
		mi.totalMem = 2048L * 1024 * 1024;
		shadowOf(am).setMemoryInfo(mi);

		ActivityController<CleanActivity> controller = Robolectric.buildActivity(CleanActivity.class).setup();
		CleanActivity activity = controller.get();
		// At most 200 steps: 2 s of real time and 20 s of looper time.
		for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(activity.isFinishing());
		// getBackgroundPackage holds the package last passed to killBackgroundProcesses.
		assertEquals("com.other", shadowOf(am).getBackgroundPackage());
		assertTrue(((TextView) activity.findViewById(R.id.finish_number1)).getText().toString().startsWith("提速"));
	}

	@Test
	public void withNothingToCleanAndMoreThan2GBFreeItStartsAtNoneUsedAndFinishes() throws Exception {
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(new java.util.ArrayList<ActivityManager.RunningAppProcessInfo>());
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		// 3221225472 bytes free, more than 2 GB; totalMem is left at 0.
		mi.availMem = 3L * 1024 * 1024 * 1024;
		shadowOf(am).setMemoryInfo(mi);

		CleanActivity activity = Robolectric.buildActivity(CleanActivity.class).setup().get();
		TextView number = (TextView) activity.findViewById(R.id.clean_num);
		// Fine 10 ms looper steps, so the first number shown is read before later ones replace it.
		for (int i = 0; i < 200 && number.getText().length() == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		assertEquals("0%", number.getText().toString());
		for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(activity.isFinishing());
	}
}

package com.mirono.logsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogDemoTest {
	@Test
	public void demoScreenListsAndDeletesTheSavedLogs() throws Exception {
		MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Files.write needs the mironolog directory to exist already, so this relies on the
		// activity's setup.
		File saved = new File(demo.getFilesDir(), "mironolog/20240101120000.log");
		Files.write(saved.toPath(), "log".getBytes("UTF-8"));
		demo.findViewById(R.id.wenjianchakan).performClick();
		// Listing logs each file as its name and size. "log" is 3 bytes.
		assertTrue(ShadowLog.getLogsForTag("MironoLog").stream().anyMatch(l -> l.msg.startsWith("20240101120000.log 3")));
		demo.findViewById(R.id.deleteALL).performClick();
		assertFalse(saved.exists());
		// deleteALL empties the directory but keeps it.
		assertEquals(0, saved.getParentFile().listFiles().length);
	}
}

package com.quadarex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quadarex.bean.Channel;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReadDocumentTest {
	@Test
	public void readsPipeAndCommaLinesAndSkipsOthers() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "user.txt");
		// "name|url" and "name,url" lines are read; a line without a separator and one with three
		// fields are skipped, leaving 2 channels.
		Files.write(f.toPath(), "频道一|http://a/1\n频道二,http://a/2\nbroken line\nx|y|z\n".getBytes("UTF-8"));
		ArrayList<Channel> list = ReadDocument.readDocument(RuntimeEnvironment.getApplication(), f.getPath());
		assertEquals(2, list.size());
		assertEquals("频道一", list.get(0).title);
		assertEquals("http://a/2", list.get(1).urlList.get(0));
	}

	@Test
	public void missingFileGivesNull() {
		// A missing file gives null, not an empty list.
		assertNull(ReadDocument.readDocument(RuntimeEnvironment.getApplication(), "/nonexistent/user.txt"));
	}
}

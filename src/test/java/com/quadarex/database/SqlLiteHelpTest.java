package com.quadarex.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quadarex.bean.BackItem;
import com.quadarex.bean.Channel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SqlLiteHelpTest {
	private SqlLiteHelp db;

	@Before
	public void setUp() throws Exception {
		// The helper is a process-wide singleton; each test gets one on its own application.
		Field f = SqlLiteHelp.class.getDeclaredField("mHelp");
		// The field is private and static, hence setAccessible and the null instance.
		f.setAccessible(true);
		f.set(null, null);
		db = SqlLiteHelp.getInstance(RuntimeEnvironment.getApplication());
	}

	private static Channel channel(String id, String title, String... urls) {
		Channel c = new Channel();
		c.id = id;
		c.title = title;
		c.urlList = new ArrayList<String>(Arrays.asList(urls));
		return c;
	}

	private static BackItem item(String title, String start, String date) {
		BackItem b = new BackItem();
		b.title = title;
		b.channelString = title;
		b.startTime = start;
		b.date = date;
		b.duration = "30";
		b.menuId = 3;
		return b;
	}

	@Test
	public void favouritesAddCheckAndRemove() {
		db.insert(channel("7", "CCTV-7", "http://h/7"));
		assertTrue(db.hasTv("7"));
		db.delete("7");
		assertFalse(db.hasTv("7"));
	}

	@Test
	public void historyKeepsOneRowPerTitleAndDay() {
		db.insertrecod(channel("1", "CCTV-1", "http://h/1"));
		// The same title on the same day is kept once.
		db.insertrecod(channel("1", "CCTV-1", "http://h/1"));
		db.insertrecod(channel("2", "CCTV-2", "http://h/2"));
		ArrayList<Channel> days = db.selectrecodtime();
		// All three inserts fall on today: one day, two rows.
		assertEquals(1, days.size());
		ArrayList<Channel> today = db.selectrecod(days.get(0).title);
		assertEquals(2, today.size());
		// The most recent row comes first.
		assertEquals("CCTV-2", today.get(0).title);
	}

	@Test
	public void userChannelsDeleteOneAndClearRestartsIds() {
		db.insertNativeCollect(channel("-1", "a", "http://a"));
		db.insertNativeCollect(channel("-1", "b", "http://b"));
		// Ids start at 1, so this removes "a".
		db.DeleteNativeCollect(1);
		ArrayList<Channel> left = db.selectNativeCollect();
		assertEquals(1, left.size());
		assertEquals("b", left.get(0).title);
		db.clearNativeCollect();
		assertTrue(db.isNativeCollectEmpty());
		db.insertNativeCollect(channel("-1", "c", "http://c"));
		// Clearing restarts ids, so the next row is id "1" again.
		assertEquals("1", db.selectNativeCollect().get(0).id);
	}

	@Test
	public void subscriptionsComeEarliestFirstAndTomorrowOnlyWhenTodayIsEmpty() {
		// A is dated tomorrow and B today.
		assertTrue(db.insertSubcribe(item("A", "20:30", "2024-03-10"), "2024-03-09", "2024-03-10"));
		assertTrue(db.insertSubcribe(item("B", "19:00", "2024-03-09"), "2024-03-09", "2024-03-10"));
		BackItem noLength = item("C", "21:00", "2024-03-09");
		noLength.duration = "";
		// A row with an empty duration is refused.
		assertFalse(db.insertSubcribe(noLength, "2024-03-09", "2024-03-10"));
		assertEquals("B", db.getFirstSubcribe("2024-03-09", "2024-03-10").title);
		assertTrue(db.DeleteSubcribe(item("B", "19:00", "2024-03-09"), "2024-03-09", "2024-03-10"));
		// The one-argument form is called for C, which was never stored; nothing depends on its
		// result.
		db.DeleteSubcribe(item("C", "21:00", "2024-03-09"));
		BackItem first = db.getFirstSubcribe("2024-03-09", "2024-03-10");
		// With today's rows gone, tomorrow's A is returned.
		assertEquals("A", first.title);
		assertEquals("20:30", first.startTime);
		db.DeleteSubcribe(first);
		// With none left for either day, null.
		assertNull(db.getFirstSubcribe("2024-03-09", "2024-03-10"));
	}
}

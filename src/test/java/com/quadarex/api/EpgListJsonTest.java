package com.quadarex.api;

import static org.junit.Assert.assertEquals;

import com.quadarex.FakeServer;
import com.quadarex.bean.Back;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EpgListJsonTest {
	private static final String EPG = "{\"date\":\"2024-03-09\",\"items\":[{\"time\":\"08:00\",\"name\":\"新闻\",\"playtime\":\"30\"}]}";

	@Test
	public void fetchesWithEscapedIdAndSuffixThenReadsTheCache() throws Exception {
		try (FakeServer server = new FakeServer()) {
			server.page("/index.php/myepg/getepg", EPG);
			Back back = new EpgListJson("cctv+1", RuntimeEnvironment.getApplication(), "&isrec=1").getList();
			// "+" is sent as %2B, or the server would read a space; the suffix is appended as
			// given.
			assertEquals("epg=cctv%2B1&isrec=1", server.queries.get("/index.php/myepg/getepg"));
			assertEquals("新闻", back.backList.get(0).get(0).title);
			assertEquals("2024-03-09", back.backList.get(0).get(0).date);
			// With no page served, the next call can only succeed from the cache, even with a
			// different suffix.
			server.pages.clear();
			Back cached = new EpgListJson("cctv+1", RuntimeEnvironment.getApplication(), "").getList();
			assertEquals("08:00", cached.backList.get(0).get(0).startTime);
		}
	}

	@Test
	public void anErrorPageIsNotKeptSoTheNextCallFetchesTheList() throws Exception {
		try (FakeServer server = new FakeServer()) {
			server.page("/index.php/myepg/getepg", "<html>502 Bad Gateway</html>");
			// A page that is not JSON gives an empty list and is not cached, so the next call
			// fetches again.
			assertEquals(0, new EpgListJson("cctv-2", RuntimeEnvironment.getApplication(), "").getList().backList.size());
			server.page("/index.php/myepg/getepg", EPG);
			assertEquals("新闻", new EpgListJson("cctv-2", RuntimeEnvironment.getApplication(), "").getList().backList.get(0).get(0).title);
		}
	}
}

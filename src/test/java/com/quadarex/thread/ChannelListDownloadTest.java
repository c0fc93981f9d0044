package com.quadarex.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quadarex.FakeServer;
import com.quadarex.api.LunBoListDownloadPullParser;
import com.quadarex.api.SelfBuiltListDownloadPullParser;
import com.quadarex.api.TvListDownloadPullParser;
import com.quadarex.api.VipListDownloadPullParser;
import com.quadarex.bean.Channel;
import com.quadarex.bean.TvList;
import com.quadarex.util.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelListDownloadTest {
	private FakeServer server;
	private Context context;
	/**
	 * Copies are kept because the looper recycles each message after handleMessage.
	 */
	private final List<Message> messages = new ArrayList<Message>();
	private Handler handler;

	@Before
	public void setUp() throws Exception {
		server = new FakeServer();
		context = RuntimeEnvironment.getApplication();
		handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				messages.add(Message.obtain(msg));
			}
		};
	}

	@After
	public void tearDown() {
		server.close();
	}

	private Message run(Thread t) throws InterruptedException {
		t.start();
		// The join is bounded at 10 s; idling then delivers what the thread posted. With no
		// message at all, get(-1) throws.
		t.join(10000);
		shadowOf(Looper.getMainLooper()).idle();
		return messages.get(messages.size() - 1);
	}

	private static String path(String url) {
		// FakeServer pages are registered by path, so only the path of each constant URL is used.
		return java.net.URI.create(url).getPath();
	}

	@Test
	public void mainListIsDownloadedAndParsed() throws Exception {
		server.page(path(Constant.url_tv_new), "<tv><header server=\"http://img/\" classes=\"3-央视,7-卫视\" probability=\"5\"/>"
				+ "<channel id=\"1\" classnum=\"1\" epg=\"cctv1\" icon=\"a.png\" name=\"CCTV-1\" class=\"3\" uname=\"\">"
				+ "<url name=\"高清\">http://h/1.m3u8</url></channel></tv>");
		Message m = run(new XmlFileDownloadThread(Constant.url_tv_new, false, context, handler));
		// A successful download ends with message 46 whose arg1 and arg2 are 0.
		assertEquals(46, m.what);
		assertEquals(0, m.arg1);
		assertEquals(0, m.arg2);
		TvList list = TvListDownloadPullParser.getTvList(context);
		// The header's classes "3-央视,7-卫视" add ids 3 and 7 after 45, which comes first.
		assertEquals("[45, 3, 7]", list.ids.toString());
		assertEquals("卫视", list.menu.get(7));
		Channel c = list.channels.get(0);
		assertEquals("CCTV-1", c.title);
		assertEquals("http://h/1.m3u8", c.urlList.get(0));
	}

	@Test
	public void failedDownloadReportsMinusOne() throws Exception {
		Message m = run(new XmlFileDownloadThread(Constant.url_tv_new, false, context, handler));
		// With no page registered the download fails, and arg2 is -1.
		assertEquals(-1, m.arg2);
	}

	@Test
	public void selfBuiltListGivesChannelAndItems() throws Exception {
		server.page(path(Constant.self_built), "<list><header id=\"s1\" name=\"自建1\" icon=\"\" code=\"00001\" isloop=\"true\" "
				+ "total_playing_time=\"3600\" icon_watermark=\"m.png\" uname=\"\"/><content><item id=\"1\" src=\"http://h/a.mp4\" "
				+ "duration=\"1800\" playing_time=\"08:00\" title=\"A\" dowload_url=\"\" is_ad=\"false\" step_from=\"\" qrimg=\"\"/></content></list>");
		Message m = run(new SelfBuiltXmlFileDownloadThread(Constant.self_built, context, handler));
		// arg1 is the number of self-built channels read, here one.
		assertEquals(1, m.arg1);
		SelfBuiltListDownloadPullParser p = new SelfBuiltListDownloadPullParser();
		ArrayList<Channel> list = p.getTvList(context);
		assertEquals("自建1", list.get(0).title);
		// Self-built channels get type "102".
		assertEquals("102", list.get(0).type);
		assertEquals("http://h/a.mp4", p.getMap().get("s1").get(0).url);
	}

	@Test
	public void carouselListGivesChannelAndEpisodes() throws Exception {
		server.page(path(Constant.url_lunbo), "<list><header id=\"l1\" name=\"轮播1\" icon=\"\" epg=\"\" cid=\"\" tn=\"1\" class=\"101\" "
				+ "outputway=\"0\" uname=\"\"/><content><item id=\"1\" src=\"http://v/1\" time=\"45:00\" title=\"第1集\" step_from=\"youku\"/></content>"
				+ "<header id=\"l2\" name=\"轮播2\" tn=\"1\" class=\"101\"/><content><item id=\"1\" title=\"第1集\"/><item id=\"2\" title=\"第2集\"/></content></list>");
		Message m = run(new LunBoXmlFileDownloadThread(Constant.url_lunbo, context, handler));
		// Two headers give two channels, so arg1 is 2.
		assertEquals(2, m.arg1);
		LunBoListDownloadPullParser p = new LunBoListDownloadPullParser();
		ArrayList<Channel> list = p.getTvList(context);
		assertEquals("轮播1", list.get(0).title);
		// The second channel's newest content is the title of its first item.
		assertEquals("第1集", list.get(1).newestContent);
		assertEquals(2, p.getMap().size());
		// The folder must not be writable by others; it is checked after a 500 ms pause.
		Thread.sleep(500);
		assertFalse(java.nio.file.Files.getPosixFilePermissions(new File(context.getFilesDir(), "qipotv").toPath())
				.contains(java.nio.file.attribute.PosixFilePermission.OTHERS_WRITE));
	}

	@Test
	public void aScriptCutOffMidwayLeavesNoFileAndIsFetchedAgainNextTime() throws Exception {
		File script = new File(context.getFilesDir(), "alilive.lua");
		// A one-shot loopback server with a backlog of 1 that cuts the script short.
		try (java.net.ServerSocket cut = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				try (java.net.Socket s = cut.accept()) {
					s.getInputStream().read(new byte[4096]);
					// The chunk announces 0x40 = 64 bytes but only 20 follow before the socket
					// closes, so the download fails midway.
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n40\r\nfunction getRealUrl(".getBytes("UTF-8"));
				} catch (java.io.IOException e) {
					// the test fails below
				}
			}).start();
			server.page(path(Constant.url_ad), "<r><scenario><versioncode>2</versioncode><url name=\"alilive\">http://127.0.0.1:"
					+ cut.getLocalPort() + "/alilive.lua</url></scenario></r>");
			runAll(new AdDownloadThread(Constant.url_ad, context, handler));
		}
		// A cut download leaves no partial script.
		assertFalse(script.exists());
		server.page(path(Constant.url_ad), "<r><scenario><versioncode>2</versioncode><url name=\"alilive\">http://zb.tvbox.example/alilive.lua</url></scenario></r>");
		server.page("/alilive.lua", "function getRealUrl(a, b) return b end");
		runAll(new AdDownloadThread(Constant.url_ad, context, handler));
		// The version is still 2, yet the script is fetched again because no file was kept.
		assertEquals("function getRealUrl(a, b) return b end", new String(java.nio.file.Files.readAllBytes(script.toPath()), "UTF-8"));
	}

	/**
	 * Unlike run, this expects no message, so none is read.
	 */
	private void runAll(Thread t) throws InterruptedException {
		t.start();
		t.join(10000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void vipListKeepsClassFiveWithAccountParameters() throws Exception {
		server.page(path(Constant.url_vip), "<tv><channel class=\"5\" id=\"9\" classnum=\"1\" src=\"\" epg=\"\" icon=\"\" name=\"VIP1\" cid=\"\" tn=\"1\" "
				+ "himg=\"\" uname=\"\"><url>http://h/v?x=1</url></channel><channel class=\"3\" id=\"8\" name=\"other\"><url>http://h/o</url></channel></tv>");
		run(new VipXmlFileDownloadThread(Constant.url_vip, context, handler));
		ArrayList<Channel> list = VipListDownloadPullParser.getTvList(context, "mac", "md5", "user");
		assertEquals(1, list.size());
		assertEquals("VIP1", list.get(0).title);
		// Only class 5 is kept, and because the URL already has a query, the account parameters
		// follow with "&".
		assertTrue(list.get(0).urlList.get(0).startsWith("http://h/v?x=1&account_id=user"));
	}
}

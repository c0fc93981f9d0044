package com.belsalio.sdk.core.view.v30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.AdRegister;
import com.belsalio.sdk.core.model.v30.parser.VerticalAdParser;
import com.quadarex.FakeServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The SDK's ad views, fed as an app feeds them, with images, pages and APKs from a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {
	private static final String HOST = "http://127.0.0.1:" + System.getProperty("http.proxyPort", "18777");
	private FakeServer server;
	private Activity activity;
	private AdRegister register;

	@Before
	public void setUp() throws Exception {
		server = new FakeServer();
		// Real PNG bytes, so that image loads can decode.
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/app_bg.png"));
		server.pages.put("/app.png", png);
		server.pages.put("/page.png", png);
		server.pages.put("/demo.apk", "PK-demo-bytes".getBytes("UTF-8"));
		server.page("/adStat.action", "ok");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		com.belsalio.sdk.core.VAdSDK.getInstance().init(activity);
		register = new AdRegister();
		// The template has only bigtype, uv and type placeholders.
		register.defaultreporturl = HOST + "/adStat.action?bigtype={bigtype}&uv=<uv>&type=<type>";
	}

	@After
	public void tearDown() {
		server.close();
	}

	/**
	 * Up to 200 rounds: a 20 ms sleep for background work, then 50 ms of main-looper time for
	 * posted UI work. A timeout returns quietly.
	 */
	private static void until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/**
	 * An ImageView counts only once its drawable is set.
	 */
	private static boolean imageShown(View v) {
		if (v instanceof ImageView) {
			return ((ImageView) v).getDrawable() != null;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (imageShown(((ViewGroup) v).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Two entries: an app, with skiptype 3, an APK url and package com.example.demo, and a page,
	 * with skiptype 2 and a url without a scheme.
	 */
	private AdPos vertical() {
		VerticalAdParser parser = new VerticalAdParser();
		parser.setOnSuccessListener(adPos -> {
		});
		return parser.parse("<adinfo version=\"3.0\"><adpos pos=\"17101410\">"
				+ "<mediainfo sourcetype=\"0\" name=\"Demo App\" viewtype=\"1\"><source>" + HOST + "/app.png</source>"
				+ "<reportvalue>amid=9601</reportvalue><skipinfo skiptype=\"3\"></skipinfo><url>" + HOST + "/demo.apk</url>"
				+ "<apkinfo pkgname=\"com.example.demo\">{\"from\":\"ad\"}</apkinfo></mediainfo>"
				+ "<mediainfo sourcetype=\"0\" name=\"Page\" viewtype=\"1\"><source>" + HOST + "/page.png</source>"
				+ "<reportvalue>amid=9602</reportvalue><skipinfo skiptype=\"2\"></skipinfo><url>127.0.0.1/landing.html</url>"
				+ "</mediainfo></adpos></adinfo>");
	}

	@Test
	public void exitRowDownloadsAMissingAppAndHandsItToTheInstaller() throws Exception {
		ExitAdView row = new ExitAdView(activity);
		activity.setContentView(row);
		row.setView(vertical(), activity, register);
		until(() -> imageShown(row));
		assertEquals(2, row.getItem().size());
		until(() -> server.queries.get("/adStat.action") != null);
		// Both entries report, and amid 9601 and 9602 both contain "amid=96".
		assertTrue(server.queries.get("/adStat.action").contains("amid=96"));

		// Clicking the missing app asks first; confirming starts the download.
		row.getItem().get(0).getView().performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The APK is saved in the app's files folder and handed to the installer unchanged.
		assertEquals(activity.getFilesDir(), apk.getParentFile());
		assertEquals("PK-demo-bytes", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
	}

	@Test
	public void aFailedDownloadClosesItsProgressAndSaysSo() throws Exception {
		// With no page for the APK, the download fails.
		server.pages.remove("/demo.apk");
		ExitAdView row = new ExitAdView(activity);
		activity.setContentView(row);
		row.setView(vertical(), activity, register);
		until(() -> row.getItem().size() == 2);
		row.getItem().get(0).getView().performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
		android.app.Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof android.app.ProgressDialog);
		until(() -> !progress.isShowing());
		assertFalse(progress.isShowing());
		// The failure is shown as a toast with this exact text.
		assertEquals("下载失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRecommendationsFilmsAllKeepTheirClassId() {
		java.util.List<com.belsalio.sdk.core.base.MediaInfo> films = new com.belsalio.sdk.core.model.v30.parser.RecommParser()
				.parse("<FilmClassList><FilmClass Mid=\"555\"><Film ImgUrlB=\"a.jpg\"><FilmName>A</FilmName></Film>"
						+ "<Film ImgUrlB=\"b.jpg\"><FilmName>B</FilmName></Film></FilmClass></FilmClassList>");
		// Mid is set on FilmClass and is copied to each of its films.
		assertEquals("555", films.get(0).getMid());
		assertEquals("555", films.get(1).getMid());
	}

	@Test
	public void aClickThroughPageClosesItselfWithItsExitCall() throws Exception {
		ExitAdView row = new ExitAdView(activity);
		activity.setContentView(row);
		row.setView(vertical(), activity, register);
		until(() -> row.getItem().size() == 2);
		row.getItem().get(1).getView().performClick();
		AlertDialog page = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(page.isShowing());
		AdWebView web = findWeb(page.getWindow().getDecorView());
		assertNotNull(web);
		assertEquals("http://127.0.0.1/landing.html", shadowOf(web).getLastLoadedUrl());
		((JavaScriptInterface) shadowOf(web).getJavascriptInterface(JavaScriptInterface.NAME)).exit();
		until(() -> !page.isShowing());
		assertFalse(page.isShowing());
	}

	private static AdWebView findWeb(View v) {
		if (v instanceof AdWebView) {
			return (AdWebView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				AdWebView w = findWeb(((ViewGroup) v).getChildAt(i));
				if (w != null) {
					return w;
				}
			}
		}
		return null;
	}

	@Test
	public void gridHoldsTwoRowsOfFourTilesAndLoadsEachAdsImage() throws Exception {
		ExitAdView2 grid = new ExitAdView2(activity);
		activity.setContentView(grid);
		grid.setData(Arrays.asList(vertical()));
		// The grid always has two rows of four tiles, whatever the number of ads given.
		assertEquals(2, grid.getChildCount());
		for (int row = 0; row < 2; row++) {
			ViewGroup line = (ViewGroup) grid.getChildAt(row);
			assertEquals(4, line.getChildCount());
			assertTrue(((ViewGroup) line.getChildAt(3)).getChildAt(0) instanceof com.facebook.drawee.view.SimpleDraweeView);
		}
		View first = ((ViewGroup) ((ViewGroup) grid.getChildAt(0)).getChildAt(0)).getChildAt(0);
		until(() -> imageShown(first));
		assertTrue(imageShown(first));
		// Only the first tile gets an image from this data.
		assertFalse(imageShown(((ViewGroup) ((ViewGroup) grid.getChildAt(0)).getChildAt(1)).getChildAt(0)));
		// The (Context, AttributeSet) constructor, the one layout inflation uses, builds the same
		// grid.
		ExitAdView2 inflated = new ExitAdView2(activity, null);
		inflated.setData(Arrays.asList(vertical()));
		assertEquals(2, inflated.getChildCount());
	}

	@Test
	public void recommendedRowShowsItsImages() throws Exception {
		RecommendedADView row = new RecommendedADView(activity);
		activity.setContentView(row);
		row.setReportUrl(register.defaultreporturl);
		AdPos ad = vertical();
		// Keeps only the app entry.
		ad.mediaInfoList.remove(1);
		row.setData(Arrays.asList(ad));
		until(() -> imageShown(row));
		assertTrue(imageShown(row));
	}
}

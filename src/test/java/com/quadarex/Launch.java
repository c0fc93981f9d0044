package com.quadarex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadarex.activity.VideoPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import appserver.AppServer;

/**
 * The start command (see README): starts the app as the Android host would, presses the keys named
 * in -Dkeys, prints what the screen shows and writes it to a PNG. Not part of the test run.
 * -Dactivity names another activity, -Ddata another folder for the app's server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class Launch {
	@Test
	public void run() throws Exception {
		try (Host host = new Host(new File(System.getProperty("data", AppServer.SAMPLE_DATA)))) {
			String name = System.getProperty("activity", VideoPlayerActivity.class.getName());
			Activity activity;
			if (name.equals(VideoPlayerActivity.class.getName())) {
				activity = host.start();
			} else {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
				activity = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
				Host.waitFor(() -> false);
			}
			for (String key : System.getProperty("keys", "").trim().split("\\s+")) {
				if (key.isEmpty()) {
					continue;
				}
				int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			View root = activity.getWindow().getDecorView();
			System.out.println("== screen of " + activity.getClass().getSimpleName());
			print(root);
			if (activity instanceof VideoPlayerActivity) {
				System.out.println("== playing " + Host.playing((VideoPlayerActivity) activity));
			}
			Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new android.graphics.Canvas(bmp));
			File png = new File(System.getProperty("png", "target/screen.png"));
			try (FileOutputStream out = new FileOutputStream(png)) {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("== screen written to " + png.getAbsolutePath());
		}
	}

	private static void print(View v) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}

package com.quadarex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Debug;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.quadarex.activity.VideoPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import appserver.AppServer;

/**
 * The start command (see README): starts the app as the Android host would, presses the keys named
 * in -Dkeys, prints what the screen and each dialog show and writes them to PNGs. Not part of the test run.
 * -Dactivity names another activity, -Ddata another folder for the app's server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi", shadows = Launch.TvActivityManager.class)
public class Launch {
	/** The TV's other processes, 150 MB each, of 2 GB with 600 MB free. */
	private static final int PROCESS_KB = 150 * 1024;
	/**
	 * setMemoryInfo receives this very object, so that killBackgroundProcesses can raise its
	 * availMem.
	 */
	private static final ActivityManager.MemoryInfo MEMORY = new ActivityManager.MemoryInfo();

	/** The TV's activity manager: the other processes hold memory, and killing one frees it. */
	@Implements(ActivityManager.class)
	public static class TvActivityManager extends ShadowActivityManager {
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			// Every pid asked about reports PROCESS_KB of private dirty memory, 153600 KB.
			Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
			for (int i = 0; i < pids.length; i++) {
				infos[i] = new Debug.MemoryInfo();
				infos[i].dalvikPrivateDirty = PROCESS_KB;
			}
			return infos;
		}

		@Override
		@Implementation
		protected void killBackgroundProcesses(String packageName) {
			// super keeps the package, which getBackgroundPackage reports afterwards.
			super.killBackgroundProcesses(packageName);
			// One kill frees 153600 KB × 1024 = 157286400 bytes; 1024L keeps the product in long.
			MEMORY.availMem += PROCESS_KB * 1024L;
		}
	}

	@Test
	public void run() throws Exception {
		String name = System.getProperty("activity", VideoPlayerActivity.class.getName());
		boolean main = name.equals(VideoPlayerActivity.class.getName());
		// As on the TV, the main activity's windows are drawn frame by frame and view animations move what
		// they draw. The native renderer takes minutes a frame once the cleaner's turns run, so other
		// activities run their animations on Robolectric's clock and are drawn only for the PNG.
		ShadowView.setUseRealViewAnimations(main);
		ShadowView.setUseRealDrawTraversals(main);
		// The @Config shadows make this extract a TvActivityManager rather than the stock shadow.
		TvActivityManager am = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class));
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		for (String process : new String[] { "com.tv.launcher", "com.tv.weather", "com.tv.store" }) {
			// The pids come out as 1000, 1001 and 1002.
			processes.add(new ActivityManager.RunningAppProcessInfo(process, 1000 + processes.size(), null));
		}
		am.setProcesses(processes);
		// 2147483648 bytes in total, of which 629145600 are free.
		MEMORY.totalMem = 2048L * 1024 * 1024;
		MEMORY.availMem = 600L * 1024 * 1024;
		am.setMemoryInfo(MEMORY);
		try (Host host = new Host(new File(System.getProperty("data", AppServer.SAMPLE_DATA)))) {
			Activity activity;
			if (main) {
				activity = host.start();
			} else {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
				activity = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
				// A condition that never holds runs all 400 steps: 10 s of real time and 20 s of
				// looper time for the activity to load.
				Host.waitFor(() -> false);
			}
			// An empty or blank property splits to [""], which the next check skips.
			for (String key : System.getProperty("keys", "").trim().split("\\s+")) {
				if (key.isEmpty()) {
					continue;
				}
				// Takes names such as DPAD_DOWN; a name it does not know gives KEYCODE_UNKNOWN.
				int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
				press(activity, new KeyEvent(KeyEvent.ACTION_DOWN, code));
				press(activity, new KeyEvent(KeyEvent.ACTION_UP, code));
				// Sixteen steps: 0.4 s of real time and 0.8 s of looper time after each key.
				Host.waitFor(() -> false, 16);
				printStarted("after " + key);
			}
			// Forty steps: 1 s of real time and 2 s of looper time.
			Host.waitFor(() -> false, 40);
			printStarted("at the end");
			System.out.println("== screen of " + activity.getClass().getSimpleName());
			View screen = activity.getWindow().getDecorView();
			show(screen, screen, System.getProperty("png", "target/screen.png"));
			if (activity instanceof VideoPlayerActivity) {
				System.out.println("== playing " + Host.playing((VideoPlayerActivity) activity));
			}
			if (activity.isFinishing()) {
				System.out.println("== finished");
			}
			int n = 0;
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog.isShowing()) {
					System.out.println("== dialog " + dialog.getClass().getSimpleName());
					// The first dialog goes to screen-dialog.png, the next ones to
					// screen-dialog-2.png, screen-dialog-3.png and so on.
					show(dialog.getWindow().getDecorView(), screen, "target/screen-dialog" + (n++ == 0 ? "" : "-" + n) + ".png");
				}
			}
		}
	}

	/**
	 * As on the TV, the key goes to the window on top (the showing dialog, else the activity), and a
	 * D-pad key that the focused view does not use moves the focus in its direction.
	 */
	private static void press(Activity activity, KeyEvent event) {
		Dialog top = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				// The last showing dialog in shown order is taken to be the one on top.
				top = dialog;
			}
		}
		Window window = top != null ? top.getWindow() : activity.getWindow();
		// A key that the window uses stops here; only an unused key can move the focus.
		if (top != null ? top.dispatchKeyEvent(event) : activity.dispatchKeyEvent(event)) {
			return;
		}
		int direction = event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
				: event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT
						: event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
								: event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : 0;
		View focused = window.getCurrentFocus();
		// Only the down event moves the focus, so one press moves it once, not twice.
		if (event.getAction() == KeyEvent.ACTION_DOWN && direction != 0 && focused != null) {
			View next = focused.focusSearch(direction);
			if (next != null) {
				next.requestFocus(direction);
			}
		}
	}

	/** Prints the activities that the app asked the host to start, such as the installer for a package. */
	private static void printStarted(String when) {
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			System.out.println("== started " + when + ": " + i.getAction() + " " + i.getData());
		}
	}

	/** Prints the visible texts of a window and writes it, centred over the screen, to a PNG. */
	private static void show(View root, View screen, String file) throws Exception {
		print(root);
		// Sized to the screen, so a dialog's PNG has the screen drawn beneath it.
		Bitmap bmp = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		screen.draw(canvas);
		if (root != screen) {
			// Centres the dialog, e.g. a 600×400 window over 1280×720 is drawn at (340, 160).
			canvas.translate((screen.getWidth() - root.getWidth()) / 2f, (screen.getHeight() - root.getHeight()) / 2f);
			root.draw(canvas);
		}
		File png = new File(file);
		try (FileOutputStream out = new FileOutputStream(png)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screen written to " + png.getAbsolutePath());
	}

	private static void print(View v) {
		// isShown is false when the view or any ancestor is hidden, so the whole hidden subtree is
		// skipped.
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

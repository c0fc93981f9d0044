package com.quadarex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;

import com.dvb.auth.service.GetTokenService;
import com.quadarex.activity.VideoPlayerActivity;
import com.quadarex.database.SqlLiteHelp;
import com.quadarex.service.VideoPlayerService;
import com.quadarex.wedgit.MediaControllerTV;
import com.quadarex.wedgit.VideoViewTV;
import com.selmetra.appstore.push.PushLauncher;
import com.yunos.tv.app.remotecontrolserver.aidl.RemoteControlServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import appserver.AppServer;
import evdetor.com.R;

/**
 * Plays the Android host's part, as the launcher does: the app's server stand-in on the proxy port,
 * the services the app starts and binds, a surface for the player, every URL playable.
 */
public class Host implements AutoCloseable {
	public final AppServer server;
	public ActivityController<VideoPlayerActivity> controller;
	private final List<ServiceController<? extends Service>> services = new ArrayList<ServiceController<? extends Service>>();

	public Host(File data) throws Exception {
		// Process-wide singletons of the app: each run starts from a fresh application.
		Field f = SqlLiteHelp.class.getDeclaredField("mHelp");
		f.setAccessible(true);
		f.set(null, null);
		MediaControllerTV.list = new ArrayList<com.quadarex.bean.Channel>();
		MediaControllerTV.islunbo = false;
		MediaControllerTV.programWheelLR = false;
		// Same property and default port as the proxy settings, so the app's plain HTTP requests
		// arrive at this server.
		server = new AppServer(data, Integer.parseInt(System.getProperty("http.proxyPort", "18777"))).start();
		// Every data source reports 60000 ms long and prepared after 0 ms, so any URL plays; a
		// test wanting other behaviour must set its own provider after this constructor.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Frames ten times a second are plenty here, and keep endless animations (the loading spinner) cheap.
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(100));
		Application app = RuntimeEnvironment.getApplication();
		// Bound before the activity exists, so its bindService calls already find these binders.
		bind(VideoPlayerService.class, new Intent(app, VideoPlayerService.class));
		bind(RemoteControlServer.class,
				new Intent(RemoteControlServer.ACTION).setPackage(app.getPackageName()));
		// Kept with the bound services so that close destroys it too.
		services.add(connectTokenService());
	}

	public Host() throws Exception {
		this(new File(AppServer.SAMPLE_DATA));
	}

	/** A copy of the sample data with one more file, at <host>/<path>. */
	public static File sampleWith(String file, byte[] body) throws IOException {
		Path data = Files.createTempDirectory("appserver");
		Path sample = new File(AppServer.SAMPLE_DATA).toPath();
		try (Stream<Path> files = Files.walk(sample)) {
			// Files.walk yields a folder before its contents, so each folder is copied empty
			// before the files in it.
			for (Path p : (Iterable<Path>) files::iterator) {
				// The root relativizes to "" and maps onto the temporary folder itself, which
				// already exists; REPLACE_EXISTING is what lets that empty folder be replaced.
				Files.copy(p, data.resolve(sample.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		// Files.write creates no folders, so the parent of the path must already be in the sample
		// or be made first.
		Files.write(data.resolve(file), body);
		return data.toFile();
	}

	private void bind(Class<? extends Service> cls, Intent intent) {
		services.add(connect(cls, intent));
	}

	/** Builds the service and hands its binder to whoever binds the intent, as the platform does. */
	private static <T extends Service> ServiceController<T> connect(Class<T> cls, Intent intent) {
		// Only created: onBind is called here by hand, because nothing else binds it.
		ServiceController<T> c = Robolectric.buildService(cls, intent).create();
		Application app = RuntimeEnvironment.getApplication();
		// From now on, binding an intent equal to this one gets this binder under this component
		// name.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls),
				c.get().onBind(intent));
		return c;
	}

	/** The set-top box's token service, as B2B binds it; its products are the test's own to give. */
	public static ServiceController<GetTokenService.Box> connectTokenService() {
		return connect(GetTokenService.Box.class,
				new Intent("com.dvb.auth.service.GetTokenService").setPackage("com.dvb.auth.service"));
	}

	/** Starts the activity, then the services it started, and waits until its lists are in. */
	public VideoPlayerActivity start(Intent intent) throws Exception {
		// A TV has no touch screen: views take focus from the D-pad.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
		VideoPlayerActivity activity = controller.get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((VideoViewTV) activity.findViewById(R.id.video_view))
				.getFakeSurfaceHolder();
		// Iterates over a copy, so a callback that adds or removes callbacks while the surface is
		// reported does not break the loop.
		for (SurfaceHolder.Callback cb : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			cb.surfaceCreated(holder);
		}
		Application app = RuntimeEnvironment.getApplication();
		// getNextStartedService removes each intent it returns, so this loop drains the queue,
		// including services started by the ones built here.
		for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app)
				.getNextStartedService()) {
			// Only an intent naming its component tells which class to build; any other intent is
			// skipped.
			if (started.getComponent() == null) {
				continue;
			}
			@SuppressWarnings("unchecked")
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
			// Flags 0, start id 1.
			services.add(Robolectric.buildService(cls, started).create().startCommand(0, 1));
		}
		// If the lists or the URL never come, this returns after 10 s without failing; the test's
		// own asserts catch it.
		waitFor(() -> MediaControllerTV.list.size() > 0 && playing(activity) != null);
		return activity;
	}

	public VideoPlayerActivity start() throws Exception {
		return start(new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class));
	}

	/** Runs the main looper, with time passing, until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		waitFor(condition, 400);
	}

	/** As above, for at most the given steps of 25 ms of real time and 50 ms of the looper's. */
	public static void waitFor(BooleanSupplier condition, int steps) throws InterruptedException {
		// The condition is checked before every step, so one that already holds costs nothing, and
		// running out of steps returns silently.
		for (int i = 0; i < steps && !condition.getAsBoolean(); i++) {
			// Real time passes as well, so threads outside the looper, such as the app's HTTP
			// requests, can finish; 400 steps make 10 s of real time and 20 s of looper time.
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** Presses each key on the activity, as the remote does, with 0.7 s of the looper's time after each. */
	public static void press(Activity activity, int... keys) {
		for (int key : keys) {
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		}
	}

	/** Delivers a message to the activity's handler, as a widget of the activity would send it. */
	public static void send(VideoPlayerActivity activity, Message msg) throws Exception {
		Field f = VideoPlayerActivity.class.getDeclaredField("handler");
		f.setAccessible(true);
		((Handler) f.get(activity)).sendMessage(msg);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** The URL last handed to the activity's player view. */
	public static String playing(VideoPlayerActivity activity) {
		try {
			Field f = VideoViewTV.class.getDeclaredField("mUri");
			f.setAccessible(true);
			Uri uri = (Uri) f.get(activity.findViewById(R.id.video_view));
			return uri == null ? null : uri.toString();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void close() {
		// Null when start was never called.
		if (controller != null) {
			// Moves through the lifecycle in the order the platform requires.
			controller.pause().stop().destroy();
		}
		for (ServiceController<? extends Service> c : services) {
			c.destroy();
		}
		// The push launcher is reached through getInstance, so it is stopped here explicitly.
		PushLauncher.getInstance().stopService();
		server.stop();
	}
}

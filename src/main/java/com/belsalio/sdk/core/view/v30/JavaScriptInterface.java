package com.belsalio.sdk.core.view.v30;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * The bridge an ad page uses to close itself: the page calls <code>adsdk.exit()</code> (object
 * "adsdk", method "exit", as in the Mirono ad SDK), and the listener hears onExit on the main thread.
 */
public class JavaScriptInterface {
	public static final String NAME = "adsdk";

	public interface ExitListener {
		void onExit();
	}

	private final Handler main = new Handler(Looper.getMainLooper());
	private final ExitListener listener;

	/**
	 * listener may be null, and exit then does nothing.
	 */
	public JavaScriptInterface(ExitListener listener) {
		this.listener = listener;
	}

	@JavascriptInterface
	public void exit() {
		// exit() runs on a WebView background thread. Posting moves onExit to the main thread,
		// where views may be touched.
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onExit();
				}
			}
		});
	}
}

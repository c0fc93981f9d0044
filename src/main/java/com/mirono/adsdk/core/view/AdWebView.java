package com.mirono.adsdk.core.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A web ad or interaction page; links open in the view itself, and the page can close itself. */
public class AdWebView extends WebView {
	/**
	 * One bridge lives as long as the view. setJsExitListener only swaps its listener, so no
	 * reload is needed.
	 */
	private final JavaScriptInterface bridge = new JavaScriptInterface();

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	public AdWebView(Context context, ViewGroup.LayoutParams params) {
		super(context);
		setLayoutParams(params);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient());
		addJavascriptInterface(bridge, JavaScriptInterface.NAME);
	}

	public void setJsExitListener(JavaScriptInterface.ExitListener listener) {
		bridge.setExitListener(listener);
	}

	/** Stops the current page. */
	public void loadEmpty() {
		// Loading a blank page stops the media and scripts of the last one.
		loadUrl("about:blank");
	}
}

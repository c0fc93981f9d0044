package com.belsalio.sdk.core.view.v30;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A click-through page; links open in the view itself, and the page can close itself. */
public class AdWebView extends WebView {
	@SuppressLint("SetJavaScriptEnabled")
	public AdWebView(Context context, ViewGroup.LayoutParams params) {
		super(context);
		setLayoutParams(params);
		getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link clicks inside this view instead of opening a browser.
		setWebViewClient(new WebViewClient());
	}

	@SuppressLint("AddJavascriptInterface")
	public void setJsExitListener(JavaScriptInterface.ExitListener listener) {
		// The page sees the bridge as adsdk from the next page load on.
		addJavascriptInterface(new JavaScriptInterface(listener), JavaScriptInterface.NAME);
	}
}

/*
 * Stand-in for xUtils' BitmapUtils (outside code, not served by Maven Central): loads an image over
 * HttpURLConnection on a worker thread and sets it on the main thread.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {
	private final Handler main = new Handler(Looper.getMainLooper());

	public BitmapUtils(Context context) {
	}

	/**
	 * Downloads on every call; xUtils serves repeats from its caches.
	 */
	public void display(final ImageView view, final String url) {
		new Thread() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bmp = BitmapFactory.decodeStream(in);
					in.close();
					if (bmp != null) {
						main.post(new Runnable() {
							public void run() {
								view.setImageBitmap(bmp);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}

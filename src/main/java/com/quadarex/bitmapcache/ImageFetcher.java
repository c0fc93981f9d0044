package com.quadarex.bitmapcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/** Loads images off the main thread, scaled down to about w x h, through an LRU memory cache. */
public class ImageFetcher {
	private final int width, height;
	private final Handler main = new Handler(Looper.getMainLooper());
	/**
	 * Sized in bytes through sizeOf. It stays 4 MB until addImageCache replaces it.
	 */
	private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private int loadingImage;

	public ImageFetcher(Context context, int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void addImageCache(ImageCache.ImageCacheParams params) {
		// This replaces the cache and drops every bitmap it held. The max(1) is needed because
		// LruCache rejects a size of 0 or less.
		cache = new LruCache<String, Bitmap>(Math.max(1, params.memCacheSize)) {
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public void loadImage(final String url, final ImageView view) {
		if (url == null || view == null) {
			return;
		}
		Bitmap hit = cache.get(url);
		// The view is tagged before the hit check, so a late download for an earlier url sees that
		// the view has moved on.
		view.setTag(url);
		if (hit != null) {
			view.setImageBitmap(hit);
			return;
		}
		if (loadingImage != 0) {
			view.setImageResource(loadingImage);
		}
		// One thread per miss, so the same url loading twice starts two fetches.
		new Thread() {
			public void run() {
				final Bitmap bmp = fetch(url);
				if (bmp == null) {
					return;
				}
				cache.put(url, bmp);
				main.post(new Runnable() {
					public void run() {
						// A recycled view may now wait for another url; only the url requested
						// last is drawn.
						if (url.equals(view.getTag())) {
							view.setImageBitmap(bmp);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * The whole body is buffered so it can be decoded twice. Any error or undecodable data gives
	 * null.
	 */
	private Bitmap fetch(String url) {
		try {
			InputStream in = new URL(url).openStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			byte[] data = out.toByteArray();
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			// Reads only the size, not the pixels. A fresh Options follows because
			// inJustDecodeBounds would stay set.
			BitmapFactory.decodeByteArray(data, 0, data.length, opt);
			int sample = 1;
			// Halves while both sides stay at least width x height. Example: 1920x1080 for 400x300
			// gives 2, because a further halving to 480x270 falls below the height.
			while (opt.outWidth / (sample * 2) >= width && opt.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
			opt = new BitmapFactory.Options();
			opt.inSampleSize = sample;
			return BitmapFactory.decodeByteArray(data, 0, data.length, opt);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

package com.belsalio.sdk.core.Utils.v30;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen size, and sizes of the 1280x720 design scaled to it. */
public class DisplayManagers {
	/**
	 * Until init runs, width and height are 0, so every scaled size is 0 and the density is 1.
	 */
	private static final DisplayManagers instance = new DisplayManagers();
	private int width, height;
	private float density = 1f;

	public static DisplayManagers GetInstance() {
		return instance;
	}

	public void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
		density = dm.density;
	}

	public int getScreenWidth() {
		return width;
	}

	public int changeWidthSize(int size) {
		// Example: on a 1920 px wide screen, 100 design px become 100 * 1920 / 1280 = 150. Integer
		// division rounds down.
		return size * width / 1280;
	}

	public int changeHeightSize(int size) {
		return size * height / 720;
	}

	/** A text size in sp that keeps its share of the screen. */
	public float changeTextSize(int size) {
		// Example: size 30 on 1920 px at density 2 gives 30 * 1920 / 1280 / 2 = 22.5 sp.
		return size * width / 1280f / density;
	}

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}

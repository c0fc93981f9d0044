package com.belsalio.sdk.core.view.v30;

import android.content.Context;
import android.widget.TextView;

/** A ticker: once started, the text moves leftwards across the screen and starts again. */
public class AdTextView extends TextView {
	private boolean scrolling;
	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			if (!scrolling) {
				return;
			}
			int x = getScrollX() + 3;
			// The text moves 3 px every 30 ms, about 100 px a second, and wraps to 0 after a full
			// view width.
			scrollTo(x > getWidth() ? 0 : x, 0);
			postDelayed(this, 30);
		}
	};

	public AdTextView(Context context) {
		super(context);
		setSingleLine(true);
	}

	public void startScroll() {
		scrolling = true;
		// Removing first keeps repeat calls from running two loops at double speed.
		removeCallbacks(step);
		post(step);
	}

	public void stopScroll() {
		scrolling = false;
		removeCallbacks(step);
		scrollTo(0, 0);
	}
}

package com.belsalio.sdk.core.view.v30;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsalio.sdk.core.base.AdPos;

/**
 * A full-screen ad image for a number of seconds, with an optional inner image and text, and the
 * seconds left in a corner. The listener hears success once the image shows and RemoverView when the
 * time is up.
 */
public class EpgExitView extends RelativeLayout {
	public interface TimerText {
		void success();

		void RemoverView();
	}

	private final TextView countdown;
	private TimerText listener;
	private int left;
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Decrementing first means 10 seconds show 10, 9 ... 1, and RemoverView fires 10 s
			// after setData.
			if (--left <= 0) {
				if (listener != null) {
					listener.RemoverView();
				}
				return;
			}
			countdown.setText(left + "");
			postDelayed(this, 1000);
		}
	};

	public EpgExitView(Context context, int i) {
		super(context);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		countdown = new TextView(context);
		countdown.setTextColor(Color.WHITE);
		countdown.setBackgroundColor(0x99000000);
		countdown.setPadding(15, 5, 15, 5);
	}

	public void setData(String innerContent, String source, int lengthSec, int innerMediaPos, String innerSource,
			String innerNamePos, AdPos adPos) {
		AdImages.fullScreen(this, source, new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.success();
				}
			}
		});
		AdImages.inner(this, innerContent, innerMediaPos, innerSource, innerNamePos);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_TOP);
		lp.addRule(ALIGN_PARENT_RIGHT);
		addView(countdown, lp);
		// A lengthSec of 0 or less still waits one second before RemoverView.
		left = lengthSec;
		countdown.setText(left + "");
		postDelayed(tick, 1000);
	}

	public void setOnTimerTextListener(TimerText listener) {
		this.listener = listener;
	}

	/**
	 * Once this cancels the countdown, RemoverView never comes.
	 */
	public void StopTask() {
		removeCallbacks(tick);
	}

	static Uri uri(String source) {
		// trim strips whitespace around the source before parsing.
		return Uri.parse(source.trim());
	}
}

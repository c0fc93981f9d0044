package com.belsalio.sdk.core.view.v30;

import android.content.Context;
import android.widget.RelativeLayout;

import com.belsalio.sdk.core.base.MediaInfo;

/**
 * An ad image of width x height at cell gridPos of a 3x3 grid over the screen (1 top-left ... 9
 * bottom-right), with an optional inner image and text, for a number of seconds.
 */
public class SudokuView extends RelativeLayout {
	public interface TimerText {
		void RemoverView();
	}

	private final int width, height, gridPos;
	final boolean flag;
	private TimerText listener;
	private final Runnable end = new Runnable() {
		@Override
		public void run() {
			if (listener != null) {
				listener.RemoverView();
			}
		}
	};

	public SudokuView(Context context, int width, int height, int gridPos, boolean flag) {
		super(context);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Non-positive sizes fall back to 320x180 px.
		this.width = width > 0 ? width : 320;
		this.height = height > 0 ? height : 180;
		this.gridPos = gridPos;
		this.flag = flag;
	}

	/** source is an image URL, or the id of a drawable. */
	public void setDataEmbedded(String innerContent, String source, int lengthSec, int innerMediaPos,
			String innerSource, String innerNamePos, MediaInfo mediaInfo) {
		// gridPos is not clamped here; for values outside 1..9, see gridParams.
		RelativeLayout.LayoutParams lp = AdImages.gridParams(width, height, gridPos);
		// There is no shown callback, so nothing is reported when the image appears.
		AdImages.image(this, source, lp, null);
		AdImages.inner(this, innerContent, innerMediaPos, innerSource, innerNamePos);
		// The long multiply keeps large lengths from overflowing int. RemoverView comes lengthSec
		// seconds later.
		postDelayed(end, lengthSec * 1000L);
	}

	public void setOnTimerTextListener(TimerText listener) {
		this.listener = listener;
	}

	public void StopTask() {
		removeCallbacks(end);
	}
}

package com.quadarex.util;

import android.view.animation.AlphaAnimation;

/** Fade out. */
public class DismissAnim extends AlphaAnimation {
	/**
	 * The duration is zero unless the caller sets one.
	 */
	public DismissAnim() {
		super(1f, 0f);
	}
}

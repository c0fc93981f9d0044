package com.quadarex.util;

import android.view.animation.AlphaAnimation;

/** Fade in. */
public class ShowAnim extends AlphaAnimation {
	public ShowAnim() {
		super(0f, 1f);
	}
}

package com.quadarex.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DigitalClock;

/** The on-demand clock of the info bar: a ticking clock whose text is "h:mm:ss". */
public class DigitalClockAli extends DigitalClock {
	/**
	 * This constructor, the one taking attrs, lets layout XML inflate the clock.
	 */
	public DigitalClockAli(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * Stand-in for Fresco (only Android AARs are served, which this build cannot use): the members the
 * ad SDK calls. Images really load: HTTP on a worker thread, decoded, set on the main thread, and
 * the controller listener hears onFinalImageSet. No Fresco.initialize is needed.
 */
package com.facebook.drawee.drawable;

import android.widget.ImageView;

public class ScalingUtils {
	public enum ScaleType {
		/**
		 * FOCUS_CROP crops centred here, ignoring Fresco's focus point.
		 */
		FIT_XY(ImageView.ScaleType.FIT_XY), CENTER_CROP(ImageView.ScaleType.CENTER_CROP),
		CENTER_INSIDE(ImageView.ScaleType.CENTER_INSIDE), FOCUS_CROP(ImageView.ScaleType.CENTER_CROP);

		private final ImageView.ScaleType type;

		ScaleType(ImageView.ScaleType type) {
			this.type = type;
		}

		public ImageView.ScaleType toImageView() {
			return type;
		}
	}
}

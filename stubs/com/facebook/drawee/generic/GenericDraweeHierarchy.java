/*
 * Stand-in for Fresco (only Android AARs are served, which this build cannot use): the members the
 * ad SDK calls. Images really load: HTTP on a worker thread, decoded, set on the main thread, and
 * the controller listener hears onFinalImageSet. No Fresco.initialize is needed.
 */
package com.facebook.drawee.generic;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;

public class GenericDraweeHierarchy {
	private ScalingUtils.ScaleType scaleType;
	private RoundingParams rounding;

	GenericDraweeHierarchy(ScalingUtils.ScaleType scaleType, RoundingParams rounding) {
		this.scaleType = scaleType;
		this.rounding = rounding;
	}

	/**
	 * Here the view changes only on a later attach; Fresco rescales at once.
	 */
	public void setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
		this.scaleType = scaleType;
	}

	/** Applies the scale type and the rounded corners to the view. */
	public void attach(ImageView view) {
		if (scaleType != null) {
			view.setScaleType(scaleType.toImageView());
		}
		if (rounding != null) {
			final float radius = rounding.radius;
			view.setOutlineProvider(new ViewOutlineProvider() {
				public void getOutline(View v, Outline outline) {
					outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
				}
			});
			view.setClipToOutline(true);
		}
	}
}

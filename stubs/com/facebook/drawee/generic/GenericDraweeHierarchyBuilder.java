/*
 * Stand-in for Fresco (only Android AARs are served, which this build cannot use): the members the
 * ad SDK calls. Images really load: HTTP on a worker thread, decoded, set on the main thread, and
 * the controller listener hears onFinalImageSet. No Fresco.initialize is needed.
 */
package com.facebook.drawee.generic;

import android.content.res.Resources;
import android.graphics.PointF;

import com.facebook.drawee.drawable.ScalingUtils;

public class GenericDraweeHierarchyBuilder {
	private ScalingUtils.ScaleType scaleType;
	private RoundingParams rounding;

	public GenericDraweeHierarchyBuilder(Resources resources) {
	}

	/**
	 * Ignored here; Fresco fades the image in over this many milliseconds.
	 */
	public GenericDraweeHierarchyBuilder setFadeDuration(int ms) {
		return this;
	}

	public GenericDraweeHierarchyBuilder setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
		this.scaleType = scaleType;
		return this;
	}

	public GenericDraweeHierarchyBuilder setActualImageFocusPoint(PointF focus) {
		return this;
	}

	public GenericDraweeHierarchyBuilder setRoundingParams(RoundingParams rounding) {
		this.rounding = rounding;
		return this;
	}

	public GenericDraweeHierarchy build() {
		return new GenericDraweeHierarchy(scaleType, rounding);
	}
}

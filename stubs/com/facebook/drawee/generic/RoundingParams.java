/*
 * Stand-in for Fresco (only Android AARs are served, which this build cannot use): the members the
 * ad SDK calls. Images really load: HTTP on a worker thread, decoded, set on the main thread, and
 * the controller listener hears onFinalImageSet. No Fresco.initialize is needed.
 */
package com.facebook.drawee.generic;

public class RoundingParams {
	final float radius;

	private RoundingParams(float radius) {
		this.radius = radius;
	}

	public static RoundingParams fromCornersRadius(float radius) {
		return new RoundingParams(radius);
	}
}

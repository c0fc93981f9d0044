/*
 * Stand-in for Fresco (only Android AARs are served, which this build cannot use): the members the
 * ad SDK calls. Images really load: HTTP on a worker thread, decoded, set on the main thread, and
 * the controller listener hears onFinalImageSet. No Fresco.initialize is needed.
 */
package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;

public interface ControllerListener<INFO> {
	void onFinalImageSet(String id, INFO imageInfo, Animatable animatable);
}

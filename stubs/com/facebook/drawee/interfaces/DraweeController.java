/*
 * Stand-in for Fresco (only Android AARs are served, which this build cannot use): the members the
 * ad SDK calls. Images really load: HTTP on a worker thread, decoded, set on the main thread, and
 * the controller listener hears onFinalImageSet. No Fresco.initialize is needed.
 */
package com.facebook.drawee.interfaces;

import android.net.Uri;

import com.facebook.imagepipeline.image.ImageInfo;

public interface DraweeController {
	Uri getUri();

	/** The image is on the view. */
	void imageSet(ImageInfo info);
}

/*
 * Stand-in for Fresco (only Android AARs are served, which this build cannot use): the members the
 * ad SDK calls. Images really load: HTTP on a worker thread, decoded, set on the main thread, and
 * the controller listener hears onFinalImageSet. No Fresco.initialize is needed.
 */
package com.facebook.imagepipeline.request;

import android.net.Uri;

public class ImageRequest {
	private final Uri uri;

	ImageRequest(Uri uri) {
		this.uri = uri;
	}

	public Uri getSourceUri() {
		return uri;
	}
}

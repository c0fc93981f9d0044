/*
 * Stand-in for Fresco (only Android AARs are served, which this build cannot use): the members the
 * ad SDK calls. Images really load: HTTP on a worker thread, decoded, set on the main thread, and
 * the controller listener hears onFinalImageSet. No Fresco.initialize is needed.
 */
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ImageDecodeOptions;

public class ImageRequestBuilder {
	private final Uri uri;

	private ImageRequestBuilder(Uri uri) {
		this.uri = uri;
	}

	public static ImageRequestBuilder newBuilderWithSource(Uri uri) {
		return new ImageRequestBuilder(uri);
	}

	/**
	 * Options are dropped here; Fresco decodes with them.
	 */
	public ImageRequestBuilder setImageDecodeOptions(ImageDecodeOptions options) {
		return this;
	}

	public ImageRequest build() {
		return new ImageRequest(uri);
	}
}

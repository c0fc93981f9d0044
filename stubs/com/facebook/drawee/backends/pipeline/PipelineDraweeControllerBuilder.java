/*
 * Stand-in for Fresco (only Android AARs are served, which this build cannot use): the members the
 * ad SDK calls. Images really load: HTTP on a worker thread, decoded, set on the main thread, and
 * the controller listener hears onFinalImageSet. No Fresco.initialize is needed.
 */
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeControllerBuilder {
	private ImageRequest request;
	private ControllerListener<? super ImageInfo> listener;

	public PipelineDraweeControllerBuilder setImageRequest(ImageRequest request) {
		this.request = request;
		return this;
	}

	/**
	 * Ignored here; Fresco starts animated images playing once they are set.
	 */
	public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean autoPlay) {
		return this;
	}

	public PipelineDraweeControllerBuilder setControllerListener(ControllerListener<? super ImageInfo> listener) {
		this.listener = listener;
		return this;
	}

	public DraweeController build() {
		final ImageRequest r = request;
		final ControllerListener<? super ImageInfo> l = listener;
		return new DraweeController() {
			public Uri getUri() {
				return r.getSourceUri();
			}

			public void imageSet(ImageInfo info) {
				if (l != null) {
					l.onFinalImageSet(String.valueOf(r.getSourceUri()), info, null);
				}
			}
		};
	}
}

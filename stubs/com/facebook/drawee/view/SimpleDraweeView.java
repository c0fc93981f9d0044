/*
 * Stand-in for Fresco (only Android AARs are served, which this build cannot use): the members the
 * ad SDK calls. Images really load: HTTP on a worker thread, decoded, set on the main thread, and
 * the controller listener hears onFinalImageSet. No Fresco.initialize is needed.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.InputStream;
import java.net.URL;

public class SimpleDraweeView extends ImageView {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public SimpleDraweeView(Context context) {
		super(context);
	}

	public void setHierarchy(GenericDraweeHierarchy hierarchy) {
		hierarchy.attach(this);
	}

	public void setController(DraweeController controller) {
		load(controller.getUri(), controller);
	}

	@Override
	public void setImageURI(Uri uri) {
		load(uri, null);
	}

	/**
	 * Loads are never cancelled, so a slow earlier one can overwrite a later one; Fresco drops a
	 * replaced controller's load.
	 */
	private void load(final Uri uri, final DraweeController controller) {
		new Thread() {
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = "http".equals(uri.getScheme()) || "https".equals(uri.getScheme())
							? new URL(uri.toString()).openStream()
							: getContext().getContentResolver().openInputStream(uri);
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					android.util.Log.e("SimpleDraweeView", "image not loaded: " + uri, e);
				}
				final Bitmap loaded = bitmap;
				if (loaded == null) {
					return;
				}
				MAIN.post(new Runnable() {
					public void run() {
						setImageBitmap(loaded);
						if (controller != null) {
							controller.imageSet(new ImageInfo.Size(loaded.getWidth(), loaded.getHeight()));
						}
					}
				});
			}
		}.start();
	}
}

package com.belsalio.sdk.core.view.v30;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/** How the ad views place their images: grid cells and the inner image with its text. */
class AdImages {
	/** Layout params that put a w x h view at cell pos (1..9) of a 3x3 grid. */
	static RelativeLayout.LayoutParams gridParams(int w, int h, int pos) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
		// Example: pos 5 gives col 1, row 1 (centre), and pos 9 gives col 2, row 2 (bottom-right).
		// Java's % keeps the sign, so pos 0 gives col -1 and row 0, which lands top-right.
		int col = (pos - 1) % 3, row = (pos - 1) / 3;
		lp.addRule(col == 0 ? RelativeLayout.ALIGN_PARENT_LEFT
				: col == 1 ? RelativeLayout.CENTER_HORIZONTAL : RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(row == 0 ? RelativeLayout.ALIGN_PARENT_TOP
				: row == 1 ? RelativeLayout.CENTER_VERTICAL : RelativeLayout.ALIGN_PARENT_BOTTOM);
		return lp;
	}

	static void fullScreen(RelativeLayout parent, String source, Runnable shown) {
		image(parent, source, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT), shown);
	}

	/** Adds the image (a URL, or the id of a drawable); shown runs once it is on screen. */
	static void image(RelativeLayout parent, String source, RelativeLayout.LayoutParams lp, final Runnable shown) {
		SimpleDraweeView view = new SimpleDraweeView(parent.getContext());
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		// The view is added even when source is empty, so the layout is the same either way.
		parent.addView(view, lp);
		if (TextUtils.isEmpty(source)) {
			return;
		}
		// An all-digit source is a drawable id. It shows at once, so shown runs now.
		if (TextUtils.isDigitsOnly(source)) {
			view.setImageResource(Integer.parseInt(source));
			if (shown != null) {
				shown.run();
			}
			return;
		}
		// A URL loads asynchronously. shown runs when the final image is set, and never if the
		// load fails.
		view.setController(Fresco.newDraweeControllerBuilder()
				.setImageRequest(ImageRequestBuilder.newBuilderWithSource(EpgExitView.uri(source)).build())
				.setControllerListener(new BaseControllerListener<ImageInfo>() {
					@Override
					public void onFinalImageSet(String id, ImageInfo info, android.graphics.drawable.Animatable a) {
						if (shown != null) {
							shown.run();
						}
					}
				}).build());
	}

	/** The inner image at its grid cell, with its text left of (10), above (11), right of (12) or below (13) it. */
	static void inner(RelativeLayout parent, String content, int pos, String source, String namePos) {
		if (TextUtils.isEmpty(source) && TextUtils.isEmpty(content)) {
			return;
		}
		// A missing or non-digit namePos means below (13). isDigitsOnly is true for an empty
		// string, hence the length check.
		int side = namePos == null || !TextUtils.isDigitsOnly(namePos) || namePos.length() == 0 ? 13
				: Integer.parseInt(namePos);
		LinearLayout box = new LinearLayout(parent.getContext());
		// 11 and 13 stack vertically, and 10 and 12 lie side by side. Any other number acts like
		// 12.
		box.setOrientation(side == 11 || side == 13 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		TextView text = new TextView(parent.getContext());
		text.setText(content);
		text.setTextColor(Color.WHITE);
		RelativeLayout holder = new RelativeLayout(parent.getContext());
		// The inner image is a fixed 180x180 px, not scaled to the screen.
		image(holder, source, new RelativeLayout.LayoutParams(180, 180), null);
		// The text goes first for left (10) and above (11).
		if (side == 10 || side == 11) {
			box.addView(text);
			box.addView(holder);
		} else {
			box.addView(holder);
			box.addView(text);
		}
		RelativeLayout.LayoutParams lp = gridParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT, pos < 1 || pos > 9 ? 9 : pos);
		parent.addView(box, lp);
	}
}

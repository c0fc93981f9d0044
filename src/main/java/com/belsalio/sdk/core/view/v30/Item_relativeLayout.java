package com.belsalio.sdk.core.view.v30;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/** A focusable poster tile of the exit recommendation row: the image above its name. */
public class Item_relativeLayout extends LinearLayout {
	private final RelativeLayout frame;
	private final SimpleDraweeView image;
	private final TextView name;

	public Item_relativeLayout(Context context, String imageUri, String title) {
		super(context);
		setOrientation(VERTICAL);
		frame = new RelativeLayout(context);
		// Focus and clicks go to the frame, and getView and getRelaView both return it.
		frame.setFocusable(true);
		frame.setClickable(true);
		frame.setPadding(6, 6, 6, 6);
		image = new SimpleDraweeView(context);
		// The poster is a fixed 220x300 px inside 6 px of padding.
		frame.addView(image, new RelativeLayout.LayoutParams(220, 300));
		addView(frame);
		name = new TextView(context);
		name.setGravity(Gravity.CENTER);
		name.setTextColor(Color.WHITE);
		addView(name, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setData(title, imageUri);
	}

	public RelativeLayout getRelaView() {
		return frame;
	}

	/** The tile that takes focus and clicks. */
	public View getView() {
		return frame;
	}

	public void setData(final String title, final String imageUrl) {
		// Posted to the view's queue, so the text and image change on the UI thread once the view
		// is attached.
		post(new Runnable() {
			@Override
			public void run() {
				name.setText(title);
				// An empty URL keeps the current image.
				if (!TextUtils.isEmpty(imageUrl)) {
					image.setImageURI(Uri.parse(imageUrl.trim()));
				}
			}
		});
	}
}

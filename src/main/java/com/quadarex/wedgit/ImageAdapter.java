package com.quadarex.wedgit;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.quadarex.api.YpplListXmlParser;
import com.quadarex.util.AliliveApplication;

/**
 * A circular gallery over YpplListXmlParser.listback: the positions run on without end and each
 * shows listback.get(position % size). Empty while that list is not loaded.
 */
public class ImageAdapter extends MyAdapterYppl {
	public ImageAdapter(Context context) {
		super(context);
	}

	private static int size() {
		return YpplListXmlParser.listback == null ? 0 : YpplListXmlParser.listback.size();
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE makes the gallery seem endless; every position wraps by modulo.
		return size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Example: with 5 posters, position 12 shows index 2.
		return YpplListXmlParser.listback.get(position % size());
	}

	@Override
	protected ViewGroup.LayoutParams posterParams() {
		// 220x300 design pixels of a 1920x1080 screen; at 1280x720 this gives 146x200.
		return new Gallery.LayoutParams((int) (AliliveApplication.screenWidth / 1920f * 220),
				(int) (AliliveApplication.screenHeight / 1080f * 300));
	}
}

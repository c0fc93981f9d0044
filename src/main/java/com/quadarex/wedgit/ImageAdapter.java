package com.quadarex.wedgit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.quadarex.api.YpplListXmlParser;
import com.quadarex.util.AliliveApplication;

/**
 * A circular gallery over YpplListXmlParser.listback: the positions run on without end and each
 * shows listback.get(position % size). Empty while that list is not loaded.
 */
public class ImageAdapter extends BaseAdapter {
	private final Context mContext;
	private final BitmapUtils bitmapUtils;

	public ImageAdapter(Context context) {
		this.mContext = context;
		this.bitmapUtils = new BitmapUtils(context);
	}

	private static int size() {
		return YpplListXmlParser.listback == null ? 0 : YpplListXmlParser.listback.size();
	}

	@Override
	public int getCount() {
		return size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return YpplListXmlParser.listback.get(position % size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			holder.img = new ImageView(mContext);
			holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.img.setLayoutParams(new Gallery.LayoutParams((int) (AliliveApplication.screenWidth / 1920f * 220),
					(int) (AliliveApplication.screenHeight / 1080f * 300)));
			convertView = holder.img;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bitmapUtils.display(holder.img, (String) getItem(position));
		return convertView;
	}
}

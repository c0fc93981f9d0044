package com.quadarex.wedgit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.quadarex.api.YpplListXmlParser;
import com.quadarex.util.AliliveApplication;

/** One poster a row, from YpplListXmlParser.list; no rows while that list is not loaded. */
public class MyAdapterYppl extends BaseAdapter {
	private final Context mContext;
	private final BitmapUtils bitmapUtils;

	public MyAdapterYppl(Context context) {
		this.mContext = context;
		this.bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return YpplListXmlParser.list == null ? 0 : YpplListXmlParser.list.size();
	}

	@Override
	public Object getItem(int position) {
		// Items are poster URLs, because getView casts them to String.
		return YpplListXmlParser.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are reused, and the holder's ImageView is itself the row.
		if (convertView == null) {
			holder = new ViewHolder();
			holder.img = new ImageView(mContext);
			holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
			// Subclasses override posterParams to give the LayoutParams type their own parent
			// needs.
			holder.img.setLayoutParams(posterParams());
			convertView = holder.img;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every bind, for reused rows too, requests this position's poster.
		bitmapUtils.display(holder.img, (String) getItem(position));
		return convertView;
	}

	/** The size of one poster. */
	protected ViewGroup.LayoutParams posterParams() {
		// Full width, and 330 design pixels of a 1080-tall screen; a 720-tall screen gives 220.
		return new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				(int) (AliliveApplication.screenHeight / 1080f * 330));
	}
}

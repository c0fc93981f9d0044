package com.quadarex.wedgit;

import android.content.Context;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarex.util.AliliveApplication;

import java.util.List;
import java.util.Map;

/**
 * The adapter of a WheelLinearLayout. Fewer than 7 items are centred in 7 slots, between
 * emptyStartPos and emptyEndPos, and the other slots are empty views. This base binds maps the way a
 * SimpleAdapter does: from[i] goes to the TextView to[i]. Each item is tagged with its slot.
 */
public class AdapterForLinearLayout extends BaseAdapter {
	protected boolean emptyFlag;
	protected int emptyStartPos, emptyEndPos;

	private Context mContext;
	private List<? extends Map<String, ?>> data;
	private int resource;
	private String[] from;
	private int[] to;
	private int itemWidth, itemHeight;
	private OnKeyListener mListener;

	/**
	 * Sets nothing. A subclass using this constructor must override every method that reads data.
	 */
	public AdapterForLinearLayout() {
	}

	public AdapterForLinearLayout(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to, int itemWidth, int itemHeight, OnKeyListener l) {
		this.mContext = context;
		this.data = data;
		this.resource = resource;
		this.from = from;
		this.to = to;
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		this.mListener = l;
		// Example: 3 items give slots 2 to 4 of 0 to 6, and 4 items give 2 to 5, one right of
		// centre. With 0 items the range is 3 to 2, so all 7 slots are empty.
		if (data.size() < 7) {
			emptyFlag = true;
			emptyStartPos = 3 - (data.size() - 1) / 2;
			emptyEndPos = emptyStartPos + data.size() - 1;
		}
	}

	/**
	 * emptyFlag and the slot range are worked out at construction and are not recomputed here.
	 */
	public void clear() {
		data.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return emptyFlag ? 7 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Maps a slot to a data index; only filled slots map to data.
		return data.get(position - emptyStartPos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Empty slots are plain views of item size, so the row keeps its full width.
		if (emptyFlag && (position < emptyStartPos || position > emptyEndPos)) {
			View empty = new RelativeLayout(mContext);
			empty.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
			return empty;
		}
		// convertView is ignored, so a new item is inflated every time.
		View view = LayoutInflater.from(mContext).inflate(resource, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
		// The tag is the slot, not the data index; subtract emptyStartPos to get the index.
		view.setTag(position);
		Map<String, ?> item = data.get(position - emptyStartPos);
		for (int i = 0; i < from.length; i++) {
			TextView t = (TextView) view.findViewById(to[i]);
			Object value = item.get(from[i]);
			t.setText(value == null ? "" : value.toString());
			// 25 design pixels, scaled by frontSize.
			t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.frontSize * 25f);
			t.setTag(position);
			t.setFocusable(true);
			t.setOnKeyListener(mListener);
			// A click is passed to the key listener as a DPAD_CENTER down, so touch and remote
			// select alike.
			t.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.onKey(v, KeyEvent.KEYCODE_DPAD_CENTER,
							new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
				}
			});
		}
		return view;
	}
}

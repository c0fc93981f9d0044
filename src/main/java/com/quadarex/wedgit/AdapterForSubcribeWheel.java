/*
 * Builds the item views for a horizontal wheel of programme entries, each showing a day label with
 * a start time and a title. When fewer than seven items are supplied, the wheel is padded to seven
 * slots with blank layouts and the real items are centred around slot 3; an empty list shows one
 * "no channel" entry in that middle slot. Every title view receives the caller's key listener and
 * carries an index into the data list as its tag, so the listener can tell which entry had focus.
 * All pixel sizes are scaled from a 1920x1080 design to the current screen.
 */
package com.quadarex.wedgit;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarex.bean.BackItem;
import com.quadarex.util.AliliveApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import evdetor.com.R;

public class AdapterForSubcribeWheel extends AdapterForLinearLayout {

	/**
	 * Holds the same list object the caller passed in, so changes on either side are seen by both.
	 */
	private List<BackItem> data = new ArrayList<BackItem>();

	private int itemWidth;
	private int itemHeight;
	private LayoutInflater mInflater;
	private Context mContext;
	private View.OnKeyListener mKeyListener;
	/**
	 * Padding is decided once, here, from the list size at construction time.
	 */
	public AdapterForSubcribeWheel(Context context, List<BackItem> data,int width,int height,View.OnKeyListener kl) {
		this.data = data;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.itemHeight = height;
		this.itemWidth = width;
		// fewer than 7 items: center them within the 7 wheel slots
		if(data.size() < 7){
			emptyFlag = true;
			// Integer division centres the block: for 3 items start is 3-1=2 and end is 4 (slots
			// 2..4); for 4 items start is 3-1=2 and end is 5, so an even count leans right.
			emptyStartPos = 3 - (data.size()-1)/2;			
			emptyEndPos = emptyStartPos + (data.size()-1);
		}
		
		mKeyListener = kl;
	}

	@Override
	public int getCount() {
		// In padded mode the wheel always reports seven slots, whatever the list size.
		return  emptyFlag ? 7 : data.size();
	}

	@Override
	public Object getItem(int position) {

		return data.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(emptyFlag){
			// With no data, only the centre slot gets a real view; the other six are empty
			// layouts.
			if(data.size() == 0){
				if(position != 3){
					convertView = new RelativeLayout(mContext);
				}else{
					convertView = mInflater.inflate(R.layout.program_wheel_item,
							null);
					TextView nameText = (TextView) convertView
							.findViewById(R.id.program_item_title);
					ImageView funImage = (ImageView) convertView
							.findViewById(R.id.program_item_image);
					funImage.setVisibility(View.GONE);
					nameText.setText(mContext.getString(R.string.no_channel));
					nameText.setFocusable(true);
					nameText.setOnFocusChangeListener(new View.OnFocusChangeListener(){

						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if(hasFocus){
								((TextView)v).setEllipsize(TextUtils.TruncateAt.MARQUEE);
							}else{
								((TextView)v).setEllipsize(null);
							}
						}
						
					});
					LinearLayout.LayoutParams nameTextPa = (LinearLayout.LayoutParams) nameText.getLayoutParams();					
					// Design width 380 at 1920 wide scales to the screen, e.g. 1280/1920*380 = 253
					// px after truncation.
					nameTextPa.width = (int) (AliliveApplication.screenWidth / 1920f * 380);
					nameTextPa.bottomMargin = (int)(AliliveApplication.screenHeight / 1080f * 20);
					nameText.setLayoutParams(nameTextPa);
					nameText.setOnKeyListener(mKeyListener);
					// A tag of -1 marks the placeholder so the key listener can tell it from a
					// real entry.
					nameText.setTag(-1);

					View line = convertView
							.findViewById(R.id.program_item_line);
					// Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the size is 23 dp times the
					// app-wide font factor.
					nameText.setTextSize(1, 23f * AliliveApplication.frontSize);
					line.setVisibility(View.GONE);
				}
				
				
			}else{
				// Only slots inside the centred block map to data; the rest become blank layouts.
				if(position >= emptyStartPos && position <= emptyEndPos){
					if(convertView == null)
						convertView = mInflater.inflate(R.layout.program_wheel_item,
								null);
					// The slot is shifted back to a list index, e.g. with start 2, slot 3 shows
					// item 1.
					BackItem item = data.get(position-emptyStartPos);
					TextView timeText = (TextView) convertView
							.findViewById(R.id.program_item_time);
					TextView nameText = (TextView) convertView
							.findViewById(R.id.program_item_title);
					ImageView funImage = (ImageView) convertView
							.findViewById(R.id.program_item_image);	
					RelativeLayout.LayoutParams imagePa = (RelativeLayout.LayoutParams) funImage.getLayoutParams();	
					imagePa.width = (int) (AliliveApplication.screenWidth / 1920f * 62);
					imagePa.height = (int) (AliliveApplication.screenHeight / 1080f * 62);
					imagePa.rightMargin = (int) (AliliveApplication.screenWidth / 1920f * 10);
					funImage.setLayoutParams(imagePa);
					Calendar cal = Calendar.getInstance();
			        String todyDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
			        // Only an exact match with today's yyyy-MM-dd string counts as today; every
			        // other date is labelled tomorrow.
			        if(todyDate.equals(item.date))
			        	timeText.setText(mContext.getString(R.string.today) +"  " +item.startTime);
			        else
			        	timeText.setText(mContext.getString(R.string.tomorrow) +"  "+item.startTime);
					nameText.setOnKeyListener(mKeyListener);
					nameText.setText(item.title);
					nameText.setFocusable(true);
					nameText.setOnFocusChangeListener(new View.OnFocusChangeListener(){

						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if(hasFocus){
								((TextView)v).setEllipsize(TextUtils.TruncateAt.MARQUEE);
							}else{
								((TextView)v).setEllipsize(null);
							}
						}
						
					});
					LinearLayout.LayoutParams nameTextPa = (LinearLayout.LayoutParams) nameText.getLayoutParams();
					nameTextPa.width = (int) (AliliveApplication.screenWidth / 1920f * 270);
					nameText.setLayoutParams(nameTextPa);
					// Both tags hold the list index rather than the slot, keeping key handling
					// independent of padding.
					nameText.setTag(position-emptyStartPos);
					nameText.setTextSize(1, 25f * AliliveApplication.frontSize);
					timeText.setTextSize(1, 15f * AliliveApplication.frontSize);
					convertView.setTag(position-emptyStartPos);
				}else{
					convertView = new RelativeLayout(mContext);
				}
				
			}
		}else{
			// With seven or more items, slots map one-to-one to list indices and a fresh view is
			// inflated each time.
			convertView = mInflater.inflate(R.layout.program_wheel_item,
					null);
			TextView timeText = (TextView) convertView
					.findViewById(R.id.program_item_time);
			TextView nameText = (TextView) convertView
					.findViewById(R.id.program_item_title);
			ImageView funImage = (ImageView) convertView
					.findViewById(R.id.program_item_image);
			BackItem item = data.get(position);
			RelativeLayout.LayoutParams imagePa = (RelativeLayout.LayoutParams) funImage.getLayoutParams();	
			imagePa.width = (int) (AliliveApplication.screenWidth / 1920f * 62);
			imagePa.height = (int) (AliliveApplication.screenHeight / 1080f * 62);
			imagePa.rightMargin = (int) (AliliveApplication.screenWidth / 1920f * 10);
			funImage.setLayoutParams(imagePa);
			
			Calendar cal = Calendar.getInstance();
	        String todyDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
	        if(todyDate.equals(item.date))
	        	timeText.setText(mContext.getString(R.string.today) +"  " +item.startTime);
	        else
	        	timeText.setText(mContext.getString(R.string.tomorrow) +"  "+item.startTime);
			nameText.setOnKeyListener(mKeyListener);
			nameText.setText(item.title);
			
			nameText.setFocusable(true);
			nameText.setOnFocusChangeListener(new View.OnFocusChangeListener(){

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus){
						((TextView)v).setEllipsize(TextUtils.TruncateAt.MARQUEE);
					}else{
						((TextView)v).setEllipsize(null);
					}
				}
				
			});
			LinearLayout.LayoutParams nameTextPa = (LinearLayout.LayoutParams) nameText.getLayoutParams();
			nameTextPa.width = (int) (AliliveApplication.screenWidth / 1920f * 270);
			nameText.setLayoutParams(nameTextPa);
			nameText.setTag(position);
			convertView.setTag(position);
			
			nameText.setTextSize(1, 25f * AliliveApplication.frontSize);
			timeText.setTextSize(1, 15f * AliliveApplication.frontSize);
		}
		

		// Every slot, blank or filled, is forced to the same fixed size, replacing any layout
		// params it had.
		LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(itemWidth, itemHeight);
		convertView.setLayoutParams(pa);
		return convertView;
	}


	@Override
	public void clear() {
		// Empties the caller's list as well, since the adapter keeps that same list object.
		data.clear();
	}

}

/*
 * Builds the row views for a channel wheel in a linear container, one row per Channel, each
 * showing a zero-padded channel number, a title and the programme now airing. When fewer than
 * seven channels are given, the adapter switches to a fixed seven-slot mode: the channels sit
 * around slot 3 and the other slots are filled with empty RelativeLayout placeholders. The
 * programme line is read from the shared hashBack map, keyed by each channel's epg. On a miss, a
 * TextAsyn task is created, added to the caller's asynList and started. Taps on a row are passed
 * to the caller's key listener, so key presses and taps reach the same handler.
 */
package com.quadarex.wedgit;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarex.bean.Back;
import com.quadarex.bean.BackItem;
import com.quadarex.bean.Channel;
import com.quadarex.util.AliliveApplication;
import com.quadarex.util.TextAsyn;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import evdetor.com.R;

/**
 * Supplies getCount and getView to the AdapterForLinearLayout base; emptyFlag, emptyStartPos and
 * emptyEndPos are written here but are not declared in this class.
 */
public class AdapterForChannelWheel extends AdapterForLinearLayout {
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Each constructor fills this private list with addAll, so later adds or removals on the
	 * caller's list do not change what the adapter shows; clear() empties only this copy.
	 */
	private List<Channel> data = new ArrayList<Channel>();
	private View.OnKeyListener mListener;
	private View.OnLongClickListener mLongClickListener;
	/**
	 * Schedule cache keyed by Channel.epg. Every constructor replaces the empty default with the
	 * caller's map, so entries are shared with the caller and with each TextAsyn started here. The
	 * garbage collector may clear a SoftReference value, and getView treats a cleared value like a
	 * missing entry.
	 */
	private HashMap<String, SoftReference<Back>> hashBack = new HashMap<String, SoftReference<Back>>();
	private Typeface  typeFace;
	/**
	 * When true, the layout for seven or more channels shows newestContent with newest_icon
	 * instead of the schedule. getView reads it on every call, so set it before the rows are
	 * built.
	 */
	private boolean lunboFlag = false;
	/**
	 * Compared against "record" in the seven-slot layout; only the second constructor sets it, so
	 * the other constructors leave it "".
	 */
	private String record = "";
	/**
	 * itemHeight and itemWidth become the size of every returned view, placeholders included,
	 * through a new LinearLayout.LayoutParams at the end of getView.
	 */
	private int itemHeight;
	private int itemWidth;
	/**
	 * Caller-owned list of started TextAsyn tasks. Each schedule fetch started in getView is
	 * appended here, and the list is also passed into the task itself.
	 */
	private ArrayList<TextAsyn> asynList;
	private static HashMap<String, SoftReference<Back>> hashBack0 = new HashMap<String, SoftReference<Back>>();
	private static HashMap<String, SoftReference<Back>> hashBack1 = new HashMap<String, SoftReference<Back>>();
	private static HashMap<String, SoftReference<Back>> hashBack2 = new HashMap<String, SoftReference<Back>>();
	private static HashMap<String, SoftReference<Back>> hashBack3 = new HashMap<String, SoftReference<Back>>();
	private static HashMap<String, SoftReference<Back>> hashBack4 = new HashMap<String, SoftReference<Back>>();
	private static HashMap<String, SoftReference<Back>> hashBack5 = new HashMap<String, SoftReference<Back>>();
	private static HashMap<String, SoftReference<Back>> hashBack6 = new HashMap<String, SoftReference<Back>>();
	private static HashMap<String, SoftReference<Back>> hashBack7 = new HashMap<String, SoftReference<Back>>();
	private static HashMap<String, SoftReference<Back>> hashBack8 = new HashMap<String, SoftReference<Back>>();
	private static HashMap<String, SoftReference<Back>> hashBack9 = new HashMap<String, SoftReference<Back>>();
	private static HashMap<String, SoftReference<Back>> hashBack10 = new HashMap<String, SoftReference<Back>>();
	private int ids;
	public void setLunboFlag(boolean lunboFlag){
		this.lunboFlag = lunboFlag;
	}
	/**
	 * Variant that also keeps a numeric id and a long-click listener; the long-click listener is
	 * attached only in the layout for seven or more channels.
	 */
	public AdapterForChannelWheel(Context context, List<Channel> data,int width,int height,
			OnKeyListener listener,HashMap<String, SoftReference<Back>>  backMap, OnLongClickListener longClickListener
			,ArrayList<TextAsyn> asyncTasks, int id) {
		this.data.clear();
		this.data.addAll(data);
		this.mInflater = LayoutInflater.from(context);
		this.itemHeight = height;
		this.itemWidth = width;
		this.mContext = context;
		this.mListener = listener;
		Log.e("lululu", id+"");
		this.hashBack = backMap;
		this.ids = id;
		this.mLongClickListener = longClickListener;
		// Fewer than seven channels switches to the seven-slot layout, with the channels in slots
		// emptyStartPos..emptyEndPos around slot 3. Examples: 3 channels give start 3 - 2/2 = 2
		// and end 4; 6 channels give start 3 - 5/2 = 1 and end 6. With 0 channels, start is 3 - 0
		// = 3 and end is 2, and getView handles that case separately.
		if (data.size() < 7) {
			this.emptyFlag = true;
			this.emptyStartPos = 3 - (data.size() - 1) / 2;
			this.emptyEndPos = this.emptyStartPos + (data.size() - 1);
		}
		asynList = asyncTasks;
	}
	/**
	 * Variant with a long-click listener and a record string instead of the id; passing "record"
	 * hides the programme line and the icon in the seven-slot layout.
	 */
	public AdapterForChannelWheel(Context context, List<Channel> data,int width,int height,
			OnKeyListener listener,HashMap<String, SoftReference<Back>>  backMap, OnLongClickListener longClickListener
			,ArrayList<TextAsyn> asyncTasks, String recods) {
		this.data.clear();
		this.data.addAll(data);
		this.mInflater = LayoutInflater.from(context);
		this.itemHeight = height;
		this.itemWidth = width;
		this.mContext = context;
		this.mListener = listener;
		this.hashBack = backMap;
		this.mLongClickListener = longClickListener;
		this.record = recods;
		if (data.size() < 7) {
			this.emptyFlag = true;
			this.emptyStartPos = 3 - (data.size() - 1) / 2;
			this.emptyEndPos = this.emptyStartPos + (data.size() - 1);
		}
		asynList = asyncTasks;
	}
	
	/**
	 * Variant without a long-click listener or record string: record stays "" and
	 * mLongClickListener stays null, so no long-click handler is attached.
	 */
	public AdapterForChannelWheel(Context context, List<Channel> data,int width,int height,
			OnKeyListener listener,HashMap<String, SoftReference<Back>> backMap
			,ArrayList<TextAsyn> asyncTasks){
		this.data.clear();
		this.data.addAll(data);
		this.mInflater = LayoutInflater.from(context);
		this.itemHeight = height;
		this.itemWidth = width;
		this.mContext = context;
		this.mListener = listener;
		this.hashBack = backMap;
		
		if (data.size() < 7) {
			this.emptyFlag = true;
			this.emptyStartPos = 3 - (data.size() - 1) / 2;
			this.emptyEndPos = this.emptyStartPos + (data.size() - 1);
		}
		asynList = asyncTasks;
	}

	/**
	 * In seven-slot mode the count is fixed at 7 whatever the data size, and positions outside
	 * emptyStartPos..emptyEndPos become placeholders.
	 */
	public int getCount() {
		return (emptyFlag)?7:data.size();
	}

	/**
	 * Indexes data directly with the position, without subtracting emptyStartPos as getView does
	 * in seven-slot mode.
	 */
	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds or refills one row, choosing among three layouts: the seven-slot layout when
	 * emptyFlag is set, the full layout otherwise, and a centred title-only row for channels whose
	 * id is "2000" or "2001". convertView is reused when non-null, except for placeholder and
	 * no-channel slots, which are always created anew.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		Calendar cal;
		
		if (emptyFlag) {
			Log.e("lululu", position+"--a");
			// With no channels, slot 3 shows a focusable no_channel message that still forwards
			// keys to mListener; its tag 3 is the slot number, not a data index.
			if(data.size()==0){
				if(position==3){
					convertView = mInflater.inflate(R.layout.channel_wheel_item, null);
					final TextView nameText = (TextView) convertView.findViewById(R.id.channel_item_name);
					nameText.setFocusable(true);
					nameText.setText(mContext.getString(R.string.no_channel));
					nameText.setTag(3);
					nameText.setOnFocusChangeListener(new OnFocusChangeListener() {
						
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
								((TextView) v).setEllipsize(TruncateAt.MARQUEE);
							} else {
								((TextView) v).setEllipsize(null);
							}
						}
					});
					RelativeLayout re1 = (RelativeLayout) convertView.findViewById(R.id.channel_item_relative1);
					ImageView image = (ImageView) convertView.findViewById(R.id.channel_item_image);
					LayoutParams re1Pa = (LayoutParams) re1.getLayoutParams();
					// Scales 100 by screenHeight/1080; on a 720-pixel-high screen this gives
					// (int)(720/1080f*100) = 66.
					re1Pa.height = (int)(AliliveApplication.screenHeight/1080.0f*100);
					re1.setLayoutParams(re1Pa);
					image.setVisibility(View.GONE);
					nameText.setOnKeyListener(mListener);
					nameText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
					nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.frontSize*27);
				}else{
					// A blank slot that keeps the seven-row spacing; like every other view, it
					// still receives the item size at the end of getView.
					convertView = new RelativeLayout(mContext);
				}
			}
			else{
			// Slots outside the channel range fall through to a new blank RelativeLayout.
			if(position>=emptyStartPos&&position<=emptyEndPos){
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.channel_wheel_item, null);
			}
			// Maps a slot back to a data index; with 3 channels, slot 2 is data[0] and slot 4 is
			// data[2].
			Channel item = data.get(position - emptyStartPos);
			Log.e("hahah", item.id+"aa");
			if(!(item.id.equals("2000")||item.id.equals("2001"))){
				TextView idText = (TextView) convertView.findViewById(R.id.channel_item_id);
				final TextView nameText = (TextView) convertView.findViewById(R.id.channel_item_name);
				TextView programText = (TextView) convertView.findViewById(R.id.channel_item_program);
				ImageView image = (ImageView) convertView.findViewById(R.id.channel_item_image);
				RelativeLayout re1 = (RelativeLayout) convertView.findViewById(R.id.channel_item_relative1);
				RelativeLayout re2 = (RelativeLayout) convertView.findViewById(R.id.channel_item_relative2);
				// Record mode hides the programme line and the channel icon but keeps the number
				// and the title.
				if(record.equals("record")){
					programText.setVisibility(View.GONE);
					image.setVisibility(View.GONE);
				}
				LayoutParams re1Pa = (LayoutParams) re1.getLayoutParams();
				// Same screenHeight/1080 scaling: on a 720-pixel-high screen the first block is
				// (int)(720/1080f*85) = 56 and the second, set just below, is 30.
				re1Pa.height = (int)(AliliveApplication.screenHeight/1080.0f*85);
				re1.setLayoutParams(re1Pa);
				LayoutParams re2Pa = (LayoutParams) re2.getLayoutParams();
				re2Pa.height = (int)(AliliveApplication.screenHeight/1080.0f*45);
				re2.setLayoutParams(re2Pa);
				RelativeLayout.LayoutParams idTextPa = (android.widget.RelativeLayout.LayoutParams) idText.getLayoutParams();
			    idTextPa.width = (int)(AliliveApplication.screenHeight/1080.0f*100);
				idTextPa.bottomMargin = (int) (AliliveApplication.screenHeight/1080.0f*3);
				idText.setLayoutParams(idTextPa);
				RelativeLayout.LayoutParams imagePa = (android.widget.RelativeLayout.LayoutParams) image.getLayoutParams();
				// Widths and side margins scale with screenWidth/1920 and heights with
				// screenHeight/1080; on a 1280-wide screen the icon width is (int)(1280/1920f*19)
				// = 12.
				imagePa.width = (int) (AliliveApplication.screenWidth/1920.0f*19);
			    imagePa.height = (int) (AliliveApplication.screenHeight/1080.0f*25);
			    imagePa.leftMargin = (int) (AliliveApplication.screenWidth/1920.0f*35);
			    imagePa.rightMargin = (int) (AliliveApplication.screenWidth/1920.0f*46);
			    image.setLayoutParams(imagePa);
				
				nameText.setFocusable(true);
				// The title tag holds the data index rather than the slot number.
				nameText.setTag(position-emptyStartPos);
				nameText.setOnFocusChangeListener(new OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							((TextView) v).setEllipsize(TruncateAt.MARQUEE);
						} else {
							((TextView) v).setEllipsize(null);
						}
					}
				});
				nameText.setOnKeyListener(mListener);
				// A tap is forwarded as a key press. The event object carries ACTION_DOWN and
				// KEYCODE_ENTER, but the key code argument passed to onKey is KEYCODE_DPAD_CENTER.
				// Both the row and its title forward taps this way.
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
								KeyEvent.KEYCODE_ENTER);
						mListener.onKey(v, KeyEvent.KEYCODE_DPAD_CENTER, event);						
					}
				});
				nameText.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
								KeyEvent.KEYCODE_ENTER);
						mListener.onKey(v, KeyEvent.KEYCODE_DPAD_CENTER, event);						
					}
				});
				// numid must parse as an int, or parseInt throws. The value is padded to three
				// digits with a space on each side: 7 becomes " 007 ", 42 becomes " 042 " and 123
				// becomes " 123 ".
				int num = Integer.parseInt(item.numid);
				if(num>=0&&num<10){
					idText.setText(" 00"+num+" ");
				}
				else if(num<100){
					idText.setText(" 0"+num+" ");
				}
				else{
					idText.setText(" "+num+" ");
				}
				nameText.setText(item.title);
				// A key whose SoftReference was cleared is treated as a miss and starts a new
				// fetch; a key absent from the map does the same through the outer else.
				if(hashBack.containsKey(item.epg)){
					SoftReference<Back> softback = hashBack.get(item.epg);
					if(softback!=null&&softback.get()!=null){
					Back back = softback.get();
					// Only backList.get(0) is read for the schedule lookup below.
					if(back.backList!=null&&back.backList.size()!=0){
					cal = Calendar.getInstance();  
                    SimpleDateFormat   dateFormat = new  SimpleDateFormat("HH:mm");
                    String[] nowTime =  dateFormat.format(cal.getTime()).split(":");
					// Current time of day in minutes; for example, 14:30 gives 14*60+30 = 870.
					int nowMinutes = Integer.parseInt(nowTime[0])*60+Integer.parseInt(nowTime[1]);
					ArrayList<BackItem> todayBack = back.backList.get(0);
					int size = todayBack.size();
					// Default when no entry starts at or after the current minute: the title of
					// the list's last entry is shown.
					programText.setText(todayBack.get(size-1).title);
					// Finds the first entry that starts at or after now and shows the one before
					// it. Example at 14:30 (870) with starts 12:00, 14:00 and 15:00: 720 and 840
					// are earlier, 900 matches at i=2, so the 14:00 entry is shown. If the first
					// entry already matches, that entry itself is shown.
					for(int i = 0;i<size;i++){
						BackItem backItem = todayBack.get(i);
						String[] webTime = backItem.startTime.split(":");
						// Skips entries whose startTime does not split on a colon into exactly two
						// digit-only fields.
						if(webTime==null||webTime.length!=2)continue;
						if (!TextUtils.isDigitsOnly(webTime[0])||!TextUtils.isDigitsOnly(webTime[1]))continue;
						int webMinutes = Integer.parseInt(webTime[0])*60+Integer.parseInt(webTime[1]); 
						if(webMinutes>=nowMinutes){
							//找到当前节目
							if(i==0)programText.setText(backItem.title);
							else programText.setText(todayBack.get(i-1).title);
							break;
						}
					}}
					else {
						// A cached Back with no schedule lists shows fixed text: for tvId
						// "dianbo", the prefix plus the channel type; otherwise, the actual string
						// resource.
						if(item.tvId.equals("dianbo"))programText.setText("精彩推荐:"+item.type);
						else programText.setText(mContext.getString(R.string.actual));
					}}
					else{
						// On a miss, a TextAsyn is built with the label, the loading text, the
						// cache map and the task list, added to asynList, then executed with the
						// epg and a suffix. The suffix is "&isrec=1" only when type is a non-empty
						// digit string equal to 102; otherwise it is "".
						TextAsyn t = new TextAsyn(programText, mContext.getString(R.string.program_loading),mContext,hashBack,asynList,item.tvId,item.type);
						asynList.add(t);
						if(!item.type.equals("")&&TextUtils.isDigitsOnly(item.type)&&Integer.parseInt(item.type) == 102)t.execute(item.epg,"&isrec=1");
						else t.execute(item.epg,"");
					}
				}else{
					TextAsyn t = new TextAsyn(programText, mContext.getString(R.string.program_loading),mContext,hashBack,asynList,item.tvId,item.type);
					asynList.add(t);
					if(!item.type.equals("")&&TextUtils.isDigitsOnly(item.type)&&Integer.parseInt(item.type) == 102)t.execute(item.epg,"&isrec=1");
					else t.execute(item.epg,"");
				}
				
				// The row tag, like the title tag, holds the data index.
				convertView.setTag(position-emptyStartPos);
				idText.setTypeface(typeFace);
				programText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.frontSize*20);
				nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.frontSize*27);
				idText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.frontSize*25);
				
			}else{
				// Channels with id "2000" or "2001" show only a centred title; the number, the
				// programme line and the layout scaling are left untouched. The title still
				// forwards keys and taps to mListener.
				final TextView nameText = (TextView) convertView.findViewById(R.id.channel_item_name);
				nameText.setText(item.title);
				nameText.setGravity(Gravity.CENTER);
				nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.frontSize*27);
				nameText.setFocusable(true);
				nameText.setTag(position-emptyStartPos);
				nameText.setOnFocusChangeListener(new OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							((TextView) v).setEllipsize(TruncateAt.MARQUEE);
						} else {
							((TextView) v).setEllipsize(null);
						}
					}
				});
				nameText.setOnKeyListener(mListener);
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
								KeyEvent.KEYCODE_ENTER);
						mListener.onKey(v, KeyEvent.KEYCODE_DPAD_CENTER, event);						
					}
				});
				nameText.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
								KeyEvent.KEYCODE_ENTER);
						mListener.onKey(v, KeyEvent.KEYCODE_DPAD_CENTER, event);						
					}
				});
			}
			
			}
			else{
				// A blank placeholder for a slot outside emptyStartPos..emptyEndPos.
				convertView = new RelativeLayout(mContext);
			}
			
			}
		} else {
			// With seven or more channels the position is the data index itself, with no offset.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.channel_wheel_item, null);
			}
			// The branch below ends with every title set from item.title and the row tagged with
			// its position.
			final Channel item = data.get(position);
			if(!(item.id.equals("2000")||item.id.equals("2001"))){
				TextView idText = (TextView) convertView.findViewById(R.id.channel_item_id);
				final TextView nameText = (TextView) convertView.findViewById(R.id.channel_item_name);
				TextView programText = (TextView) convertView.findViewById(R.id.channel_item_program);
				ImageView image = (ImageView) convertView.findViewById(R.id.channel_item_image);
				
				nameText.setFocusable(true);
				nameText.setTag(position);
				nameText.setOnFocusChangeListener(new OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							((TextView) v).setEllipsize(TruncateAt.MARQUEE);
						} else {
							((TextView) v).setEllipsize(null);
						}
					}
				});
				nameText.setOnKeyListener(mListener);
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
								KeyEvent.KEYCODE_ENTER);
						mListener.onKey(v, KeyEvent.KEYCODE_DPAD_CENTER, event);						
					}
				});
				nameText.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
								KeyEvent.KEYCODE_ENTER);
						mListener.onKey(v, KeyEvent.KEYCODE_DPAD_CENTER, event);						
					}
				});
				// Attached only when the constructor was given a long-click listener.
				if(mLongClickListener!=null)nameText.setOnLongClickListener(mLongClickListener);
				
					RelativeLayout.LayoutParams idTextPa = (android.widget.RelativeLayout.LayoutParams) idText.getLayoutParams();
				    idTextPa.width = (int)(AliliveApplication.screenHeight/1080.0f*100);
					idTextPa.bottomMargin = (int) (AliliveApplication.screenHeight/1080.0f*3);
					idText.setLayoutParams(idTextPa);
					// Same three-digit padding as in the seven-slot layout.
					int num = Integer.parseInt(item.numid);
					if(num>=0&&num<10){
						idText.setText(" 00"+num+" ");
					}
					else if(num<100){
						idText.setText(" 0"+num+" ");
					}
					else{
						idText.setText(" "+num+" ");
					}
					RelativeLayout re1 = (RelativeLayout) convertView.findViewById(R.id.channel_item_relative1);
					RelativeLayout re2 = (RelativeLayout) convertView.findViewById(R.id.channel_item_relative2);
					LayoutParams re1Pa = (LayoutParams) re1.getLayoutParams();
					re1Pa.height = (int)(AliliveApplication.screenHeight/1080.0f*85);
					re1.setLayoutParams(re1Pa);
					LayoutParams re2Pa = (LayoutParams) re2.getLayoutParams();
					re2Pa.height = (int)(AliliveApplication.screenHeight/1080.0f*45);
					re2.setLayoutParams(re2Pa);
			// Schedule mode. With lunboFlag set, the else branch shows newestContent and
			// newest_icon at 27 by 26 scaled units, and no fetch is started.
			if(!lunboFlag){
				if(hashBack.containsKey(item.epg)){
						SoftReference<Back> softback = hashBack.get(item.epg);
						if(softback!=null&&softback.get()!=null){
						Log.e("zzzzzz", "3");
						Back back = softback.get();
						if(back.backList!=null&&back.backList.size()!=0){
						Log.e("zzzzzz", "4");
						cal = Calendar.getInstance();  
	                    SimpleDateFormat   dateFormat   =   new   SimpleDateFormat("HH:mm");     
	                    String[] nowTime =  dateFormat.format(cal.getTime()).split(":");
						int nowMinutes = Integer.parseInt(nowTime[0])*60+Integer.parseInt(nowTime[1]);
						ArrayList<BackItem> todayBack = back.backList.get(0);
						int size = todayBack.size();
						programText.setText(todayBack.get(size-1).title);
						for(int i = 0;i<size;i++){
							BackItem backItem = todayBack.get(i);
							String[] webTime = backItem.startTime.split(":");
							if(webTime==null||webTime.length!=2)continue;
							if (!TextUtils.isDigitsOnly(webTime[0])||!TextUtils.isDigitsOnly(webTime[1]))continue;
							int webMinutes = Integer.parseInt(webTime[0])*60+Integer.parseInt(webTime[1]); 
							if(webMinutes>=nowMinutes){
								//找到当前节目
								if(i==0)programText.setText(backItem.title);
								else programText.setText(todayBack.get(i-1).title);
								break;
							}
						}}
						else {
							if(item.tvId.equals("dianbo"))programText.setText("精彩推荐:"+item.type);
							else programText.setText(mContext.getString(R.string.actual));
							}}
						else{
							Log.e("zzzzzz", "2");
							TextAsyn t = new TextAsyn(programText, mContext.getString(R.string.program_loading),mContext,hashBack,asynList,item.tvId,item.type);
							asynList.add(t);
							if(!item.type.equals("")&&TextUtils.isDigitsOnly(item.type)&&Integer.parseInt(item.type) == 102)t.execute(item.epg,"&isrec=1");
							else t.execute(item.epg,"");
							}
					}else{
						Log.e("zzzzzz", "5");
						TextAsyn t = new TextAsyn(programText, mContext.getString(R.string.program_loading),mContext,hashBack,asynList,item.tvId,item.type);
						asynList.add(t);
						if(!item.type.equals("")&&TextUtils.isDigitsOnly(item.type)&&Integer.parseInt(item.type) == 102)t.execute(item.epg,"&isrec=1");
						else t.execute(item.epg,"");
					}
					// tvId "huanqiu" gets the coupon icon and keeps the image's current layout
					// params; every other channel gets channel_icon resized with the scaled values
					// below.
					if(item.tvId.equals("huanqiu"))image.setImageResource(R.drawable.coupon);
					
					else {
					image.setImageResource(R.drawable.channel_icon);
					RelativeLayout.LayoutParams imagePa = (android.widget.RelativeLayout.LayoutParams) image.getLayoutParams();
					imagePa.width = (int) (AliliveApplication.screenWidth/1920.0f*19);
				    imagePa.height = (int) (AliliveApplication.screenHeight/1080.0f*25);
				    imagePa.leftMargin = (int) (AliliveApplication.screenWidth/1920.0f*35);
				    imagePa.rightMargin = (int) (AliliveApplication.screenWidth/1920.0f*46);
				    image.setLayoutParams(imagePa);
					}
					
				}
				else{
					RelativeLayout.LayoutParams imagePa = (android.widget.RelativeLayout.LayoutParams) image.getLayoutParams();
					imagePa.width = (int) (AliliveApplication.screenWidth/1920.0f*27);
				    imagePa.height = (int) (AliliveApplication.screenHeight/1080.0f*26);
				    imagePa.leftMargin = (int) (AliliveApplication.screenWidth/1920.0f*30);
				    imagePa.rightMargin = (int) (AliliveApplication.screenWidth/1920.0f*46);
				    image.setLayoutParams(imagePa);
					image.setImageResource(R.drawable.newest_icon);
					programText.setText(item.newestContent);
				}
				// Text sizes are dip values multiplied by AliliveApplication.frontSize, so that
				// one factor scales all three labels together.
				programText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.frontSize*20);
				nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.frontSize*27);
				idText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.frontSize*25);
				nameText.setText(item.title);
				idText.setTypeface(typeFace);
				convertView.setTag(position);
			}else{
				final TextView nameText = (TextView) convertView.findViewById(R.id.channel_item_name);
				nameText.setText(item.title);
				nameText.setGravity(Gravity.CENTER);
				nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.frontSize*27);
				nameText.setFocusable(true);
				nameText.setTag(position-emptyStartPos);
				nameText.setOnFocusChangeListener(new OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							((TextView) v).setEllipsize(TruncateAt.MARQUEE);
						} else {
							((TextView) v).setEllipsize(null);
						}
					}
				});
				nameText.setOnKeyListener(mListener);
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
								KeyEvent.KEYCODE_ENTER);
						mListener.onKey(v, KeyEvent.KEYCODE_DPAD_CENTER, event);						
					}
				});
				nameText.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
								KeyEvent.KEYCODE_ENTER);
						mListener.onKey(v, KeyEvent.KEYCODE_DPAD_CENTER, event);						
					}
				});
			}
		}
		// Every returned view gets a fresh LinearLayout.LayoutParams of itemWidth by itemHeight,
		// replacing any params set earlier, so all slots share one size.
		LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(itemWidth,itemHeight);
		convertView.setLayoutParams(pa);
		return convertView;
	}

	/**
	 * Empties only the adapter's copy of the channels. emptyFlag and the slot range keep their
	 * values, so getCount still returns 7 in seven-slot mode.
	 */
	@Override
	public void clear() {
		data.clear();
	}

}

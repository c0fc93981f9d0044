/*
 * A full-screen dialog that fetches a list of recommended apps on a worker thread and shows them
 * as vertically stacked pages of 15 grid cells, with a hover image that slides to the selected
 * cell and a column of page dots. onCreate scales the fixed views from a 1920x1080 design to the
 * screen, builds the focus and selection listeners, then starts the fetch. mHandler takes
 * LOAD_DATA to build the dots and the adapter, then INIT_VIEW to hide the progress bar and focus
 * the pages. previousPage, previousGridView and previousView are shared by both listeners, so
 * every hover move starts from the last selected cell.
 */
package com.quadarex.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.quadarex.activity.VideoPlayerActivity;
import com.quadarex.api.RecommendXmlPullParser;
import com.quadarex.bean.ApkInfo;
import com.quadarex.proxy.Utils;
import com.quadarex.util.AliliveApplication;
import com.quadarex.util.Tools;

import java.util.ArrayList;
import java.util.List;

import evdetor.com.R;

public class MyAlertDialog_App extends Dialog implements OnGestureListener{
	/**
	 * Minimum vertical distance in pixels and speed in pixels per second that onFling needs before
	 * it scrolls a whole page.
	 */
	private static final int SWIPE_MIN_DISTANCE=120;
	private static final int SWIPE_THRESHOLD_VELOCITY=200;
	/**
	 * Replaced by the worker thread's result, which may be null; the LOAD_DATA branch checks for
	 * that.
	 */
	List<ApkInfo> apkList=new ArrayList<ApkInfo>();
	GridView previousGridView;
	View previousView;
	int previousPage=0;
	AdapterForPageLinearLayout adapter;
	PageWheelLinearLayout mScrollView;
	View.OnFocusChangeListener mChangeListener;
	AdapterView.OnItemSelectedListener mSelectedListener;
	ImageView networkStateImage,hoverImage;
	LinearLayout pageLinear;
	ProgressBar pb;
	private GestureDetector detector;
	private Context context;
	/**
	 * Indexed directly by Tools.getNetWorkstatus, so that call must return 0, 1 or 2.
	 */
	private int[]networkState={R.drawable.no_interent,R.drawable.wlan,R.drawable.ethernet};
	String storePage="com.selmetra.appstore";
	String storeName="示例商店";
	public MyAlertDialog_App(Context context) 
	{
		this(context,R.style.dialog);	
	}
	public MyAlertDialog_App(Context context, int theme) {
		super(context, theme);
		this.context=context;
	}
	/**
	 * Can be called before onCreate; the null check skips the update until the views exist.
	 */
	public void setNetworkImage(){
		if(networkStateImage!=null){
			networkStateImage.setImageResource(networkState[Tools.getNetWorkstatus(context)]);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.app_dialog);
		detector=new GestureDetector(this);
		FrameLayout bg=(FrameLayout)findViewById(R.id.app_bg);
		bg.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(),Utils.readBitMap(context,R.drawable.app_bg)));
		mScrollView=(PageWheelLinearLayout)findViewById(R.id.wheel_linear_layout);
		hoverImage=(ImageView)findViewById(R.id.hover_image);
		LayoutParams hoverPa=(LayoutParams)hoverImage.getLayoutParams();
		// Each size is a design pixel value scaled by screen/1920 or screen/1080, e.g. on a
		// 1280-wide screen the hover width is 1280/1920*384 = 256.
		hoverPa.width=(int)((AliliveApplication.screenWidth/1920f)*384);
		hoverPa.height=(int)((AliliveApplication.screenHeight/1080f)*258);
		hoverPa.leftMargin=(int)((AliliveApplication.screenWidth/1920f)*42.5f);
		hoverPa.topMargin=(int)((AliliveApplication.screenHeight/1080f)*188.5f);
		hoverImage.setLayoutParams(hoverPa);
		ImageView appLogoImage=(ImageView)findViewById(R.id.app_logo);
		LayoutParams appLogoImagePa=(LayoutParams)appLogoImage.getLayoutParams();
		appLogoImagePa.leftMargin=(int)((AliliveApplication.screenWidth/1920f)*50f);
		appLogoImagePa.topMargin=(int)((AliliveApplication.screenHeight/1080f)*50f);
		appLogoImagePa.width=(int)((AliliveApplication.screenWidth/1920f)*183f);
		appLogoImagePa.height=(int)((AliliveApplication.screenHeight/1080f)*89f);
		appLogoImage.setLayoutParams(appLogoImagePa);
		networkStateImage=(ImageView)findViewById(R.id.network_state_image);
		LayoutParams networkStateImagePa=(LayoutParams)networkStateImage.getLayoutParams();
		networkStateImagePa.rightMargin=(int)((AliliveApplication.screenWidth/1920f)*20f);
		networkStateImagePa.topMargin=(int)((AliliveApplication.screenHeight/1080f)*70f);
		networkStateImagePa.width=(int)((AliliveApplication.screenWidth/1920f)*58f);
		networkStateImagePa.height=(int)((AliliveApplication.screenHeight/1080f)*50f);
		networkStateImage.setLayoutParams(networkStateImagePa);
		networkStateImage.setImageResource(networkState[Tools.getNetWorkstatus(context)]);
		TextView timeText=(TextView)findViewById(R.id.time_text);
		LayoutParams timeTextPa=(LayoutParams)timeText.getLayoutParams();
		timeTextPa.rightMargin=(int)((AliliveApplication.screenWidth/1920f)*60f);
		timeText.setLayoutParams(timeTextPa);
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,AliliveApplication.frontSize*24);
		View lineView=findViewById(R.id.app_line);
		LayoutParams lineViewPa=(LayoutParams)lineView.getLayoutParams();
		lineViewPa.rightMargin=(int)((AliliveApplication.screenWidth/1920f)*77f);
		lineViewPa.topMargin=(int)((AliliveApplication.screenHeight/1080f)*25f);
		lineViewPa.leftMargin=(int)((AliliveApplication.screenWidth/1920f)*77f);
		lineView.setLayoutParams(lineViewPa);
		pageLinear=(LinearLayout)findViewById(R.id.page_logo_linear);
		LayoutParams pageLinearPa=(LayoutParams)pageLinear.getLayoutParams();
		pageLinearPa.rightMargin=(int)((AliliveApplication.screenWidth/1920f)*20f);
		pageLinear.setLayoutParams(pageLinearPa);
		pb=(ProgressBar)findViewById(R.id.app_dialog_pb);
		// Runs when a page's GridView gains focus; its tag must hold the page index as an Integer,
		// or the cast fails.
		mChangeListener=new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(final View v, boolean hasFocus) {
				if(hasFocus)
				{
					// Before any cell has been selected, the first cell of the previous page
					// serves as the start point of the hover animation.
					if(previousView==null&&previousGridView!=null){
						previousView=previousGridView.getChildAt(0);
					}
					int currentPage=(Integer)v.getTag();
					GridView currentGridView=(GridView)v;
					if(currentPage>previousPage)
					{
						// Moving down one page scrolls by exactly one screen height, so each page
						// is expected to fill the screen.
						mScrollView.smoothScrollBy(0,AliliveApplication.screenHeight);
						int selectPos=getDownSelectPos(previousGridView.getSelectedItemPosition(),currentPage,apkList.size());
						// setSelection with a new position triggers onItemSelected, which animates
						// the hover; when the position is unchanged no callback fires, so the
						// animation is done here instead.
						if(currentGridView.getSelectedItemPosition()!=selectPos){
							currentGridView.setSelection(selectPos);
						}else{
							View selectView=currentGridView.getSelectedView();
							TranslateAnimation ani=new TranslateAnimation(previousView.getX(), selectView.getX(), previousView.getY(), selectView.getY());
							ani.setFillAfter(true);
							ani.setDuration(200);
							hoverImage.startAnimation(ani);
							previousView=selectView;
						}
						((ImageView)pageLinear.getChildAt(currentPage)).setImageResource(R.drawable.light); 
						((ImageView)pageLinear.getChildAt(previousPage)).setImageResource(R.drawable.unlight);
					}else if(currentPage<previousPage)
					{
						mScrollView.smoothScrollBy(0,-AliliveApplication.screenHeight);
						// Same flow as the downward branch, but the target cell comes from
						// getUpSelectPos and the scroll goes up one screen.
						int selectPos=getUpSelectPos(previousGridView.getSelectedItemPosition());
						if(currentGridView.getSelectedItemPosition()!=selectPos){
							currentGridView.setSelection(selectPos);
						}else{
							View selectView=currentGridView.getSelectedView();
							TranslateAnimation ani=new TranslateAnimation(previousView.getX(), selectView.getX(), previousView.getY(), selectView.getY());
							ani.setFillAfter(true);
							ani.setDuration(200);
							hoverImage.startAnimation(ani);
							previousView=selectView;
						}
						((ImageView)pageLinear.getChildAt(currentPage)).setImageResource(R.drawable.light); 
						((ImageView)pageLinear.getChildAt(previousPage)).setImageResource(R.drawable.unlight);
					}
					// Saved so the next focus change can tell its direction and read the old
					// selection.
					previousPage=currentPage;
					previousGridView=currentGridView;
				}
			}
		};
		// Slides the hover image from the last selected cell to the new one over 200 ms;
		// fill-after keeps it at the end position.
		mSelectedListener=new OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {
				if(view!=null)
				{
					if(previousView==null)
					{
						// With no previous cell, the hover starts from its own layout position.
						TranslateAnimation ani=new TranslateAnimation(0, view.getX(),0,view.getY());
						ani.setFillAfter(true);
						ani.setDuration(200);
						hoverImage.startAnimation(ani);
					}else {
						TranslateAnimation ani=new TranslateAnimation(previousView.getX(), view.getX(), previousView.getY(), view.getY());
						ani.setFillAfter(true);
						ani.setDuration(200);
						hoverImage.startAnimation(ani);
					}
				}
				// Stored even when view is null, so the next selection animates from the origin.
				previousView=view;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}};
			// The network fetch runs off the UI thread; the result is handed back through
			// mHandler.
			new Thread(new Runnable(){
				@Override
				public void run() {
					apkList=RecommendXmlPullParser.getApkList("http://live.example/zbinterfacenocrackapprcmnd.php", context);
					mHandler.sendEmptyMessage(LOAD_DATA);
				}}).start();
	}
	/**
	 * Message codes that mHandler tells apart by msg.what.
	 */
	private final int LOAD_DATA=0x0;
	private final int INIT_VIEW=0x1;
	@Override
	public void dismiss() {
		VideoPlayerActivity.cdbool=true;	
		if(previousGridView!=null)
		{
			// Resets the selection so that, when shown again, the hover starts from the first
			// cell.
			previousGridView.setSelection(0);
			previousView=null;
		}
		super.dismiss();
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}
	/**
	 * Maps the cell selected on the page above to a cell on the page now focused, pulled back to
	 * the last item when it would run past the list. Example: select 14, page 1, size 17 gives pos
	 * 4, and 4+15 = 19 >= 17, so pos becomes 17-15-1 = 1, the last cell.
	 */
	public int getDownSelectPos(int select,int page,int size){
		int pos=select-10;
		if((pos+page*5*3)>=size){
			pos=size-page*5*3-1;
		}
		return pos;
	}
	/**
	 * Inverse of getDownSelectPos without any bounds check, e.g. cell 2 on a lower page maps to
	 * 12.
	 */
	public int getUpSelectPos(int select){
		return select+10;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to the gesture detector; only onFling acts on it.
		return detector.onTouchEvent(event);
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// The finger moving up by more than 120 pixels at more than 200 pixels per second pages
		// down; moving down pages up.
		if(e1.getY()-e2.getY()>SWIPE_MIN_DISTANCE&&Math.abs(velocityY)>SWIPE_THRESHOLD_VELOCITY)
		{
			mScrollView.smoothScrollBy(0,AliliveApplication.screenHeight);			
		}
		else if(e2.getY()-e1.getY()>SWIPE_MIN_DISTANCE&&Math.abs(velocityY)>SWIPE_THRESHOLD_VELOCITY)
		{
			mScrollView.smoothScrollBy(0,-AliliveApplication.screenHeight);
		}
		// Returns false whether or not a scroll happened.
		return false;
	}
	/**
	 * Created on the thread that builds the dialog, so its messages run there and can touch the
	 * views.
	 */
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==LOAD_DATA){
				if(apkList!=null){
					int pages=0;
					// Ceiling division into 15-item pages, e.g. 31 apps give 31/15 = 2 plus one
					// for the remainder, so 3 pages and 3 dots.
					if(apkList.size()%15==0){
						pages=apkList.size()/15;
					}else{
						pages=apkList.size()/15+1;
					}
					for(int i=0;i<pages;i++)
					{
						ImageView image=new ImageView(context);
						// The first dot starts lit because the dialog opens on page 0.
						if(i==0){
							image.setImageResource(R.drawable.light);
						}else{
							image.setImageResource(R.drawable.unlight);
						}
						android.widget.LinearLayout.LayoutParams imagePa=new android.widget.LinearLayout.LayoutParams((int)(AliliveApplication.screenWidth/1920f*22),(int)(AliliveApplication.screenHeight/1080f*22));
						imagePa.bottomMargin=(int)(AliliveApplication.screenHeight/1080f*25);
						pageLinear.addView(image, imagePa);
					}
					// The adapter receives both listeners, so every page grid reports focus and
					// selection back to this dialog.
					adapter=new AdapterForPageLinearLayout(context,apkList,mChangeListener,mSelectedListener);
					mScrollView.setAdapter(adapter);
					mScrollView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
					// wait until the first page has been added before showing the view
					new Thread(new Runnable(){
						@Override
						public void run() {
							// Polls every 10 ms from a worker thread until the scroll view has its
							// first child, then hands control back to the handler.
							while(mScrollView.getChildAt(0)==null){
								try {
									Thread.sleep(10);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							mHandler.sendEmptyMessage(INIT_VIEW);
						}}).start();
				}else{
					// With no list the dialog still leaves the loading state, showing no pages.
					mHandler.sendEmptyMessage(INIT_VIEW);
				}
			}else if(msg.what==INIT_VIEW){
				// The hover image stays hidden until data is shown, then focus is given to the
				// pages so key navigation starts there.
				pb.setVisibility(View.GONE);
				hoverImage.setVisibility(View.VISIBLE);
				mScrollView.requestFocus();
			}
		}
	};
}

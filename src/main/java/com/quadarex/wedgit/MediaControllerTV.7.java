package com.quadarex.wedgit;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.quadarex.activity.VideoPlayerActivity;
import com.quadarex.bean.Channel;
import com.quadarex.util.AliliveApplication;
import com.quadarex.util.ShowAnim;

import java.io.File;

import evdetor.com.R;

/**
 * Overlay menu for the TV player: a vertical menu wheel plus a side wheel that lists functions,
 * sources or the collect choice for the chosen entry.
 */
public class MediaControllerTV extends FrameLayout {

	private Context mContext;
	private Channel mChannel;
	
	public int height=0;
	
	public static String[] alis=null;
	
	private Handler FatherHander;
	
	private View view;
	
	private RelativeLayout menuBarRelative;

	private RelativeLayout tvMenuRelative;

	private WheelLinearLayout menuWheel;
	
	private WheelLinearLayout funWheel;
	
	private AdapterForMenuWheel menuWheelAdapter;
	
	private AdapterForFunWheel funAdapter;

	private int typeWheelItemHeight;
	
	private int typeWheelItemWidth;
	
	private int switchWheelItemHeight;
	
	private int funWheelItemHeight;

	private ImageView menuRightArrowImage1;

	private ImageView menuTypeImage;

	private ImageView menuFocusImage;

	private boolean mShowing=false;
		
	private int sourceIndex;
	
	public static boolean aliliveindex=false;
	
	public static boolean dianboindex=false;
	
	private boolean dianboFlag;//点播
	private boolean collectTag=false;//收藏
	
	private boolean appStoreFlag=false;//应用商店
	private boolean qqbbFlag=false;//亲亲宝贝
	
	View.OnKeyListener funKeyListener;
	
	View.OnKeyListener subcribeKeyListener;
	
	View.OnKeyListener changeSourceKeyListener;
	
	View.OnKeyListener collectKeyListener;
		
	
	/**
	 * Scrolls the menu wheel to the chosen entry and, once its animation ends,
	 * opens the matching sub-wheel or runs the entry's action.
	 */
	private void menuRight(final int pos){
		
		Log.e("pos", pos+"");
		
		int sec=menuWheel.getCurrentPos();
				
		// Wheel positions count the padding rows before the first real entry, so the entry index
		// pos is offset by emptyStartPos.
		if(sec!=menuWheelAdapter.emptyStartPos+pos){
			
			int hight = 0;
			
			if(sec<(menuWheelAdapter.emptyStartPos+pos)){
				
				hight=typeWheelItemHeight;
				
			}else{
				
				hight=-typeWheelItemHeight;				
			}
			
			// Scrolls one item height per call, once for each item between the current and target
			// position. From 5 to 8 this makes three scrolls of +typeWheelItemHeight.
			for (int i = 0; i < Math.abs(sec-(menuWheelAdapter.emptyStartPos+pos)); i++){
				
				menuWheel.smoothScrollBy(0, hight);
			}
		}
					
		// Covers the chosen child and three on each side. Indexes with no child are skipped.
		for (int i = -3; i < 4; i++) {
			
			final View view = menuWheel.getChildAt(menuWheelAdapter.emptyStartPos+pos+i);
			
			if(view==null)
				continue;
			
			if(i==0){
				
				// The centre item is shifted by 0 and is the only one with the listener. Its 300
				// ms run outlasts the 200 ms neighbour animations, so the sub-wheel or action
				// starts after the neighbours have moved.
				AnimationSet set = TranAnimation.getAnimationSet(0, 0, 0, -typeWheelItemHeight*i, 1, 0, 300, new AccelerateInterpolator(), true);
				set.setAnimationListener(new Animation.AnimationListener(){

					@Override
					public void onAnimationStart(Animation animation) {
						
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						
						RelativeLayout.LayoutParams fp = (android.widget.RelativeLayout.LayoutParams) menuFocusImage.getLayoutParams();
						// Scales an 80 px margin from a 1920-wide layout, so a 1280 px wide screen
						// gets 53.
						fp.leftMargin = (int) (AliliveApplication.screenWidth*80f/1920f);
						menuFocusImage.setLayoutParams(fp);
												
						menuTypeImage.clearAnimation();
						menuRightArrowImage1.clearAnimation();
						menuTypeImage.setVisibility(VISIBLE);
						menuRightArrowImage1.setVisibility(VISIBLE);
						
						
						switch (pos) {
						
						case 0:
							// Opening a sub-wheel leaves the menu showing; only cases 4 to 7 close
							// it.
							RelativeLayout.LayoutParams funPa=(android.widget.RelativeLayout.LayoutParams) funWheel.getLayoutParams();
							funPa.height=funWheelItemHeight*7;
							// Centres the 7-row function wheel on the 7-row menu wheel by half the
							// height difference, 7*(typeWheelItemHeight-funWheelItemHeight)/2.
							// With rows of 100 and 60 px the top margin is 140.
							funPa.topMargin=(int)((typeWheelItemHeight-funWheelItemHeight)*3.5f);
							
							funWheel.setLayoutParams(funPa);
							
							String[] items=mContext.getResources().getStringArray(R.array.function);
							funAdapter=new AdapterForFunWheel(mContext, items, typeWheelItemWidth, funWheelItemHeight,0,false,funKeyListener);
							funWheel.setAdapter(funAdapter);
							funWheel.setVisibility(VISIBLE);
							funWheel.reset();
							
							new Thread(new Runnable(){

								@Override
								public void run() {
									// Polls every 5 ms off the UI thread until the adapter holds
									// its entries. It then passes the animation to mHandler as
									// message 24 with arg1 3, so the view work runs on the
									// handler's thread. The loop only ends if R.array.function has
									// at least three entries.
									while(funAdapter.getCount()<3){
										try {
											Thread.sleep(5);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									AnimationSet ani = null;
									ani = TranAnimation.getAnimationSet(-typeWheelItemWidth*2, 0, 0, 0, 1, 1, 200, new AccelerateInterpolator(), true);
									ShowAnim showAnim = new ShowAnim();
									ani.addAnimation(showAnim);
									
									Message msg = mHandler.obtainMessage(24);
									msg.obj = ani;
									msg.arg1 = 3;
									mHandler.sendMessage(msg);
								}
								
							}).start();
							
							break;

						case 1:
							RelativeLayout.LayoutParams funPa2=(android.widget.RelativeLayout.LayoutParams) funWheel.getLayoutParams();
							funPa2.height=funWheelItemHeight*7;
							funPa2.topMargin=(int)((typeWheelItemHeight-funWheelItemHeight)*3.5f);
							funWheel.setLayoutParams(funPa2);
							funWheel.setLayoutParams(funPa2);
							String[] items2=mContext.getResources().getStringArray(R.array.subcribe_fun);
							funAdapter=new AdapterForFunWheel(mContext, items2, typeWheelItemWidth, funWheelItemHeight,0,false,subcribeKeyListener);
							funWheel.setAdapter(funAdapter);
							funWheel.setVisibility(VISIBLE);
							funWheel.reset();
							
							new Thread(new Runnable(){

								@Override
								public void run() {
									// Same wait as in case 0. R.array.subcribe_fun must hold at
									// least two entries for it to end.
									while(funAdapter.getCount()<2){
										try {
											Thread.sleep(5);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									AnimationSet ani = null;
									ani = TranAnimation.getAnimationSet(-typeWheelItemWidth*2, 0, 0, 0, 1, 1, 200, new AccelerateInterpolator(), true);
									ShowAnim showAnim = new ShowAnim();
									ani.addAnimation(showAnim);
									
									Message msg = mHandler.obtainMessage(24);
									msg.obj = ani;
									msg.arg1 = 3;
									mHandler.sendMessage(msg);
								}
								
							}).start();
							break;
						case 2:
							RelativeLayout.LayoutParams funPa3=(android.widget.RelativeLayout.LayoutParams) funWheel.getLayoutParams();
							// Source and collect wheels use switchWheelItemHeight rows, so the
							// centring margin uses that height instead.
							funPa3.height=switchWheelItemHeight*7;
							funPa3.topMargin=(int)((typeWheelItemHeight-switchWheelItemHeight)*3.5f);
							funWheel.setLayoutParams(funPa3);
							
							String[] sourceItems=null;
							boolean sourceValue=false;
							
							// The static aliliveindex and dianboindex flags record which list the
							// source wheel shows. On-demand playback shows alis with dianboindex
							// set. A live channel without its own source names shows alis with
							// aliliveindex set. Otherwise the channel's own names are shown with
							// both flags false.
							if(dianboFlag)
							{
								aliliveindex = false;
								dianboindex = true;
								sourceItems=new String[alis.length];
								for(int i=0;i<alis.length;i++)
								{
									sourceItems[i]=alis[i];
								}
								sourceValue=true;
							}else{
								if(mChannel.urlNameList==null||mChannel.urlNameList.size()==0)
								{
									try
									{
										aliliveindex = true;
										dianboindex = false;
										sourceItems=new String[alis.length];
										for(int i=0;i<alis.length;i++)
										{
											sourceItems[i]=alis[i];
										}
									}catch(Exception e)
									{
										// Reached when alis is null. The wheel then shows one
										// placeholder entry, with both flags false.
										aliliveindex = false;
										sourceItems=new String[1];
										sourceItems[0]="记录无法换源";
									}
								}else{
									aliliveindex = false;
									dianboindex = false;
									// The array is sized by mChannel.tn but filled from
									// urlNameList, so tn must be at least urlNameList.size(). Any
									// extra slots stay null.
									sourceItems=new String[mChannel.tn];
									for(int i=0;i<mChannel.urlNameList.size();i++){
										sourceItems[i]=mChannel.urlNameList.get(i);
									}
								}
								sourceValue=true;
							}		
							
							funAdapter=new AdapterForFunWheel(mContext,sourceItems,typeWheelItemWidth, switchWheelItemHeight,sourceIndex,sourceValue,changeSourceKeyListener);
							funWheel.setAdapter(funAdapter);
							funWheel.setVisibility(VISIBLE);
							funWheel.reset();
							
							new Thread(new Runnable(){

								@Override
								public void run() {
									// Waits for mChannel.tn entries even when the list came from
									// alis. In that case the loop only ends once alis.length is at
									// least mChannel.tn.
									while(funAdapter.getCount()<mChannel.tn){
										try {
											Thread.sleep(5);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									AnimationSet ani = null;
									ani = TranAnimation.getAnimationSet(-typeWheelItemWidth*2, 0, 0, 0, 1, 1, 200, new AccelerateInterpolator(), true);
									ShowAnim showAnim = new ShowAnim();
									ani.addAnimation(showAnim);
									
									Message msg = mHandler.obtainMessage(24);
									msg.obj = ani;
									msg.arg1 = 3;
									mHandler.sendMessage(msg);
								}
								
							}).start();
							
							break;
						case 3:
							RelativeLayout.LayoutParams funPa4=(android.widget.RelativeLayout.LayoutParams) funWheel.getLayoutParams();
							funPa4.height=switchWheelItemHeight*7;
							funPa4.topMargin=(int)((typeWheelItemHeight-switchWheelItemHeight)*3.5f);
							funWheel.setLayoutParams(funPa4);
							
							boolean collectValue=false;//控制点击事件
							int collectStartPos=0;
							String[] collectItems=null;
							
							// On-demand content and channels of type "102" get one placeholder
							// entry instead of the yes_no choice.
							if(dianboFlag||mChannel.type.equals("102"))
							{
								collectItems=new String[1];
								collectItems[0]="无法收藏";
								collectValue=false;
								collectStartPos=0;
							}else{
								// Starts on index 0 of yes_no when collectTag is set, otherwise on
								// index 1.
								if(collectTag)
									collectStartPos=0;
								else
									collectStartPos=1;

								collectItems=mContext.getResources().getStringArray(R.array.yes_no);
								collectValue=true;
							}		
							
							funAdapter=new AdapterForFunWheel(mContext,collectItems,typeWheelItemWidth, switchWheelItemHeight,collectStartPos,collectValue,collectKeyListener);
							funWheel.setAdapter(funAdapter);
							funWheel.setVisibility(VISIBLE);
							funWheel.reset();
							
							new Thread(new Runnable(){

								@Override
								public void run() {
									while(funAdapter.getCount()<2){
										try {
											Thread.sleep(5);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									AnimationSet ani = null;
									ani = TranAnimation.getAnimationSet(-typeWheelItemWidth*2, 0, 0, 0, 1, 1, 200, new AccelerateInterpolator(), true);
									ShowAnim showAnim = new ShowAnim();
									ani.addAnimation(showAnim);
									
									Message msg = mHandler.obtainMessage(24);
									msg.obj = ani;
									msg.arg1 = 3;
									mHandler.sendMessage(msg);
								}
								
							}).start();
							
							break;
						case 4:
							
							// Cases 4 to 7 share this closing path. It clears cdbool, hides the
							// type and arrow images, marks the menu as not showing, hides both
							// menu layouts and moves the focus image back to margin 0. Case 4
							// sends 25 to FatherHander and case 5 sends 60.
							VideoPlayerActivity.cdbool=false;
							FatherHander.sendEmptyMessage(25);
							
							menuTypeImage.clearAnimation();
							menuRightArrowImage1.clearAnimation();
							menuTypeImage.setVisibility(GONE);
							menuRightArrowImage1.setVisibility(GONE);
							
							mShowing = false;
							
							menuBarRelative.setVisibility(INVISIBLE);
							tvMenuRelative.setVisibility(GONE);
							
							for (int i = -3; i < 4; i++) {
								final View view = menuWheel.getChildAt(pos+i);
								if(view!=null){
									view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.bottom_close));
									view.clearAnimation();
								}
							}
							RelativeLayout.LayoutParams menuFocusImagePa=(android.widget.RelativeLayout.LayoutParams) menuFocusImage.getLayoutParams();
							menuFocusImagePa.leftMargin=0;
							menuFocusImage.setLayoutParams(menuFocusImagePa);
							break;
							
						case 5:
							VideoPlayerActivity.cdbool=false;
							FatherHander.sendEmptyMessage(60);
							
							menuTypeImage.clearAnimation();
							menuRightArrowImage1.clearAnimation();
							menuTypeImage.setVisibility(GONE);
							menuRightArrowImage1.setVisibility(GONE);
							
							mShowing = false;
							
							menuBarRelative.setVisibility(INVISIBLE);
							tvMenuRelative.setVisibility(GONE);
							
							for (int i = -3; i < 4; i++) {
								final View view = menuWheel.getChildAt(pos+i);
								if(view!=null){
									view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.bottom_close));
									view.clearAnimation();
								}
							}
							RelativeLayout.LayoutParams menuFocusImagePa1=(android.widget.RelativeLayout.LayoutParams) menuFocusImage.getLayoutParams();
							menuFocusImagePa1.leftMargin=0;
							menuFocusImage.setLayoutParams(menuFocusImagePa1);
							
							break;
							
						case 6:
							PackageManager pm1=mContext.getPackageManager();
							
							try{
								// getPackageInfo throws NameNotFoundException when the package is
								// not installed, which leads to the bundled-installer fallback.
								pm1.getPackageInfo("com.qqbb", 0);
								Intent intent1=pm1.getLaunchIntentForPackage("com.qqbb");
								mContext.startActivity(intent1);
							}catch(PackageManager.NameNotFoundException e1){
								File apkfile = new File(mContext.getFilesDir()+"/qipotv", "亲亲宝贝.apk");
								
								// Falls back to the APK under files/qipotv. If that is absent too,
								// qqbbFlag is set and a long custom toast shows the downloading
								// text.
								if (apkfile.exists()) {
									Intent i=new Intent(Intent.ACTION_VIEW);
									i.setDataAndType(Uri.parse("file://"+apkfile.toString()), "application/vnd.android.package-archive");
									mContext.startActivity(i);
									e1.printStackTrace();
								}else{
									qqbbFlag=true;
	        						
	        						LinearLayout layout=new LinearLayout(getContext());
	        						
		        					TextView textView=new TextView(getContext());
		        					textView.setText(getResources().getString(R.string.downloading));
		        					textView.setBackgroundResource(R.drawable.toast_bg);
		        					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,AliliveApplication.frontSize*25f);
		        					textView.setGravity(Gravity.CENTER);
		        					
		        					// Sizes scale from a 1920x1080 layout. At 1280x720 the box is
		        					// 300x53 px and the bottom offset 60 px.
		        					LinearLayout.LayoutParams pa=new LinearLayout.LayoutParams((int)(AliliveApplication.screenWidth*450f/1920f), (int)(AliliveApplication.screenHeight*80f/1080f));
		        					layout.addView(textView,pa);
		        					
		        					Toast toast=new Toast(getContext());
		        					toast.setDuration(Toast.LENGTH_LONG);
		        					toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, (int)(AliliveApplication.screenHeight*90f/1080f));
		        					toast.setView(layout);
		        					toast.show();
								}	
							}							
							
							menuTypeImage.clearAnimation();
							menuRightArrowImage1.clearAnimation();
							menuTypeImage.setVisibility(GONE);
							menuRightArrowImage1.setVisibility(GONE);
							
							mShowing = false;
							menuBarRelative.setVisibility(INVISIBLE);
							tvMenuRelative.setVisibility(GONE);
							
							for (int i = -3; i < 4; i++) {
								final View view = menuWheel.getChildAt(pos+i);
								if(view!=null){
									view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.bottom_close));
									view.clearAnimation();
								}
							}
							RelativeLayout.LayoutParams menuFocusImagePa3=(android.widget.RelativeLayout.LayoutParams) menuFocusImage.getLayoutParams();
							menuFocusImagePa3.leftMargin=0;
							menuFocusImage.setLayoutParams(menuFocusImagePa3);
							break;
							
						case 7:
							PackageManager pm=mContext.getPackageManager();
							
							try{
								// Same launch-or-install flow as case 6, for the app store
								// package, with appStoreFlag set when no APK is found.
								pm.getPackageInfo("com.selmetra.appstore", 0);
								Intent intent=pm.getLaunchIntentForPackage("com.selmetra.appstore");
								mContext.startActivity(intent);
							}catch(PackageManager.NameNotFoundException e){
								File apkfile = new File(mContext.getFilesDir()+"/qipotv", "奇珀市场.apk");
								
								if (apkfile.exists()) {
									Intent i=new Intent(Intent.ACTION_VIEW);
									i.setDataAndType(Uri.parse("file://"+apkfile.toString()), "application/vnd.android.package-archive");
									mContext.startActivity(i);
									e.printStackTrace();
								}else{
									appStoreFlag=true;
	        						
	        						LinearLayout layout=new LinearLayout(getContext());
	        						
		        					TextView textView=new TextView(getContext());
		        					textView.setText(getResources().getString(R.string.downloading));
		        					textView.setBackgroundResource(R.drawable.toast_bg);
		        					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,AliliveApplication.frontSize*25f);
		        					textView.setGravity(Gravity.CENTER);
		        					
		        					LinearLayout.LayoutParams pa=new LinearLayout.LayoutParams((int)(AliliveApplication.screenWidth*450f/1920f), (int)(AliliveApplication.screenHeight*80f/1080f));
		        					layout.addView(textView,pa);
		        					
		        					Toast toast=new Toast(getContext());
		        					toast.setDuration(Toast.LENGTH_LONG);
		        					toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, (int)(AliliveApplication.screenHeight*90f/1080f));
		        					toast.setView(layout);
		        					toast.show();
								}	
							}							
							
							menuTypeImage.clearAnimation();
							menuRightArrowImage1.clearAnimation();
							menuTypeImage.setVisibility(GONE);
							menuRightArrowImage1.setVisibility(GONE);
							
							mShowing = false;
							menuBarRelative.setVisibility(INVISIBLE);
							tvMenuRelative.setVisibility(GONE);
							
							for (int i = -3; i < 4; i++) {
								final View view = menuWheel.getChildAt(pos+i);
								if(view!=null){
									view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.bottom_close));
									view.clearAnimation();
								}
							}
							RelativeLayout.LayoutParams menuFocusImagePa2=(android.widget.RelativeLayout.LayoutParams) menuFocusImage.getLayoutParams();
							menuFocusImagePa2.leftMargin=0;
							menuFocusImage.setLayoutParams(menuFocusImagePa2);
							
							break;
							
						default:
							break;
						}
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
											
					}
					
				});
				
				view.startAnimation(set);
				
			}else{				
				// Neighbour i is shifted by -i item heights, so the rows from -3 to +3 all slide
				// onto the centre row's place.
				view.startAnimation(TranAnimation.getAnimationSet(0, 0, 0, -typeWheelItemHeight*i, 1, 0, 200, new AccelerateInterpolator(), true));
			}
		}
	}
}

package com.quadarex.wedgit;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quadarex.activity.VideoPlayerActivity;
import com.quadarex.bean.Channel;
import com.quadarex.bitmapcache.ImageFetcher;
import com.quadarex.util.AliliveApplication;
import com.quadarex.util.DismissAnim;
import java.util.ArrayList;
import java.util.HashMap;

import evdetor.com.R;

public class MediaControllerTV extends FrameLayout {

	public static ArrayList<Channel> list = new ArrayList<Channel>();

	public static boolean isrecord = false;

	private WheelLinearLayout typeWheel;

	private int typeWheelItemHeight;

	private int typeWheelItemWidth;

	private RelativeLayout tvMenuRelative;

	private RelativeLayout tvListRelative;

	// 全部节目列表控件
	private RelativeLayout barRelative;

	private TextView barTitle;

	private WheelLinearLayout menuWheel;

	private ImageView menuFocusImage;

	private RelativeLayout menuBarRelative;

	private ImageView focusImage;

	private ProgressBar programProgressBar;

	private WheelLinearLayout programWheel;

	private ImageView rightArrowImage1;

	private ImageView rightArrowImage2;

	private ImageView typeImage;

	// 频道信息
	private LinearLayout mediacontroller_buttom = null;
	private LinearLayout mediacontroller_number = null;

	private int sourceIndex;

	private TextView tv_info_num;

	private TextView tv_info_name;

	private TextView tv_number;

	private TextView sourceIndexText;

	private String currentTVName;

	public int width = 0;

	private DigitalClockAli dianbotime;

	private TextView info_playing;// 播放电视正在播放的节目单

	private Channel mChannel;

	private WheelLinearLayout channelWheel;

	private WheelLinearLayout funWheel;

	private ImageView markImage;

	private int menuIndex = 0;

	private int selectType = 0;

	private int secondMenuIndex = 0;

	private int poscu;

	private Animation animaition;

	private TextView stopText;

	private ImageView stopImage;

	private ImageView adImage;

	private Context mContext;

	private ImageFetcher mImageFetcher;

	private SparseArray<ArrayList<Channel>> sparseChannels = null;
	private ArrayList<HashMap<String, String>> defineList;
	private ArrayList<Integer> menuIds = null;
	private boolean mShowing = false;
	private boolean channelWheellift = false;
	private boolean menutool = false;

	private Dialog alertDialog;
	public static String[] alis = null;
	private View view;
	private View vzdy;
	private ImageView Customimg;
	private String server;
	private ImageView shopping;


	/**
	 * Loads the mark image of the selected channel in the current category. If secondMenuIndex is
	 * past that list, it falls back to the static list, but only while isrecord is set.
	 */
	public void responseImg() {
		if(sparseChannels.get(menuIds.get(menuIndex)).size()>secondMenuIndex){
			Log.e("server + img",server+ "--");
			String icon = sparseChannels.get(menuIds.get(menuIndex))
					.get(secondMenuIndex).icon;
			String markImg = sparseChannels.get(menuIds.get(menuIndex))
					.get(secondMenuIndex).mark;
			if (markImg != null && !markImg.equals("")) {
				mImageFetcher.loadImage(server + markImg, markImage);
			} else {
				markImage.setImageResource(R.drawable.load_first);
			}
			
		}else{
			if(isrecord){
				String markImg = list.get(secondMenuIndex).mark;
					if (markImg != null && !markImg.equals("")) {
						mImageFetcher.loadImage(server + markImg, markImage);
					} else {
						markImage.setImageResource(R.drawable.load_first);
					}
			}
		}
	}

	/**
	 * 设置正在播放的节目
	 * 
	 * @param epgTitle
	 */
	public void setPlayingEpg(String epgTitle) {
		info_playing.setText(epgTitle);
	}

	/**
	 * 设置当前频道的名称，在程序第一次启动的时候不需要改变频道名称
	 * 
	 * @param name
	 * @param isFirstPlay
	 */
	public void setCurrentTVName(String name, boolean isFirstPlay) {
		this.currentTVName = name;
		if (!isFirstPlay) {
			if (tv_info_num != null) {
				tv_info_num.setVisibility(View.GONE);
			}
			if (tv_info_name != null) {
				tv_info_name.setText(currentTVName);
			}
		}
	}

	/**
	 * 隐藏频道选择组件
	 */

	public void hide(final boolean showMenu) {

		mShowing = false;

		// The program-wheel collapse runs only when poscu is the last defineList entry and the
		// menu was not opened from the tool menu. showMenu() clears menutool again.
		if (poscu == defineList.size() - 1 && !menutool) {
			if (programWheel.getVisibility() == View.VISIBLE) {
				barRelative.setVisibility(View.INVISIBLE);
				focusImage.setVisibility(View.GONE);
				programProgressBar.setVisibility(View.GONE);

				AnimationSet ani = TranAnimation.getAnimationSet(0, -typeWheelItemWidth, 0,
						0, 1, 1, 200, new AccelerateInterpolator(), true);
				// Offsets are set for a 1920-wide layout and scaled to the screen, e.g. a 1280 px
				// screen moves 245 * 1280 / 1920 ≈ 163 px.
				Animation ani1 = TranAnimation.getAnimationSet(0, -AliliveApplication.screenWidth/1920.0f*245, 0, 0, 1, 1, 200,
						new AccelerateInterpolator(), true);
				Animation ani2 = TranAnimation.getAnimationSet(0, -AliliveApplication.screenWidth/1920.0f*150, 0, 0, 1, 1, 200,
						new AccelerateInterpolator(), true);
				Animation ani3 = TranAnimation.getAnimationSet(0, -AliliveApplication.screenWidth/1920.0f*480, 0, 0, 1, 1, 200,
						new AccelerateInterpolator(), true);

				ani.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {


						int pos = channelWheel.getCurrentPos();
						
						RelativeLayout.LayoutParams fp = (RelativeLayout.LayoutParams) focusImage
								.getLayoutParams();
						fp.leftMargin = (int) (AliliveApplication.screenWidth/1920.0f*100);
						focusImage.setLayoutParams(fp);
						
						
						// Replays the slide on the channel rows up to three above and three below
						// the current one; getChildAt returns null for positions outside the
						// wheel.
						for (int i = -3; i < 4; i++) {

							View view = channelWheel.getChildAt(pos + i);
						
							if (view != null) {
								AnimationSet ani = null;
								if (i == 0) {
									 ani = TranAnimation.getAnimationSet(
											(float) 0, (float) 0,
											-typeWheelItemHeight * i, 0, 1, 1,
											200, new AccelerateInterpolator(),
											true);
									 view.startAnimation(ani);

								} else {
									view.startAnimation(TranAnimation.getAnimationSet(
											(float) 0, (float) 0,
											-typeWheelItemHeight * i, 0, 0, 1,
											200, new AccelerateInterpolator(),
											true));
								}
							}
						}
						programWheel.clearAnimation();
						programWheel.setVisibility(View.GONE);
						rightArrowImage2.setVisibility(View.GONE);
						barTitle.setText(mContext
								.getString(R.string.channel));
						RelativeLayout.LayoutParams barPa = (RelativeLayout.LayoutParams) barRelative
								.getLayoutParams();
						barPa.width = (int) (AliliveApplication.screenWidth/1920.0f*430);
						barRelative.setLayoutParams(barPa);

					}
				});
				DismissAnim dismissAnim = new DismissAnim();
				ani.addAnimation(dismissAnim);
				programWheel.startAnimation(ani);
				rightArrowImage1.startAnimation(ani1);
				typeImage.startAnimation(ani2);
				channelWheel.startAnimation(ani3);

			}
		}
		if (channelWheel.getVisibility() == View.VISIBLE) {
			barRelative.setVisibility(View.INVISIBLE);
			focusImage.setVisibility(View.GONE);

			Animation ani1 = TranAnimation.getAnimationSet(0, -AliliveApplication.screenWidth/1920.0f*245, 0, 0, 1, 1, 200,
					new AccelerateInterpolator(), true);
			Animation ani2 = TranAnimation.getAnimationSet(0, -AliliveApplication.screenWidth/1920.0f*150, 0, 0, 1, 1, 200,
					new AccelerateInterpolator(), true);
			Animation ani3 = TranAnimation.getAnimationSet(0, -AliliveApplication.screenWidth/1920.0f*480, 0, 0, 1, 1, 200,
					new AccelerateInterpolator(), true);
			ani3.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					tvListRelative.setVisibility(View.GONE);// 频道列表
					// The menu opens only after the list has fully slid out, from the animation's
					// end callback.
					if (showMenu) {
						showMenu();
					}
				}
			});

			rightArrowImage1.startAnimation(ani1);
			typeImage.startAnimation(ani2);
			channelWheel.startAnimation(ani3);

		} else if (typeWheel.getVisibility() == View.VISIBLE) {
			barRelative.setVisibility(View.INVISIBLE);
			focusImage.setVisibility(View.GONE);
			Animation ani = AnimationUtils.loadAnimation(mContext,
					R.anim.left_out);
			ani.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					typeWheel.clearAnimation();
					typeWheel.setVisibility(View.GONE);
					tvListRelative.setVisibility(View.GONE);// 频道列表
					if (showMenu) {
						showMenu();
					}
				}
			});
			typeWheel.startAnimation(ani);

		}
		// The info bar is set GONE at once; the attached bottom_close animation only plays over
		// that change.
		if (mediacontroller_buttom != null
				&& mediacontroller_buttom.getVisibility() == View.VISIBLE) {
			Animation bottomClose = AnimationUtils.loadAnimation(mContext,
					R.anim.bottom_close);
			mediacontroller_buttom.setAnimation(bottomClose);
			mediacontroller_buttom.setVisibility(View.GONE);
			sourceIndexText.setVisibility(View.GONE);
		}
	}

	/**
	 * Unlike hideInfodiy(), this leaves the info bar alone while the channel list is still shown.
	 */
	public void hideInfo() {
		if (mediacontroller_buttom != null
				&& mediacontroller_buttom.getVisibility() == View.VISIBLE
				&& tvListRelative.getVisibility() == View.GONE) {
			Animation bottomClose = AnimationUtils.loadAnimation(mContext,
					R.anim.bottom_close);
			mediacontroller_buttom.setAnimation(bottomClose);
			mediacontroller_buttom.setVisibility(View.GONE);
			sourceIndexText.setVisibility(View.GONE);
		}
	}

	public void hideInfodiy() {
		if (mediacontroller_buttom != null
				&& mediacontroller_buttom.getVisibility() == View.VISIBLE) {
			Animation bottomClose = AnimationUtils.loadAnimation(mContext,
					R.anim.bottom_close);
			mediacontroller_buttom.setAnimation(bottomClose);
			mediacontroller_buttom.setVisibility(View.GONE);
			sourceIndexText.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示组件
	 */
	public void show() {
		 /*
		 * 	对话框显示时，不显示节目单
		 * */
		if(alertDialog != null && alertDialog.isShowing()){
			return;
		}

		if (poscu == defineList.size() - 1
				&& channelWheel.getVisibility() == View.VISIBLE) {
			if (list.size() == 1) {
				// Only reached while the rotation list is the last entry of defineList and the
				// channel wheel is up; the isShown() result is not used.
				Customimg.isShown();
			}
		}

		// Any pending message 22 is dropped here and a new one is posted 12 s later, so repeated
		// calls push the delay back instead of stacking.
		mHandler.removeMessages(22);

		Animation ani1, ani2, ani3;
		tvListRelative.setVisibility(View.VISIBLE);// 频道列表
		mShowing = true;
		if (channelWheel.getVisibility() == View.VISIBLE) {
			Log.e("show", "show");
			
			ani1 = TranAnimation.getAnimationSet(
					-AliliveApplication.screenWidth/1920.0f*245,
					0, 0, 0, 1, 1, 200,
					new AccelerateInterpolator(), true);

			ani2 = TranAnimation.getAnimationSet(-AliliveApplication.screenWidth/1920.0f*150,
					0, 0, 0, 1, 1, 200,
					new AccelerateInterpolator(), true);

			ani3 = TranAnimation.getAnimationSet(-AliliveApplication.screenWidth/1920.0f*480,
					0, 0, 0, 1, 1, 200,
					new AccelerateInterpolator(), true);

			// The shared static list is switched to the category at selectType before the list
			// opens.
			list = sparseChannels.get(menuIds.get(selectType));
			rightArrowImage1.startAnimation(ani1);
			typeImage.startAnimation(ani2);
			ani3.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

					barRelative.setVisibility(View.VISIBLE);
					focusImage.setVisibility(View.VISIBLE);

					View child = channelWheel.getChildAt(channelWheel
							.getCurrentPos());
					child.requestFocus();
				}
			});
			// For the last defineList entry the slide-in is skipped and the type wheel is moved
			// right instead.
			if (poscu == defineList.size() - 1) {
				channelWheel.clearAnimation();
				typeRight(vzdy);
				
			} else {
				channelWheel.startAnimation(ani3);
			}

		} else {

			typeWheel.clearAnimation();
			typeWheel.setVisibility(View.VISIBLE);
			// Both the menu and type wheels are reset to position 3.
			typeWheel.setCurrentPos(3);
			
			barRelative.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams fp = (RelativeLayout.LayoutParams) focusImage
					.getLayoutParams();
			fp.leftMargin = 0;
			fp.width = (int) (AliliveApplication.screenWidth/1920.0f*426);
			focusImage.setLayoutParams(fp);
			
			focusImage.setVisibility(View.VISIBLE);
		}

		if (poscu == defineList.size() - 1  && DianboMediaControllerTV.sign && !channelWheellift) {
			channelLunboRight();
			// Message 424 follows 450 ms after the rotation list moves right.
			mHandler.sendEmptyMessageDelayed(424, 450);
		}
		mHandler.sendEmptyMessageDelayed(22, 12000);
	}

	/**
	 * 显示频道信息
	 */
	public void showInfo() {
		mHandler.removeMessages(22);
		if (mediacontroller_buttom != null
				&& mediacontroller_buttom.getVisibility() != View.VISIBLE) {
			mediacontroller_buttom.setVisibility(View.VISIBLE);
			Animation bottomOpen = AnimationUtils.loadAnimation(mContext,
					R.anim.bottom_open);
			mediacontroller_buttom.setAnimation(bottomOpen);
		}
		// The shopping icon flag is used once: it is cleared after the icon is shown.
		if (VideoPlayerActivity.shopp.equals("huanqiu")) {
			shopping.setVisibility(View.VISIBLE);
			VideoPlayerActivity.shopp = "";
		}
		mHandler.sendEmptyMessageDelayed(22, 12000);

	}

	/**
	 * 显示停止提示
	 */
	public void showstop() {
		// The stop animation starts only on the change to visible, so repeated calls don't restart
		// it.
		if (stopImage.getVisibility() != View.VISIBLE) {
			stopImage.clearAnimation();
			stopImage.setVisibility(View.VISIBLE);
			stopImage.startAnimation(animaition);
			stopText.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 隐藏停止提示
	 */
	public void hidestop() {
		stopText.setVisibility(View.GONE);
		if (stopImage.getVisibility() == View.VISIBLE) {
			stopImage.clearAnimation();
			stopImage.setVisibility(View.GONE);

		}
	}

	/**
	 * 显示停止提示
	 */
	public void showAd(Bitmap bit) {
		if (stopImage.getVisibility() != View.VISIBLE) {
			stopImage.clearAnimation();
			stopImage.setVisibility(View.VISIBLE);
			stopImage.startAnimation(animaition);
			stopText.setVisibility(View.VISIBLE);
		}
		// The bitmap is set only when the ad view is hidden; a call while it is showing keeps the
		// old image.
		if (adImage.getVisibility() != View.VISIBLE) {

			adImage.setImageBitmap(bit);
			adImage.setVisibility(View.VISIBLE);
		}

	}
	/**
	 * 隐藏时间显示提示
	 */
	public void hideDianboTime() {
		if(dianbotime.getVisibility()==View.VISIBLE)
		dianbotime.setVisibility(View.GONE);
	}
	/**
	 * 显示时间显示提示
	 */
	public void showDianboTime() {
		if(dianbotime.getVisibility()==View.GONE)
		dianbotime.setVisibility(View.VISIBLE);
		// The source label is hidden whenever the clock is shown.
		if(sourceIndexText.getVisibility()==View.VISIBLE){
			sourceIndexText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 隐藏停止提示
	 */
	public void hideAd() {
		adImage.setVisibility(View.GONE);
		stopText.setVisibility(View.GONE);
		if (stopImage.getVisibility() == View.VISIBLE) {
			stopImage.clearAnimation();
			stopImage.setVisibility(View.GONE);

		}

	}

	/**
	 * 显示菜单组件
	 */
	public void showMenu() {
		Log.e("lululu", "showMenu");
		// Clearing menutool here re-enables the program-wheel collapse in hide().
		menutool = false;
		mHandler.removeMessages(22);
		tvMenuRelative.setVisibility(View.VISIBLE);

		mShowing = true;

		menuWheel.reset();
		funWheel.clearAnimation();
		channelWheel.clearAnimation();
		menuWheel.clearAnimation();
		menuWheel.setVisibility(View.VISIBLE);
		menuWheel.setCurrentPos(3);
		Animation ani = AnimationUtils.loadAnimation(mContext, R.anim.left_in);
		ani.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				menuBarRelative.setVisibility(View.VISIBLE);
				menuFocusImage.setVisibility(View.VISIBLE);
			}
		});
		menuWheel.startAnimation(ani);
		mHandler.sendEmptyMessageDelayed(22, 12000);
	}

	/**
	 * 隐藏菜单组件
	 */
	private void hideMenu() {
		mShowing = false;

		menuBarRelative.setVisibility(View.INVISIBLE);
		menuFocusImage.setVisibility(View.GONE);
		menuWheel.clearAnimation();
		menuWheel.setVisibility(View.GONE);
		tvMenuRelative.setVisibility(View.GONE);
	}

	/**
	 * 显示输入的频道号
	 */
	public void showNumber(int event) {
		if (mediacontroller_number != null
				&& mediacontroller_number.getVisibility() != View.VISIBLE) {
			if (sourceIndexText.getVisibility() == View.VISIBLE) {
				sourceIndexText.setVisibility(View.GONE);
			}

			mediacontroller_number.setVisibility(View.VISIBLE);
			tv_number.requestFocus();

			// Android key codes 7–16 are the digits 0–9, e.g. KEYCODE_5 (12) shows "5".
			tv_number.setText(event - 7 + "");
			mShowing = true;
			// Only one message 16 stays pending; each number shown restarts its 3 s delay.
			mHandler.removeMessages(16);
			mHandler.sendMessageDelayed(mHandler.obtainMessage(16), 3 * 1000);
		}

	}

	/**
	 * 显示当前源编号
	 */
	public void showSourceIndex(int index) {

		if (sourceIndexText != null) {
			if (sourceIndexText.getVisibility() != View.VISIBLE) {
				sourceIndexText.setVisibility(View.VISIBLE);

			}
			// sourceIndex is kept zero-based while the label shows the one-based number.
			sourceIndex = index - 1;
			sourceIndexText.setText(this.mContext.getString(R.string.source)
					+ index);
		}
	}

	/**
	 * 显示当前源名称
	 */
	public void showSourceIndexAli(int index) {

		if (sourceIndexText != null) {
			if (sourceIndexText.getVisibility() != View.VISIBLE) {
				sourceIndexText.setVisibility(View.VISIBLE);

			}
			sourceIndex = index - 1;
			// index is one-based into alis, so 1 reads alis[0].
			sourceIndexText.setText(alis[index - 1]);
		}
	}

	/**
	 * 隐藏源编号
	 */
	public void hideSourceIndex() {
		if (sourceIndexText != null
				&& sourceIndexText.getVisibility() == View.VISIBLE) {
			sourceIndexText.setVisibility(View.GONE);

		}
	}

	/**
	 * 更新当前检索点
	 * 
	 * @param menuIndexNumber
	 * @param secondIndexNumber
	 */
	public void setClickId(int menuIndexNumber, int secondIndexNumber) {
		this.menuIndex = menuIndexNumber;
		this.secondMenuIndex = secondIndexNumber;
		// This also replaces the static list that every instance shares.
		this.list = sparseChannels.get(menuIds.get(menuIndex));
	}

	public void refushList(SparseArray<ArrayList<Channel>> sparseChannels111) {
		try {
			// SparseArray.clone() is shallow, so the ArrayList values stay shared with the
			// caller's array; later changes to those lists show up here too.
			sparseChannels = sparseChannels111.clone();
		} catch (NoSuchMethodError e) {
			sparseChannels = new SparseArray<ArrayList<Channel>>();
			for (int i = 0; i < sparseChannels111.size(); ++i)
				sparseChannels.append(sparseChannels111.keyAt(i),
						sparseChannels111.get(sparseChannels111.keyAt(i)));

		}
	}

	/**
	 * 是否正在显示
	 * 
	 * @return mShowing
	 */
	public boolean isShowing() {
		return mShowing;
	}

	/**
	 * 播放下一个
	 */
	public void PlayNext() {
		// With no current list, the current category is reloaded and then category 0, starting
		// from its first channel.
		if (list == null || list.size() == 0) {
			list = sparseChannels.get(menuIds.get(menuIndex));

			if (list == null || list.size() == 0) {
				menuIndex = 0;
				list = sparseChannels.get(menuIds.get(menuIndex));
			}
			secondMenuIndex = 0;
		}

		// Moves to the next channel in the same category until the last one is reached.
		if (secondMenuIndex < list.size() - 1) {
			secondMenuIndex++;
			mChannel = list.get(secondMenuIndex);
			currentTVName = mChannel.title;
			
			if(mChannel.tvId.equals("huanqiu")){
				shopping.setVisibility(View.VISIBLE);
			}else{
				if(shopping.getVisibility()==View.VISIBLE)
				shopping.setVisibility(View.GONE);	
			}
		} else {
			
			secondMenuIndex = 0;
			// After the last category, the index wraps so the next one is 0.
			if (menuIndex == menuIds.size() - 1) {
				menuIndex = -1;
			}

			++menuIndex;
			// Category id 101 is never stepped into; reaching it wraps back to index 0, so any
			// category after it is skipped too.
			if (menuIds.get(menuIndex) == 101) {
				menuIndex = 0;
			}
			list = sparseChannels.get(menuIds.get(menuIndex));

			// An empty category is handed to a new call. Because list is now empty, that call
			// reloads from menuIndex and then from index 0, and resets secondMenuIndex to 0.
			if (list == null || list.size() == 0) {
				this.PlayNext();
				return;
			}
			mChannel = list.get(secondMenuIndex);
			currentTVName = mChannel.title;
			
			if(mChannel.tvId.equals("huanqiu")){
				shopping.setVisibility(View.VISIBLE);
			}else{
				if(shopping.getVisibility()==View.VISIBLE)
				shopping.setVisibility(View.GONE);	
			}

		}
			// Removing before sending keeps only one message 4 queued.
			mHandler.removeMessages(4);
			mHandler.sendEmptyMessage(4);
	}
}

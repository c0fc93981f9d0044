package com.quadarex.wedgit;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quadarex.bean.Back;
import com.quadarex.bean.BackItem;
import com.quadarex.bean.Channel;
import com.quadarex.bean.LunBoItem;
import com.quadarex.util.AliliveApplication;
import com.quadarex.util.DismissAnim;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import evdetor.com.R;

/**
 * Overlay for live TV with stacked wheel menus, a carousel mode, and a channel info bar that shows
 * the current and next EPG entries. Results are posted to FatherHander and mHandler by message
 * code.
 */
public class MediaControllerTV extends FrameLayout {
	/**
	 * Static, so it is shared by every instance. PlayLast reloads it from sparseChannels when it
	 * is null or empty.
	 */
	public static ArrayList<Channel> list = new ArrayList<Channel>();
	private Context mContext;
	private RelativeLayout menuBarRelative;
	private WheelLinearLayout menuWheel, typeWheel, funWheel, switchWheel;
	private View view;

	private TextView tv_info_name;
	private TextView tv_info_num;
	
	private ImageView menuFocusImage;
	private ImageView menuTypeImage, menuRightArrowImage1, menuRightArrowImage2;
	private int typeWheelItemWidth, typeWheelItemHeight;
	private int funWheelItemHeight;
	private ArrayList<LunBoItem> lunBoList;
	private TextView barTitle;
	/** 轮播的时候提示 */
	private String lunBoName = "";
	public int width = 0;
	/** 第一级列表索引 */
	private int menuIndex = 0;
	/** 轮播的第一级索引 */
	private int lunBoIndex = 0;
	/** 第二级列表索引 */
	private int secondMenuIndex = 0;
	private ImageView shopping;
	private Channel mChannel;
	private Handler FatherHander;
	private SparseArray<ArrayList<Channel>> sparseChannels = null;
	private ArrayList<Integer> menuIds = null;
	private Back backList;
	private HashMap<String, SoftReference<Back>>hashBack = new HashMap<String, SoftReference<Back>>();
	private TextView info_playing;
	private String playingEpg;
	private String nextEpg;
	private TextView infoNextPlay;
	private String currentTVName;
	private Channel lunBoChannelIndex;
	
	public void PlayLast() {
		if (secondMenuIndex > 0) {
			secondMenuIndex = secondMenuIndex - 1;
			// The shared list was emptied elsewhere. Reload the current category, fall back to
			// category 0, and start from its last channel.
			if (list == null || list.size() == 0) {
				list = sparseChannels.get(menuIds.get(menuIndex));
				if (list == null || list.size() == 0) {
					menuIndex = 0;
					list = sparseChannels.get(menuIds.get(menuIndex));
				}
				secondMenuIndex = list.size() - 1;
			}
			// Keeps the index in range when the reloaded list is shorter than the old one.
			if (secondMenuIndex > list.size() - 1)
				secondMenuIndex = list.size() - 1;
			mChannel = list.get(secondMenuIndex);
			currentTVName = mChannel.title;
			if (mChannel.tvId.equals("huanqiu")) {
				shopping.setVisibility(View.VISIBLE);
			} else if (shopping.getVisibility() == View.VISIBLE) {
				shopping.setVisibility(View.GONE);
			}
			// Dropping any pending message 4 first means rapid key presses queue only the latest
			// switch.
			mHandler.removeMessages(4);
			mHandler.sendEmptyMessage(4);
		} else {
			// Stepping back from the first category wraps to the last one.
			if (menuIndex == 0) {
				menuIndex = menuIds.size();
			}
			// The index is decremented before the lookup, and category id 101 is skipped by one
			// further step.
			if (menuIds.get(--menuIndex) == 101) {
				// 跳过收藏分类
				menuIndex--;
			}

			list = sparseChannels.get(menuIds.get(menuIndex));

			// secondMenuIndex is still 0 here, so the recursive call steps back one more category
			// until it finds a non-empty one.
			if (list == null || list.size() == 0) {
				PlayLast();
				return;
			}
			secondMenuIndex = list.size() - 1;
			mChannel = list.get(secondMenuIndex);
			currentTVName = mChannel.title;
			if (mChannel.tvId.equals("huanqiu")) {
				shopping.setVisibility(View.VISIBLE);
			} else if (shopping.getVisibility() == View.VISIBLE) {
				shopping.setVisibility(View.GONE);
			}
		}
		mHandler.removeMessages(4);
		mHandler.sendEmptyMessage(4);
	}

	public void setCurrentChannel(Channel c) {
		mChannel = c;
	}

	public void playNextLunBo() {
		// Wraps from the last carousel item to the first; playLastLunBo wraps the other way.
		if (lunBoIndex == lunBoList.size() - 1) {
			lunBoIndex = 0;
		} else {
			lunBoIndex++;
		}
		if (lunBoIndex >= lunBoList.size()) {
			lunBoIndex = lunBoList.size();
		}
		Log.e("lunBoIndex", lunBoIndex + "");
		lunBoName = lunBoList.get(lunBoIndex).title;
		response(lunBoName);

		Message message = new Message();
		Bundle b = new Bundle();
		b.putString("lunBoTitle", lunBoName);
		message.setData(b);
		message.what = 42;
		FatherHander.sendMessage(message);
		
		// Restarting the 500 ms delay on each press lets only the last of several quick presses
		// reach lunboRunnable.
		mHandler.removeCallbacks(lunboRunnable);
		mHandler.postDelayed(lunboRunnable, 500);
	}

	public void playLastLunBo() {
		if (lunBoIndex == 0) {
			lunBoIndex = lunBoList.size() - 1;
		} else {
			lunBoIndex--;
		}
		if (lunBoIndex >= lunBoList.size()) {
			lunBoIndex = lunBoList.size();
		}
		Log.e("lunBoName", lunBoIndex + "--" + lunBoList.get(lunBoIndex).title
				+ "--" + lunBoList.size());
		lunBoName = lunBoList.get(lunBoIndex).title;
		response(lunBoName);

		Message message = new Message();
		Bundle b = new Bundle();
		b.putString("lunBoTitle", lunBoName);
		message.setData(b);
		message.what = 42;
		FatherHander.sendMessage(message);
		
		mHandler.removeCallbacks(lunboRunnable);
		mHandler.postDelayed(lunboRunnable, 500);
	}

	private String nameEpgInfo = "";
	private String numEpgInfo = "";
	private String tvIdEpgInfo = "";
	private String suffixEpgInfo = "";
	public void setNameAndrNum(String name, String num ,String tvId,String suffix)  {
		if(name.equals("环球购物")){
			shopping.setVisibility(View.VISIBLE);
		}
		nameEpgInfo = name;
		numEpgInfo = num;
		tvIdEpgInfo = tvId;
		suffixEpgInfo = suffix;
		
		if (tv_info_num.getVisibility() != View.VISIBLE) {
			tv_info_num.setVisibility(View.VISIBLE);
		}
		// Zero-pads to three digits: "7" shows as "007" and "42" as "042". Numbers longer than
		// three digits leave the previous text in place.
		if (num.length() == 1) {
			tv_info_num.setText("当前频道 : 00" + num);
		} else if (num.length() == 2) {
			tv_info_num.setText("当前频道 : 0" + num);
		} else if (num.length() == 3) {
			tv_info_num.setText("当前频道 : " + num);
		}
		tv_info_name.setText(name);
		
		responseImg();
		// EPG data is cached per tvId behind a SoftReference. When the entry is missing or has
		// been cleared by the collector, it is fetched again on a new thread.
		if(hashBack.containsKey(tvId)){
			SoftReference<Back> softback = hashBack.get(tvId);
			if (softback == null || softback.get() == null  ) {
				new InfoEpgThread(tvId,suffix).start();
			}else {
				Back back = hashBack.get(tvId).get();
				if (back == null
						|| back.backList == null
						|| back.backList.size() == 0) {
					playingEpg = mContext.getString(R.string.actual);
					nextEpg = mContext.getString(R.string.actual);
				} else {
					Calendar cal = Calendar.getInstance();
					SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
					String dateString = formatter
							.format(cal.getTime());
					String[] nowTime = dateString.split(":");
					// Minutes since midnight, e.g. 14:35 gives 14 * 60 + 35 = 875.
					int nowMinutes = Integer
							.parseInt(nowTime[0]) * 60
							+ Integer
									.parseInt(nowTime[1]);
					ArrayList<BackItem> todayBack = back.backList.get(0);
					int size = todayBack.size();
					for (int i = 0; i < size; i++) {
						BackItem backItem = todayBack.get(i);
						String[] webTime = backItem.startTime.split(":");
						// Start times that are not two digit groups split by ':' are skipped
						// rather than parsed.
						if (webTime == null
								|| webTime.length != 2
								|| !TextUtils
										.isDigitsOnly(webTime[0])
								|| !TextUtils
										.isDigitsOnly(webTime[1])) {
							continue;
						}
						int webMinutes = Integer
								.parseInt(webTime[0]) * 60
								+ Integer
										.parseInt(webTime[1]);
						// The first entry starting at or after now is shown as next, and the entry
						// before it as playing. If it is the very first entry, that entry itself
						// is shown as playing.
						if (webMinutes >= nowMinutes) {
							if (i == 0) {
								playingEpg = backItem.startTime
										+ backItem.title;
								if (size != 1) {
									nextEpg = todayBack
											.get(i + 1).startTime
											+ todayBack
													.get(i + 1).title;
								} else {
									nextEpg = mContext.getString(R.string.actual);
								}
							} else {
								playingEpg = todayBack
										.get(i - 1).startTime
										+ todayBack
												.get(i - 1).title;
								nextEpg = backItem.startTime
										+ backItem.title;
							}
							mHandler.sendEmptyMessage(12);
							return;
						}
					}
					// No entry starts later today, so the last one is playing and the first entry
					// of the second day list, when present, is next.
					playingEpg = todayBack.get(size - 1).startTime
							+ todayBack.get(size - 1).title;
					if (back.backList.size() >= 2) {
						nextEpg = back.backList.get(1).get(0).startTime
								+ back.backList.get(1).get(0).title;
					} else {
						nextEpg = mContext.getString(R.string.actual);
					}
				}
				mHandler.sendEmptyMessage(12);
			}
		}else{
			new InfoEpgThread(tvId,suffix).start();
		}

		// Only the first call starts the ticker. It posts message 11 every 10 s, first after 10 s,
		// until setEpgFirstTag(true) ends the loop; an interrupt is only logged.
		if (epgFirstTag) {
			epgFirstTag = false;
			new Thread() {

				@Override
				public void run() {
					super.run();
					while (!epgFirstTag) {
						try {
							sleep(10 * 1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mHandler.sendEmptyMessage(11);
					}
				}
			}.start();
		}

	}
	
	private boolean epgFirstTag = true;

	public void setEpgFirstTag(boolean tag) {
		epgFirstTag = tag;
	}
	
	public void response(String name) {
		// Does nothing until a carousel channel is set. The next-program line is cleared because
		// carousel items carry no next entry.
		if (lunBoChannelIndex != null ) {
			String num = lunBoChannelIndex.numid;
			currentTVName = lunBoChannelIndex.title;
			Log.e("setNameAndrNum", "--" + lunBoChannelIndex.title+"--"
					+ lunBoChannelIndex.tvId);
			
			if (tv_info_num.getVisibility() != View.VISIBLE) {
				tv_info_num.setVisibility(View.VISIBLE);
			}
			if (num.length() == 1) {
				tv_info_num.setText("当前频道 : 00" + num);
			} else if (num.length() == 2) {
				tv_info_num.setText("当前频道 : 0" + num);
			} else if (num.length() == 3) {
				tv_info_num.setText("当前频道 : " + num);
			}
			tv_info_name.setText(currentTVName);

			info_playing.setText(mContext.getResources().getString(
					R.string.playing)+ name);
	
			infoNextPlay.setText("");
			
			Bundle b = new Bundle();
			b.putString("name", name);
			b.putString("id", lunBoChannelIndex.id);
			b.putString("numid", lunBoChannelIndex.numid);
			b.putString("title", lunBoChannelIndex.title);
			b.putString("lunBoChannelIndex.id", lunBoChannelIndex.id);
			b.putString("lunBoIndex", lunBoIndex+"");
			Message m = new Message();
			m.setData(b);
			m.what = 852;
			FatherHander.sendMessage(m);
			
			
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every key event restarts the 12 s timer for message 22; shdisback posts it at once.
		mHandler.removeMessages(22);
		// While the classify menu is showing, a key press pulls focus back to the current type
		// item before normal dispatch.
		if (typeWheel != null
				&& !typeWheel.hasFocus()
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& typeWheel.getVisibility() == View.VISIBLE
				&& barTitle.getText().equals(mContext.getString(R.string.classify))) {
			View view = typeWheel.getChildAt(typeWheel.getCurrentPos());
			if (view != null) {
				view.requestFocus();
			}
		}
		mHandler.sendEmptyMessageDelayed(22, 12 * 1000);
		return super.dispatchKeyEvent(event);
	}

	public void shdisback() {
		mHandler.sendEmptyMessage(22);
	}

	/** 向左 */
	private void funLeft() {
		// Slides funWheel left by one item width over 200 ms. The cleanup in onAnimationEnd runs
		// only after the slide finishes.
		AnimationSet ani = TranAnimation.getAnimationSet(0, -typeWheelItemWidth,
				0, 0, 1f, 1f, 200, new AccelerateInterpolator(), true);
		ani.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				int pos = menuWheel.getCurrentPos();
				RelativeLayout.LayoutParams fp = (RelativeLayout.LayoutParams) menuFocusImage
						.getLayoutParams();
				// Margins and widths are scaled from a 1920-pixel-wide design. For example, 430
				// becomes 286 on a 1280-pixel screen.
				fp.leftMargin = (int) ((float) AliliveApplication.screenWidth / 1920 * 0);
				menuFocusImage.setLayoutParams(fp);

				// Items within three of the selection slide in vertically by their offset. The
				// selected item stays opaque while the others fade in from 0.
				for (int i = -3; i < 4; i++) {
					View view = menuWheel.getChildAt(pos + i);
					if (view != null) {
						if (i == 0) {
							AnimationSet set = TranAnimation.getAnimationSet(
									0, 0, -typeWheelItemHeight * i, 0, 1f, 1f,
									200, new AccelerateInterpolator(), true);
							view.startAnimation(set);
						} else {
							view.startAnimation(TranAnimation
									.getAnimationSet(0, 0, -typeWheelItemHeight
											* i, 0, 0f, 1f, 200,
											new AccelerateInterpolator(), true));
						}
					}
				}
				menuWheel.getChildAt(pos).requestFocus();
				funWheel.clearAnimation();
				funWheel.setVisibility(View.GONE);
				menuTypeImage.clearAnimation();
				menuRightArrowImage1.clearAnimation();
				menuTypeImage.setVisibility(View.GONE);
				menuRightArrowImage1.setVisibility(View.GONE);
				RelativeLayout.LayoutParams barPa = (RelativeLayout.LayoutParams) menuBarRelative
						.getLayoutParams();
				barPa.width = (int) ((float) AliliveApplication.screenWidth / 1920 * 430);
				menuBarRelative.setLayoutParams(barPa);
			}

		});
		DismissAnim dismissAnim = new DismissAnim();
		ani.addAnimation(dismissAnim);
		funWheel.startAnimation(ani);
	}

	private void switchLeft() {
		AnimationSet ani = TranAnimation.getAnimationSet(0, -typeWheelItemWidth,
				0, 0, 1f, 1f, 200, new AccelerateInterpolator(), true);

		ani.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				int pos = funWheel.getCurrentPos();
				RelativeLayout.LayoutParams fp = (RelativeLayout.LayoutParams) menuFocusImage
						.getLayoutParams();
				fp.leftMargin = (int) ((float) AliliveApplication.screenWidth / 1920 * 80);
				menuFocusImage.setLayoutParams(fp);

				for (int i = -3; i < 4; i++) {
					View view = funWheel.getChildAt(pos + i);
					if (view != null) {
						if (i == 0) {
							AnimationSet set = TranAnimation.getAnimationSet(
									0, 0, -funWheelItemHeight * i, 0, 1f, 1f,
									200, new AccelerateInterpolator(), true);
							view.startAnimation(set);
						} else {
							view.startAnimation(TranAnimation
									.getAnimationSet(0, 0, -funWheelItemHeight
											* i, 0, 0f, 1f, 200,
											new AccelerateInterpolator(), true));
						}
					}
				}
				funWheel.getChildAt(pos).requestFocus();

				switchWheel.clearAnimation();
				switchWheel.setVisibility(View.GONE);

				menuRightArrowImage2.clearAnimation();
				menuRightArrowImage2.setVisibility(View.GONE);

				RelativeLayout.LayoutParams barPa = (RelativeLayout.LayoutParams) menuBarRelative
						.getLayoutParams();
				barPa.width = (int) ((float) AliliveApplication.screenWidth / 1920 * 430);
				menuBarRelative.setLayoutParams(barPa);
			}
		});
		DismissAnim dismissAnim = new DismissAnim();
		ani.addAnimation(dismissAnim);
		switchWheel.startAnimation(ani);

	}

}

package com.quadarex.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quadarex.api.BackListJson;
import com.quadarex.api.BackUrlJson;
import com.quadarex.bean.BackItem;
import com.quadarex.bean.Channel;
import com.quadarex.bean.LunBoItem;
import com.quadarex.bean.SelfBuiltItem;
import com.quadarex.database.SqlLiteHelp;
import com.quadarex.util.AliliveApplication;
import com.quadarex.util.DismissAnim;
import com.quadarex.util.ShowAnim;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import evdetor.com.R;

public class MediaControllerTV extends FrameLayout {

	private Context mContext;
	private int todaySize;
	/**
	 * list is static, so all instances share one channel list, and secondSelectIndex indexes into
	 * it.
	 */
	public static ArrayList<Channel> list = new ArrayList<Channel>();

	private View view;
	public int width = 0;
	public int height = 0;

	private int menuIndex = 0;
	private int selectType = 0;
	private int secondMenuIndex = 0;
	private int secondSelectIndex = 0;

	private int lunBotypeIndex = 0;

	private SqlLiteHelp sqlLiteHelp;
	public static int islistadd = 0;
	public static int islistadds = 0;

	private Handler FatherHander;

	private ImageView adImage;
	private RelativeLayout barRelative;
	private TextView barTitle;
	private WheelLinearLayout channelWheel;
	private String currentTVName;
	private ImageView focusImage;
	private AdapterForFunWheel funAdapter;
	private WheelLinearLayout funWheel;
	private RelativeLayout menuBarRelative;
	private ImageView menuFocusImage;
	private ImageView menuRightArrowImage1;
	private ImageView menuTypeImage;
	private WheelLinearLayout menuWheel;
	private AdapterForProgramWheel programAdapter;
	View.OnClickListener programClick;
	View.OnKeyListener programKeyListener;
	private ProgressBar programProgressBar;
	private WheelLinearLayout programWheel;
	private ImageView rightArrowImage2;
	private int sourceIndex;
	private WheelLinearLayout switchWheel;
	private RelativeLayout tvListRelative;
	private RelativeLayout tvMenuRelative;
	private WheelLinearLayout typeWheel;
	private int typeWheelItemHeight;
	private int typeWheelItemWidth;

    private void deleteUserChannelall() {
    	Dialog alertDialog = new MyAlertDialog.Builder(mContext,false).setTitle("确定全部删除吗？")
				.setPositiveButton(new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// This flag must be set before dismiss(), because the dismiss listener
						// reads it to tell a confirmed delete from any other way of closing.
						diyiss=true;
						islistadd = 0;
						islistadds = 0;
						Message m = new Message();
				 		m.what = 44;
				 		m.arg1 = 5;
				 		m.obj = null;
				 		FatherHander.sendMessage(m);

						dialog.dismiss();
					}
				}).setNegativeButton(new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
				
				alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// diyis is cleared only when the dialog closed without confirming; diyiss
						// is then reset so the next dialog starts unconfirmed.
						if (!diyiss) {
							diyis=false;
						}
						diyiss=false;
					}
				});
				
				alertDialog.show();
				WindowManager.LayoutParams netDialoglp = alertDialog.getWindow().getAttributes();
				// Sizes are scaled from a 1920x1080 layout: on a 1280x720 screen the dialog is 400
				// by 233 pixels.
				netDialoglp.width = (int) (AliliveApplication.screenWidth/1920.0f*600);
				netDialoglp.height = (int) (AliliveApplication.screenHeight/1080.0f*350);
				
				alertDialog.getWindow().setAttributes(netDialoglp);
			
	}



	public void refulshData(SparseArray<ArrayList<Channel>> channels,
			HashMap<String, ArrayList<LunBoItem>> lunBoMap,
			HashMap<String, ArrayList<SelfBuiltItem>> selfBuiltMap,
			ArrayList<Integer> menuIds, HashMap<Integer, String> menu,
			int menuId, int secondMenuId) {
		try {
			// This copies only the mapping; the channel lists inside are still the caller's
			// objects, so a change to one list shows on both sides.
			this.sparseChannels = channels.clone();
		} catch (NoSuchMethodError e) {
			// clone() not available: copy the entries one by one
			this.sparseChannels = new SparseArray<ArrayList<Channel>>();
			// keyAt walks the keys in ascending order, so append always adds at the end and the
			// copy keeps the same key order.
			for (int i = 0; i < channels.size(); i++) {
				int key = channels.keyAt(i);
				this.sparseChannels.append(key, channels.get(key));
			}
		}
		this.lunBoMap = lunBoMap;
		this.selfBuiltMap = selfBuiltMap;
		this.menuIds = menuIds;
		this.menu = menu;
		menuIndex = menuId;
		this.secondMenuIndex = secondMenuId;
		// menuId is a position in menuIds, not an id itself; the id found there keys menu. A
		// position past the end throws, and an id missing from menu leaves currentTVName null.
		this.currentTVName = menu.get(menuIds.get(menuId));
	}

	public void clearChannelAnimation() {
		channelWheel.clearAnimation();
		channelWheel.setVisibility(INVISIBLE);
	}

	public static MyAlertDialog_Source buildersource;
	private boolean diyis = false;
	private boolean diyiss = false;

	private class BackThread extends Thread {
		private String tvId;

		public BackThread(String tvId) {
			this.tvId = tvId;
		}

		@Override
		public void run() {
			super.run();

			mHandler.removeMessages(16);

			final BackListJson backListJson = new BackListJson(tvId, mContext);
			// backList is written on this worker thread and message 14 is sent only afterwards, so
			// it should be read once 14 arrives.
			backList = backListJson.getList();
			mHandler.sendEmptyMessage(14);
		}

	}

	private class UrlThread extends Thread {
		private String startTime;
		private String endTime;
		private String key;

		public UrlThread(String startTime, String endTime, String key) {
			this.startTime = startTime;
			this.endTime = endTime;
			this.key = key;
		}

		@Override
		public void run() {
			super.run();
			// The request runs on this worker thread; the result reaches FatherHander as message
			// 27 with the URL array under "url" and the channel key under "name".
			String url = "http://vdn.apps.cntv.cn/api/liveback.do?channel="+key+"&starttime="+ startTime+ "&endtime=" + endTime + "&from=web";
			BackUrlJson backUrlJson = new BackUrlJson(url);
			String[] backUrl = backUrlJson.getUrl();
			Bundle b = new Bundle();
			b.putStringArray("url", backUrl);
			b.putString("name", key);
			Message m = new Message();
			m.setData(b);
			m.what = 27;
			FatherHander.sendMessage(m);
		}
	}

	private void changeSource(View v) {
		int pos = (Integer) (v.getTag());
		// Negative tags are ignored.
		if (pos >= 0) {
			Log.e("pos+sour", pos + "--" + sourceIndex);
			if (pos != sourceIndex) {
				((ImageView) ((RelativeLayout) funWheel.getChildAt(pos
						+ funAdapter.emptyStartPos)).getChildAt(0))
						.setImageResource(R.drawable.fun_select);
				Log.e("sourceIndex", (funAdapter.emptyStartPos + pos) + "勾上");
				((ImageView) ((RelativeLayout) funWheel
						.getChildAt(funAdapter.emptyStartPos + sourceIndex))
						.getChildAt(0))
						.setImageResource(R.drawable.fun_noselect);
				Log.e("sourceIndex", (funAdapter.emptyStartPos + sourceIndex)
						+ "清除");
			}
			Message msg = FatherHander.obtainMessage(11);
			// The parent receives a one-based source number: pos 0 is sent as 1.
			msg.arg1 = pos + 1;
			FatherHander.sendMessage(msg);
		}
	}

	private void programClick(View v) {

		// With an empty program list every click is ignored, including the history row at -1.
		if (backItemList.size() != 0) {
			final int pos = (Integer) v.getTag();
			if (programAdapter.isSubcribe) {
				if (pos == -1) {
					// 打开历史
					dismissProgram();
					programLoadFlag = true;
					rightArrowImage2.setVisibility(View.VISIBLE);
					programProgressBar.setVisibility(View.VISIBLE);
					new BackThread(list.get(secondSelectIndex).tvId).start();
				} else {
					// toggle the subscription of the clicked item
					new Thread(new Runnable() {

						@Override
						public void run() {
							BackItem backItem = backItemList.get(pos);
							ImageView image;
							// The child offset depends on list size: with one or two items item 0
							// is child 3, with three or four it is child 2, otherwise child 1.
							if (backItemList.size() == 4 || backItemList.size() == 3) {
								image = (ImageView) ((RelativeLayout) programWheel
										.getChildAt(pos + 2)).getChildAt(1);
							} else if (backItemList.size() == 2
									|| backItemList.size() == 1) {
								image = (ImageView) ((RelativeLayout) programWheel
										.getChildAt(pos + 3)).getChildAt(1);
							} else {
								image = (ImageView) ((RelativeLayout) programWheel
										.getChildAt(pos + 1)).getChildAt(1);
							}
							// The image view is not changed on this thread; it travels in message
							// 26, with arg1 1 after removal and 2 after adding, and mHandler
							// updates it.
							Message msg = mHandler.obtainMessage(26);
							// The menu id comes from the current type, so selectType must be a
							// valid index into menuIds.
							backItem.menuId = menuIds.get(selectType);
							if (backItem.isSubcribe) {
								backItem.isSubcribe = false;
								Calendar cal = Calendar.getInstance();
								// Both branches pass today and tomorrow as yyyy-MM-dd strings, so
								// insert and delete get the same date pair.
								String todyDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
								cal.add(Calendar.DATE, 1);
								String tomDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
								if (sqlLiteHelp.DeleteSubcribe(backItem, todyDate, tomDate)) {
									FatherHander.sendMessage(FatherHander.obtainMessage(55));
								}
								msg.arg1 = 1;
								msg.obj = image;
								Log.e("msg.obj111", "" + msg.obj);
							} else {
								backItem.isSubcribe = true;
								Calendar cal = Calendar.getInstance();
								String todyDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
								cal.add(Calendar.DATE, 1);
								String tomDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
								if (sqlLiteHelp.insertSubcribe(backItem, todyDate, tomDate)) {
									Message ms = FatherHander.obtainMessage(56);
									ms.obj = backItem;
									FatherHander.sendMessage(ms);
								}
								msg.arg1 = 2;
								msg.obj = image;
								Log.e("msg.obj222", "" + msg.obj);
								Message subMsg = FatherHander.obtainMessage(62);
								subMsg.obj = backItem.channelString;
								FatherHander.sendMessage(subMsg);
							}
							mHandler.sendMessage(msg);
						}
					}).start();
				}
			} else if (pos == -1) {
				dismissProgram();
				programLoadFlag = true;
				rightArrowImage2.setVisibility(View.VISIBLE);
				programProgressBar.setVisibility(View.VISIBLE);
				if (list.size() > secondSelectIndex) {
					Channel can = list.get(secondSelectIndex);
					// Only a numeric type of 102 adds "&isrec=1"; isDigitsOnly runs first so
					// parseInt is not reached with letters.
					if (!can.type.equals("") && TextUtils.isDigitsOnly(can.type)
							&& Integer.parseInt(can.type) == 102) {
						new EpgThread(list.get(secondSelectIndex).epg, "&isrec=1").start();
					} else {
						new EpgThread(list.get(secondSelectIndex).epg, "").start();
					}
				}
			} else {
				BackItem item = backItemList.get(pos);
				// Items with an empty start time do nothing when clicked.
				if (!item.startTime.equals("")) {
					
					// The title message is sent before the URL thread starts, so the parent has
					// the title before the message 27 result arrives.
					Message m = new Message();
					Bundle b = new Bundle();
					b.putString("backTitle", backItemList.get(pos).title);
					m.setData(b);
					m.what = 28;
					FatherHander.sendMessage(m);

					UrlThread thread = new UrlThread(item.startTime,
							item.endTime, list.get(secondSelectIndex).tvId);
					thread.start();
				}
			}
		}

	}

	private void fileDialogShow() {
		AnimationSet ani = TranAnimation.getAnimationSet(0, -typeWheelItemWidth,
				0, 0, 1, 1, 200, new AccelerateInterpolator(), true);
		ani.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The first stage slides only the function wheel out; the menu wheel leaves in a
				// second animation started here, and tvMenuRelative is hidden when that one ends.
				mShowing = false;
				menuBarRelative.setVisibility(View.INVISIBLE);
				RelativeLayout.LayoutParams barPa = (RelativeLayout.LayoutParams) menuBarRelative
						.getLayoutParams();
				// Width scales 430 from a 1920-wide layout, giving 286 pixels on a 1280-wide
				// screen.
				barPa.width = (int) (430.0f * AliliveApplication.screenWidth / 1920);
				menuBarRelative.setLayoutParams(barPa);
				menuFocusImage.setVisibility(View.GONE);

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
						menuWheel.clearAnimation();
						menuWheel.setVisibility(View.GONE);
						int pos = menuWheel.getCurrentPos();
						// Only the seven rows from three before to three after the current
						// position are cleared; getChildAt may return null near the wheel ends,
						// hence the check.
						for (int i = -3; i < 4; i++) {
							View view = menuWheel.getChildAt(pos + i);
							if (view != null) {
								view.clearAnimation();
							}
						}
						tvMenuRelative.setVisibility(View.GONE);
					}
				});

				menuWheel.startAnimation(ani);

				funWheel.clearAnimation();
				funWheel.setVisibility(View.GONE);
				menuTypeImage.clearAnimation();
				menuRightArrowImage1.clearAnimation();
				menuTypeImage.setVisibility(View.GONE);
				menuRightArrowImage1.setVisibility(View.GONE);
			}
		});

		DismissAnim dismissAnim = new DismissAnim();
		ani.addAnimation(dismissAnim);
		funWheel.startAnimation(ani);
	}

	private ArrayList<BackItem> backItemList;
	private ArrayList<BackItem> nowBackItems = new ArrayList<BackItem>();
	private BackItem soonBakItem;
	private boolean appStoreFlag = false;
	private boolean qqbbFlag = false;

	public void addNowItems(BackItem item) {
		nowBackItems.clear();
		nowBackItems.add(item);
		// Only one current item is kept and its earlier timer is replaced; a duration of "90"
		// fires message 27 after 90000 ms. An empty or non-numeric duration leaves no timer
		// running.
		if (mHandler.hasMessages(27)) {
			mHandler.removeMessages(27);
		}
		if (!TextUtils.isEmpty(item.duration) && TextUtils.isDigitsOnly(item.duration)) {
			mHandler.sendEmptyMessageDelayed(27,
					Integer.parseInt(item.duration) * 1000);
		}
	}

	public void addSoonItems(BackItem item) {
		soonBakItem = item;
	}

	public void cancelsoonItem() {
		soonBakItem = null;
	}

	private void dismissProgram() {
		AnimationSet ani = TranAnimation.getAnimationSet(0, -typeWheelItemWidth,
				0, 0, 1, 1, 200, new AccelerateInterpolator(), true);
		DismissAnim dismissAnim = new DismissAnim();
		ani.addAnimation(dismissAnim);

		programWheel.startAnimation(ani);

	}

	private boolean programLoadFlag = false;
	private SparseArray<ArrayList<Channel>> sparseChannels = null;
	private HashMap<String, ArrayList<LunBoItem>> lunBoMap = null;
	private HashMap<String, ArrayList<SelfBuiltItem>> selfBuiltMap = null;
	private ArrayList<Integer> menuIds = null;
	private HashMap<Integer, String> menu = null;

	private boolean mShowing = false;

	/**
	 * 首次显示节目单
	 * 
	 * @param isSubcribe
	 */
	private void showProgram(boolean isSubcribe) {
		rightArrowImage2.setVisibility(View.VISIBLE);
		programWheel.clearAnimation();
		programWheel.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams fp = (RelativeLayout.LayoutParams) focusImage
				.getLayoutParams();
		// The focus frame moves to 400 of 1920 pixels, 266 on a 1280-wide screen, the same width
		// given to the adapter.
		fp.leftMargin = (int) (400.0f * AliliveApplication.screenWidth / 1920);
		focusImage.setLayoutParams(fp);

		programAdapter = new AdapterForProgramWheel(mContext, backItemList,
				(int) (400.0f * AliliveApplication.screenWidth / 1920),
				typeWheelItemHeight, todaySize, programKeyListener, isSubcribe);
		programWheel.setAdapter(programAdapter);

		programWheel.requestFocus();
		programWheel.reset();

		// 加载回看动画
		new Thread(new Runnable() {

			@Override
			public void run() {
				// This worker waits in 5 ms steps until the adapter holds every program item, then
				// hands the show animation to mHandler as message 24 with arg1 2 rather than
				// starting it off the UI thread.
				while (programAdapter.getCount() < backItemList.size()) {
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				AnimationSet ani = TranAnimation.getAnimationSet(
						-typeWheelItemWidth * 2, 0, 0, 0, 1, 1, 200,
						new AccelerateInterpolator(), true);
				ShowAnim showAnim = new ShowAnim();
				ani.addAnimation(showAnim);

				Message msg = mHandler.obtainMessage(24);
				msg.obj = ani;
				msg.arg1 = 2;
				mHandler.sendMessage(msg);

			}
		}).start();

		barTitle.setText(mContext.getString(R.string.program));
		RelativeLayout.LayoutParams barPa = (RelativeLayout.LayoutParams) barRelative.getLayoutParams();
		barPa.width = (int) (496.0f * AliliveApplication.screenWidth / 1920);
		barRelative.setLayoutParams(barPa);
	}

	public void installApk(int num) {
		// Only 2 and 3 act, each only while its flag is set; message 28 carries the same number in
		// arg1.
		switch (num) {
		case 2:
			if (qqbbFlag) {
				Message msg = mHandler.obtainMessage(28);
				msg.arg1 = 2;
				mHandler.sendMessage(msg);
			}
			break;
		case 3:
			if (appStoreFlag) {
				Message msg = mHandler.obtainMessage(28);
				msg.arg1 = 3;
				mHandler.sendMessage(msg);
			}
			break;
		default:
			break;
		}
	}




	public void dialogSelectSource(boolean allowDialog) {
		Log.e("funWheel",
				"" + funWheel.getVisibility() + "--" + adImage.getVisibility());
		if (funWheel.getVisibility() == View.GONE
				&& adImage.getVisibility() == View.GONE
				&& (allowDialog == true) && buildersource == null) {
			buildersource = new MyAlertDialog_Source(mContext,
					R.style.dialog_soure);
			buildersource.show();
			buildersource.findViewById(R.id.soure_change).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (focusImage.getVisibility() == View.VISIBLE) {
								hide(true);
								menuRight(3);
								buildersource.dismiss();

							} else {

								menuRight(3);
								showMenu();
								buildersource.dismiss();

							}
						}
					});
		}
	}

	/**
	 * Levels are checked from the deepest visible one outwards, so one fling steps back a single
	 * level.
	 */
	public void flingLeft() {
		if (tvListRelative.getVisibility() == View.VISIBLE) {
			// 在程序单的情况
			if (programWheel.getVisibility() == View.VISIBLE) {
				programLeft();
			}
			// 在频道单的情况
			else if (channelWheel.getVisibility() == View.VISIBLE) {
				// 退到类别单
				channelLeft();
			}
			// 在类别单的情况
			else if (typeWheel.getVisibility() == View.VISIBLE) {
				hide(false);
			}
		} else if (tvMenuRelative.getVisibility() == View.VISIBLE) {
			// 在转台单的情况
			if (switchWheel.getVisibility() == View.VISIBLE) {
				switchLeft();
			}
			// 在功能单的情况
			else if (funWheel.getVisibility() == View.VISIBLE) {

				funLeft();
			}
			// 在菜单的情况
			else if (menuWheel.getVisibility() == View.VISIBLE) {
				hideMenu();
			}
		}
	}

	public void flingRight() {
		if (tvListRelative.getVisibility() == View.VISIBLE) {
			if (channelWheel.getVisibility() != View.VISIBLE) {
				// 进入频道单
				typeRight(typeWheel.getChildAt(typeWheel.getCurrentPos()));
			} else if (programWheel.getVisibility() != View.VISIBLE) {
				// 轮播
				if (menuIds.get(selectType) == 101) {
					lunBotypeIndex = channelWheel.getCurrentPos();

					channelLunboRight();

				} else {
					if (list.size() != 0) {

						programLoadFlag = true;
						// The selection is recorded only when the list has channels, and a wheel
						// position past the list end starts no request.
						secondSelectIndex = channelWheel.getCurrentPos();
						rightArrowImage2.setVisibility(View.VISIBLE);
						programProgressBar.setVisibility(View.VISIBLE);
						 if(list.size()>secondSelectIndex){
							 Channel can=list.get(secondSelectIndex);
						        if(!can.type.equals("")&&TextUtils.isDigitsOnly(can.type)){
						        	if(Integer.parseInt(can.type)==102){
						        		new EpgThread(list.get(secondSelectIndex).epg,1,"&isrec=1").start();
									}else{
										new EpgThread(list.get(secondSelectIndex).epg,1,"").start();
									} 
						        }else{
						        	new EpgThread(list.get(secondSelectIndex).epg,1,"").start();
						        }
						 }
					}
				}
			}
		} else if (tvMenuRelative.getVisibility() == View.VISIBLE) {
			if (menuWheel.getVisibility() != View.VISIBLE) {
				showMenu();
			} else if (funWheel.getVisibility() != View.VISIBLE) {
				menuRight(menuWheel.getCurrentPos());
			} else {
				// At the deepest menu level a right fling has no effect.
				switchWheel.getVisibility();
			}
		}
	}
}

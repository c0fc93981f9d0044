package com.quadarex.wedgit;

import android.content.Context;
import android.os.Message;
import android.util.Log;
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
import com.quadarex.database.SqlLiteHelp;
import com.quadarex.util.AliliveApplication;
import com.quadarex.util.ShowAnim;
import com.quadarex.util.TextAsyn;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

import evdetor.com.R;

/***
 * TV控制器
 */
public class MediaControllerTV extends FrameLayout {

	private View view;
	private Context mContext;
	private TextView barTitle;
	private RelativeLayout barRelative;
	private WheelLinearLayout channelWheel;
	private WheelLinearLayout programWheel;
	public static ArrayList<Channel> list = new ArrayList<Channel>();
	private AdapterForProgramWheel programAdapter;
	private int typeWheelItemHeight, typeWheelItemWidth;
	private SqlLiteHelp sqlLiteHelp;
	private int lunBotypeIndex = 0;
	private ArrayList<Channel> userList = new ArrayList<Channel>();
	private HashMap<String, ArrayList<LunBoItem>> lunBoMap = null;

	private ArrayList<LunBoItem> lunBoList, lunBoListdiy, lunBoListdiyadd;
	private ArrayList<BackItem> backItemList;
	private int todaySize;
	private View.OnLongClickListener mLongClick;
	/**
	 * Back objects are held through soft references, so entries may come back empty after the
	 * garbage collector frees them.
	 */
	private HashMap<String, SoftReference<Back>> hashBack = new HashMap<String, SoftReference<Back>>();
	public int width = 0;
	private ImageView focusImage;
	private ImageView rightArrowImage2;
	private ArrayList<TextAsyn> asynList = new ArrayList<TextAsyn>();

	View.OnKeyListener recordchannelKeyListener;
	View.OnKeyListener lunboKeyListener;
	View.OnKeyListener lunboKeyListenerdiy;
	View.OnKeyListener lunboKeyListenerdiyadd;
	View.OnKeyListener lunboKeyListenerdiydelete;
	View.OnKeyListener programKeyListener;

	/**
	 * Opens the record list for cur: the channel column animates out, then the right wheel is
	 * filled from the database rows for that record time.
	 */
	private void RecrodRight(final int cur) {

		final int pos = channelWheel.getCurrentPos();
		// Covers the seven rows from three above to three below the current position; getChildAt
		// returns null past either end, so those rows are skipped.
		for (int i = -3; i < 4; i++) {
			View view = channelWheel.getChildAt(pos + i);
			if (view != null) {
				if (i == 0) {
					// The centre row gets 1,1 where its neighbours get 1,0, and its offset
					// -typeWheelItemHeight * i is zero, so only the neighbours move. For i = -2
					// with an item height of 80, the offset is 160.
					AnimationSet set = TranAnimation.getAnimationSet(0, 0, 0,
							-typeWheelItemHeight * i, 1, 1, 200,
							new AccelerateInterpolator(), true);
					set.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						// The program wheel is swapped in only after this 200 ms centre-row
						// animation ends, so the new list never shows over the moving rows.
						@Override
						public void onAnimationEnd(Animation animation) {

							rightArrowImage2.setVisibility(VISIBLE);
							programWheel.clearAnimation();
							programWheel.setVisibility(VISIBLE);
							RelativeLayout.LayoutParams fp = (RelativeLayout.LayoutParams) focusImage
									.getLayoutParams();
							// Layout sizes are given for a 1920-wide screen and scaled to the real
							// width. On a 1280-wide screen, 400 becomes 266.
							fp.leftMargin = (int) (AliliveApplication.screenWidth / 1920.0f * 400);
							focusImage.setLayoutParams(fp);
							// list is static, so this replaces the channel list for every
							// instance, and the waiting thread below reads its size.
							list = sqlLiteHelp.selectrecod(sqlLiteHelp
									.getRecordtime(cur));
							final AdapterForChannelWheel adapter = new AdapterForChannelWheel(
									mContext, list,
									(int) (AliliveApplication.screenWidth / 1920.0f * 344),
									typeWheelItemHeight, recordchannelKeyListener,
									hashBack, mLongClick, asynList,0);
							programWheel.setAdapter(adapter);
							programWheel.requestFocus();
							programWheel.reset();
							// Builds the slide-in animation off the UI thread and hands it to
							// mHandler as message 24 with arg1 2. It is posted only once the
							// adapter count reaches the list size; until then the thread polls
							// every 5 ms.
							new Thread(new Runnable() {
								@Override
								public void run() {
									while (adapter.getCount() < list.size()) {
										try {
											Thread.sleep(5);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									AnimationSet ani = TranAnimation
											.getAnimationSet(
													-typeWheelItemWidth * 2, 0,
													0, 0, 1, 1, 200,
													new AccelerateInterpolator(),
													true);
									ShowAnim a = new ShowAnim();
									ani.addAnimation(a);
									Message msg = mHandler
											.obtainMessage(24);
									msg.obj = ani;
									msg.arg1 = 2;
									mHandler.sendMessage(msg);
								}
							}).start();

							barTitle.setText(mContext
									.getString(R.string.program));
							RelativeLayout.LayoutParams barPa = (RelativeLayout.LayoutParams) barRelative
									.getLayoutParams();
							barPa.width = (int) (AliliveApplication.screenWidth / 1920.0f * 496);
							barRelative.setLayoutParams(barPa);
						}
					});
					view.startAnimation(set);
				} else {
					view.startAnimation(TranAnimation.getAnimationSet(0, 0, 0,
							-typeWheelItemHeight * i, 1, 0, 200,
							new AccelerateInterpolator(), true));
				}
			}

		}

	}

	/**
	 * Brings the channel wheel back to the row of the current rotation type, then opens that
	 * type's rotation list on the right.
	 */
	private void channelLunboRight() {
		int pos = channelWheel.getCurrentPos();
		int hight;
		// Scrolls one item height per row of distance: upward when the wheel sits above
		// lunBotypeIndex, downward when below.
		if (lunBotypeIndex != pos) {
			// 把频道列表滚动到当前轮播类型的位置
			if (pos < lunBotypeIndex) {
				hight = typeWheelItemHeight;
			} else {
				hight = -typeWheelItemHeight;
			}
			for (int i = 0; i < Math.abs(pos - lunBotypeIndex); i++) {
				channelWheel.smoothScrollBy(0, hight);
			}
		}

		for (int i = -3; i < 4; i++) {
			// Rows are taken around lunBotypeIndex rather than pos, because the scroll above is
			// meant to bring that row to the centre.
			View view = channelWheel.getChildAt(lunBotypeIndex + i);
			if (view != null) {
				if (i == 0) {
					AnimationSet set = TranAnimation.getAnimationSet(0, 0, 0,
							-typeWheelItemHeight * i, 1, 1, 200,
							new AccelerateInterpolator(), true);
					set.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {

							rightArrowImage2.setVisibility(VISIBLE);
							programWheel.clearAnimation();
							programWheel.setVisibility(VISIBLE);
							RelativeLayout.LayoutParams fp = (RelativeLayout.LayoutParams) focusImage
									.getLayoutParams();
							fp.leftMargin = (int) (AliliveApplication.screenWidth / 1920.0f * 450);
							focusImage.setLayoutParams(fp);
							// lunBoMap must hold an entry for the channel id at lunBotypeIndex.
							// Otherwise lunBoList is null and the size check in the thread below
							// fails.
							lunBoList = lunBoMap.get(list.get(lunBotypeIndex).id);
							Log.e("lunBotypeIndex", lunBotypeIndex + "--"
									+ list.get(lunBotypeIndex).id);
							final AdapterForLunboWheel adapter = new AdapterForLunboWheel(
									mContext, lunBoList,
									(int) (AliliveApplication.screenWidth / 1920.0f * 400),
									typeWheelItemHeight, lunboKeyListener);
							programWheel.setAdapter(adapter);
							programWheel.reset();
							programWheel.requestFocus();
							new Thread(new Runnable() {
								@Override
								public void run() {
									while (adapter.getCount() < lunBoList.size()) {
										try {
											Thread.sleep(5);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									AnimationSet ani = TranAnimation
											.getAnimationSet(
													-typeWheelItemWidth * 2, 0,
													0, 0, 1, 1, 200,
													new AccelerateInterpolator(),
													true);
									ShowAnim a = new ShowAnim();
									ani.addAnimation(a);
									Message msg = mHandler
											.obtainMessage(24);
									msg.obj = ani;
									msg.arg1 = 2;
									mHandler.sendMessage(msg);
								}
							}).start();

							barTitle.setText(mContext
									.getString(R.string.program));
							RelativeLayout.LayoutParams barPa = (RelativeLayout.LayoutParams) barRelative
									.getLayoutParams();
							barPa.width = (int) (AliliveApplication.screenWidth / 1920.0f * 496);
							barRelative.setLayoutParams(barPa);
						}
					});
					view.startAnimation(set);
				} else {
					view.startAnimation(TranAnimation.getAnimationSet(0, 0, 0,
							-typeWheelItemHeight * i, 1, 0, 200,
							new AccelerateInterpolator(), true));
				}

			}

		}
	}

	/**
	 * Opens the program list for the current channel from backItemList. todaySize and boo are
	 * passed to the adapter unchanged.
	 */
	private void channelRight(final boolean boo) {
		// 此处属于节目显示
		final int pos = channelWheel.getCurrentPos();

		for (int i = -3; i < 4; i++) {
			View view = channelWheel.getChildAt(pos + i);
			if (view != null) {
				if (i == 0) {
					AnimationSet set = TranAnimation.getAnimationSet(0, 0, 0,
							-typeWheelItemHeight * i, 1, 1, 200,
							new AccelerateInterpolator(), true);
					set.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							rightArrowImage2.setVisibility(VISIBLE);
							programWheel.clearAnimation();
							programWheel.setVisibility(VISIBLE);
							RelativeLayout.LayoutParams fp = (RelativeLayout.LayoutParams) focusImage
									.getLayoutParams();
							fp.leftMargin = (int) (AliliveApplication.screenWidth / 1920.0f * 400);
							focusImage.setLayoutParams(fp);
							programAdapter = new AdapterForProgramWheel(
									mContext, backItemList,
									(int) (AliliveApplication.screenWidth / 1920.0f * 400),
									typeWheelItemHeight, todaySize,
									programKeyListener, boo
									);
							programWheel.setAdapter(programAdapter);
							programWheel.requestFocus();
							programWheel.reset();

							new Thread(new Runnable() {
								@Override
								public void run() {
									// Reads the programAdapter field, not a local, so a later call
									// that replaces the adapter also changes what this loop waits
									// on.
									while (programAdapter.getCount() < backItemList
											.size()) {
										try {
											Thread.sleep(5);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									AnimationSet ani = TranAnimation
											.getAnimationSet(
													-typeWheelItemWidth * 2, 0,
													0, 0, 1, 1, 200,
													new AccelerateInterpolator(),
													true);
									ShowAnim a = new ShowAnim();
									ani.addAnimation(a);
									Message msg = mHandler
											.obtainMessage(24);
									msg.obj = ani;
									msg.arg1 = 2;
									mHandler.sendMessage(msg);
								}
							}).start();

							barTitle.setText(mContext
									.getString(R.string.program));
							RelativeLayout.LayoutParams barPa = (RelativeLayout.LayoutParams) barRelative
									.getLayoutParams();
							barPa.width = (int) (AliliveApplication.screenWidth / 1920.0f * 496);
							barRelative.setLayoutParams(barPa);
						}
					});
					view.startAnimation(set);
				} else {
					view.startAnimation(TranAnimation.getAnimationSet(0, 0, 0,
							-typeWheelItemHeight * i, 1, 0, 200,
							new AccelerateInterpolator(), true));
				}

			}

		}
	}

	/**
	 * Unlike the other openers, this fills the right wheel at once with no exit animation. When
	 * boo is true it shows userList with the delete key listener; otherwise it shows the custom
	 * rotation list.
	 */
	private void channeldiyRight(final boolean boo) {
		channelWheel.getCurrentPos();

		for (int i = -3; i < 4; i++) {
			View view = channelWheel.getChildAt(lunBotypeIndex + i);
			if (view != null) {
				if (i == 0) {
					rightArrowImage2.setVisibility(VISIBLE);
					programWheel.clearAnimation();
					programWheel.setVisibility(VISIBLE);
					RelativeLayout.LayoutParams fp = (RelativeLayout.LayoutParams) focusImage
							.getLayoutParams();
					fp.leftMargin = (int) (AliliveApplication.screenWidth / 1920.0f * 450);
					focusImage.setLayoutParams(fp);
					// lunBoList now points at the custom list, so the wait loops below compare
					// against its size.
					lunBoList = lunBoListdiy;

					if (boo) {

						final AdapterForChannelWheel adapter = new AdapterForChannelWheel(
								mContext, userList,
								(int) (AliliveApplication.screenWidth / 1920.0f * 330),
								typeWheelItemHeight, lunboKeyListenerdiydelete,
								hashBack, asynList);
						programWheel.setAdapter(adapter);
						programWheel.reset();
						programWheel.requestFocus();

						new Thread(new Runnable() {
							@Override
							public void run() {
								while (adapter.getCount() < lunBoList.size()) {
									try {
										Thread.sleep(5);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								AnimationSet ani = TranAnimation
										.getAnimationSet(-typeWheelItemWidth * 2,
												0, 0, 0, 1, 1, 200,
												new AccelerateInterpolator(),
												true);
								ShowAnim a = new ShowAnim();
								ani.addAnimation(a);
								Message msg = mHandler
										.obtainMessage(24);
								msg.obj = ani;
								msg.arg1 = 2;
								mHandler.sendMessage(msg);
							}
						}).start();
					} else {
						final AdapterForLunboWheel adapter = new AdapterForLunboWheel(mContext,
								lunBoList,
								(int) (AliliveApplication.screenWidth / 1920.0f * 400),
								typeWheelItemHeight, lunboKeyListenerdiy);
						programWheel.setAdapter(adapter);
						programWheel.reset();
						programWheel.requestFocus();
						new Thread(new Runnable() {
							@Override
							public void run() {
								while (adapter.getCount() < lunBoList.size()) {
									try {
										Thread.sleep(5);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								AnimationSet ani = TranAnimation
										.getAnimationSet(-typeWheelItemWidth * 2,
												0, 0, 0, 1, 1, 200,
												new AccelerateInterpolator(),
												true);
								ShowAnim a = new ShowAnim();
								ani.addAnimation(a);
								Message msg = mHandler
										.obtainMessage(24);
								msg.obj = ani;
								msg.arg1 = 2;
								mHandler.sendMessage(msg);
							}
						}).start();
					}

					barTitle.setText(mContext.getString(R.string.program));
					RelativeLayout.LayoutParams barPa = (RelativeLayout.LayoutParams) barRelative
							.getLayoutParams();
					barPa.width = (int) (AliliveApplication.screenWidth / 1920.0f * 496);
					barRelative.setLayoutParams(barPa);

				}

			}

		}
	}

	/**
	 * Opens the list of rotation items that can be added, straight away and without an exit
	 * animation.
	 */
	private void channeldiyaddRight() {
		channelWheel.getCurrentPos();

		for (int i = -3; i < 4; i++) {
			View view = channelWheel.getChildAt(lunBotypeIndex + i);
			if (view != null) {
				if (i == 0) {

					rightArrowImage2.setVisibility(VISIBLE);
					programWheel.clearAnimation();
					programWheel.setVisibility(VISIBLE);
					RelativeLayout.LayoutParams fp = (RelativeLayout.LayoutParams) focusImage
							.getLayoutParams();
					fp.leftMargin = (int) (AliliveApplication.screenWidth / 1920.0f * 450);
					focusImage.setLayoutParams(fp);
					// Only the reference is shared: edits made through lunBoList also change
					// lunBoListdiyadd.
					lunBoList = lunBoListdiyadd;
					final AdapterForLunboWheel adapter = new AdapterForLunboWheel(mContext, lunBoList,
							(int) (AliliveApplication.screenWidth / 1920.0f * 400),
							typeWheelItemHeight, lunboKeyListenerdiyadd);
					programWheel.setAdapter(adapter);
					programWheel.reset();
					programWheel.requestFocus();
					new Thread(new Runnable() {
						@Override
						public void run() {
							while (adapter.getCount() < lunBoList.size()) {
								try {
									Thread.sleep(5);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							AnimationSet ani = TranAnimation.getAnimationSet(
									-typeWheelItemWidth * 2, 0, 0, 0, 1, 1,
									200, new AccelerateInterpolator(), true);
							ShowAnim a = new ShowAnim();
							ani.addAnimation(a);
							Message msg = mHandler
									.obtainMessage(24);
							msg.obj = ani;
							msg.arg1 = 2;
							mHandler.sendMessage(msg);
						}
					}).start();

					barTitle.setText(mContext.getString(R.string.program));
					RelativeLayout.LayoutParams barPa = (RelativeLayout.LayoutParams) barRelative
							.getLayoutParams();
					barPa.width = (int) (AliliveApplication.screenWidth / 1920.0f * 496);
					barRelative.setLayoutParams(barPa);
				}

			}

		}

	}
}

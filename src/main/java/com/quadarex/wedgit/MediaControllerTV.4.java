package com.quadarex.wedgit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quadarex.activity.VideoPlayerActivity;
import com.quadarex.bean.BackItem;
import com.quadarex.bean.Channel;
import com.quadarex.database.SqlLiteHelp;
import com.quadarex.util.AliliveApplication;
import com.quadarex.util.ShowAnim;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import evdetor.com.R;

/**
 * An overlay for the TV player that drives several wheels: category, channel, program, menu,
 * function and switch. Key listeners move focus between these wheels. Several static fields are
 * shared with other player classes.
 */
public class MediaControllerTV extends FrameLayout {

	private View view;
	private Context mContext;
	private LinearLayout mediacontroller_number = null;
	private WheelLinearLayout typeWheel;
	public static KeyEvent ke;
	public static View dianbo_view;
	public int width = 0, height = 0;

	public static boolean programWheelLR = false;
	private int typeWheelItemWidth;
	private int typeWheelItemHeight;

	private AdapterForLinearLayout typeAdapter;
	private TextView tv_number;
	private TextView sourceIndexText;
	private TextView tv_info_num;
	private TextView tv_info_name;
	private TextView info_playing;
	private TextView infoNextPlay;
	private DigitalClockAli dianbotime;
	private Typeface typeFace;
	private TextView tv_tk_ok, tv_tk_menu, tv_tk_rl;
	private ImageView img_tk_ok, img_tk_menu, img_tk_rl, img_tk_icon_ali;

	private WheelLinearLayout menuWheel;
	private AdapterForMenuWheel menuWheelAdapter;
	private ImageView menuFocusImage;
	private ImageView menuRightArrowImage2;

	private WheelLinearLayout channelWheel;
	private WheelLinearLayout programWheel;
	private WheelLinearLayout funWheel;
	private WheelLinearLayout switchWheel;
	private int switchWheelItemHeight;

	private AdapterForFunWheel funAdapter;
	private int funWheelItemHeight;
	private ImageView rightArrowImage2;
	private ProgressBar programProgressBar;

	private int menuIndex = 0;
	private int selectType = 0;
	private int UserIndex = 98;
	private int secondMenuIndex = 0, secondSelectIndex = 0;
	private int lunBotypeIndex = 0;
	private ListView Yppllist;
	private ArrayList<Channel> userList = new ArrayList<Channel>();

	private ImageView Customimg;

	private SparseArray<ArrayList<Channel>> sparseChannels = null;
	private ArrayList<Integer> menuIds = null;
	private HashMap<Integer, String> menu = null;

	private boolean mShowing = false;

	public static ArrayList<Channel> list = new ArrayList<Channel>();

	private Channel mChannel;
	private Handler FatherHander;
	private String currentTVName;
	private String userName = "";

	public static int islistadd = 0;
	public static int islistadds = 0;
	private boolean programLoadFlag = false;
	private View.OnLongClickListener mLongClick;

	private SharedPreferences sp;
	private ArrayList<HashMap<String, String>> defineList;

	public static boolean isrecord = false;
	public static boolean isdianbostop = false;
	private BackItem soonBakItem;
	private boolean subFlag;
	private ArrayList<BackItem> subcribeItems;
	private ArrayList<BackItem> nowBackItems = new ArrayList<BackItem>();
	private SqlLiteHelp sqlLiteHelp;
	private int poscu;
	private int dianbo_iv;
	public static AlertDialog dlg;
	private boolean channelWheellift = false;

	private boolean diyis = false;
	private boolean tyLR = false;
	private boolean menutool = false;
	private boolean isrecrodty = false;

	View.OnKeyListener typeKeyListener;
	View.OnKeyListener recordKeyListener;
	View.OnKeyListener recordchannelKeyListener;
	View.OnKeyListener channelKeyListener;
	View.OnKeyListener programKeyListener;
	View.OnKeyListener lunboKeyListenerdiydelete;
	View.OnKeyListener lunboKeyListenerdiyadd;
	View.OnKeyListener lunboKeyListenerdiy;
	View.OnKeyListener lunboKeyListener;
	View.OnKeyListener menuKeyListener;
	View.OnKeyListener funKeyListener;
	View.OnKeyListener channelManListener;
	View.OnKeyListener deleteUserChannelKeyListener;
	View.OnKeyListener subcribeKeyListener;
	View.OnKeyListener switchSubcribeKeyListener;
	View.OnKeyListener changeSourceKeyListener;
	View.OnKeyListener collectKeyListener;
	View.OnKeyListener switchKeyListener;
	View.OnKeyListener softSwitchKeyListener;
	View.OnKeyListener bootSwitchKeyListener;
	View.OnKeyListener smartSwitchKeyListener;
	View.OnKeyListener aspectRatioKeyListener;
	View.OnKeyListener leftRightKeyListener;
	View.OnKeyListener upDownKeyListener;
	View.OnClickListener channelClick;
	View.OnClickListener funClick;
	View.OnClickListener switchClick;
	View.OnClickListener programClick;
	View.OnClickListener collectClick;
	View.OnClickListener subcribeClick;

	// Builds the key and click listeners of the menu wheels and sets up the controller's views.
	private void initControllerView(View v) {
		// Every key-down is consumed, even unhandled ones, and every key-up returns false.
		typeKeyListener = new View.OnKeyListener() {// 一级菜单
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						boolean result = true;
						Log.e("lulu", keyCode + "---");
						// Every key event, down or up, sets VideoViewTV.zhibo.
						VideoViewTV.zhibo = true;
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							switch (keyCode) {
							case KeyEvent.KEYCODE_DPAD_UP:
								typeWheel.smoothScrollBy(0, -typeWheelItemHeight);
								break;

							case KeyEvent.KEYCODE_DPAD_DOWN:
								typeWheel.smoothScrollBy(0, typeWheelItemHeight);
								break;

							case KeyEvent.KEYCODE_DPAD_RIGHT:
								// tyLR is set by the right key and cleared by left in the
								// channel-level listeners. While it is set, left on this wheel
								// does not hide the controller.
								tyLR = true;
								typeRight(v);
								break;
							case KeyEvent.KEYCODE_BUTTON_X:
							case KeyEvent.KEYCODE_BUTTON_Y:
							case KeyEvent.KEYCODE_DPAD_CENTER:
							case KeyEvent.KEYCODE_ENTER:
								typeRight(v);
								break;
							case KeyEvent.KEYCODE_DPAD_LEFT:
								// Left hides the controller only when tyLR is clear.
								if (!tyLR) {
									hide(false);
								}
								break;
							case KeyEvent.KEYCODE_MENU:
								hide(true);
								break;

							case KeyEvent.KEYCODE_BACK:
							case KeyEvent.KEYCODE_BUTTON_A:
							case KeyEvent.KEYCODE_BUTTON_B:
							case KeyEvent.KEYCODE_ESCAPE:
								hide(false);
								break;
							default:
								break;
							}
						} else {
							result = false;
						}

						return result;
					}
				};
		recordKeyListener = new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				VideoViewTV.zhibo = true;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					result = true;
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_UP:
						if (!programWheelLR) {
							if (!programLoadFlag) {
								channelWheel.smoothScrollBy(0, -typeWheelItemHeight);
							}

							Log.e("typeWheelItemHeight", -typeWheelItemHeight + "");
						}
						break;

					case KeyEvent.KEYCODE_DPAD_DOWN:
						if (!programWheelLR) {
							if (!programLoadFlag) {
								channelWheel.smoothScrollBy(0, typeWheelItemHeight);
							}

							Log.e("typeWheelItemHeight", typeWheelItemHeight + "");
						}
						break;

					case KeyEvent.KEYCODE_DPAD_RIGHT:
						Log.e("list.size()", isrecrodty + "");
						// Right opens the record item only while isrecrodty is set.
						if (isrecrodty) {
							RecrodRight((Integer) v.getTag());
						}
						break;
					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:
						// hideInfo on mDianboMediaControllerTV is skipped only when poscu is the
						// last row of defineList.
						if (poscu != defineList.size() - 1) {
							VideoPlayerActivity.mDianboMediaControllerTV.hideInfo();
						}
						if (list.size() != 0) {
							RecrodRight((Integer) v.getTag());
						}
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						tyLR = false;
						// channelWheellift is set when the left key is pressed while poscu is the
						// last row of defineList.
						if ((defineList.size() - 1) == poscu) {
							Log.e("aasdasdsa", poscu + "");
							channelWheellift = true;
						}
						if (!programLoadFlag && !programWheelLR) {
							Log.e("programWheelLR", programWheelLR + "");
							channelLeft();
						}
						if (Customimg.isShown()) {
							Log.e("Customimg", "Customimg_GONE");
							Customimg.setVisibility(View.GONE);
						}
						break;

					case KeyEvent.KEYCODE_MENU:
						if (!programLoadFlag) {
							hide(true);
						}
						if (Customimg.isShown()) {
							Customimg.setVisibility(View.GONE);
						}
						break;

					case KeyEvent.KEYCODE_BACK:
					case KeyEvent.KEYCODE_BUTTON_A:
					case KeyEvent.KEYCODE_BUTTON_B:
					case KeyEvent.KEYCODE_ESCAPE:
						if (!programLoadFlag) {
							hide(false);
						}
						if (Customimg.isShown()) {
							Customimg.setVisibility(View.GONE);
						}
						break;

					case KeyEvent.KEYCODE_BUTTON_X:
					case KeyEvent.KEYCODE_BUTTON_Y:
						if (poscu != defineList.size() - 1) {
							VideoPlayerActivity.mDianboMediaControllerTV.hideInfo();
						}
						RecrodRight((Integer) v.getTag());

						break;

					default:
						break;
					}
				}
				return result;
			}
		};

		recordchannelKeyListener = new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				VideoViewTV.zhibo = true;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					result = true;
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_UP:
						Log.e("programWheelLR", programWheelLR + "");
						if (!programWheelLR) {
							programWheel.smoothScrollBy(0, -typeWheelItemHeight);
							Log.e("typeWheelItemHeight", -typeWheelItemHeight + "");
						}
						break;

					case KeyEvent.KEYCODE_DPAD_DOWN:
						Log.e("programWheelLR", programWheelLR + "");
						if (!programWheelLR) {
							programWheel.smoothScrollBy(0, typeWheelItemHeight);
							Log.e("typeWheelItemHeight", typeWheelItemHeight + "");
						}
						break;

					case KeyEvent.KEYCODE_DPAD_RIGHT:
						Log.e("list", list.get((Integer) v.getTag()).tvId + "");
						break;
					case KeyEvent.KEYCODE_DPAD_CENTER:
						if (poscu != defineList.size() - 1) {
							VideoPlayerActivity.mDianboMediaControllerTV.hideInfo();
						}
						// isrecord is static and is set before the click is handled, so code
						// reached from channelClick sees it as true.
						isrecord = true;
						// A channel whose tvId is "dianbo" goes to lunboRecordClick with its icon
						// and epg. Enter below skips such channels entirely and only switches
						// ordinary ones.
						if (list.get((Integer) v.getTag()).tvId.equals("dianbo")) {
							lunboRecordClick(list.get((Integer) v.getTag()).icon, false,
									list.get((Integer) v.getTag()).epg);
						} else {
							channelClick(v);

						}

						break;
					case KeyEvent.KEYCODE_ENTER:
						if (poscu != defineList.size() - 1) {
							VideoPlayerActivity.mDianboMediaControllerTV.hideInfo();
						}
						isrecord = true;
						if (!list.get((Integer) v.getTag()).tvId.equals("dianbo")) {
							channelClick(v);
						}

						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						tyLR = false;
						if ((defineList.size() - 1) == poscu) {
							Log.e("aasdasdsa", poscu + "");
							channelWheellift = true;
						}
						programLeft();
						break;
					case KeyEvent.KEYCODE_BACK:
					case KeyEvent.KEYCODE_ESCAPE:
						programLeft();
						break;

					case KeyEvent.KEYCODE_BUTTON_A:
					case KeyEvent.KEYCODE_BUTTON_B:
						if (!programLoadFlag) {
							hide(false);
						}
						if (Customimg.isShown()) {
							Customimg.setVisibility(View.GONE);
						}
						break;

					case KeyEvent.KEYCODE_BUTTON_X:
					case KeyEvent.KEYCODE_BUTTON_Y:
						if (poscu != defineList.size() - 1) {
							VideoPlayerActivity.mDianboMediaControllerTV.hideInfo();
						}
						break;

					default:
						break;
					}
				}
				return result;
			}
		};

		channelKeyListener = new View.OnKeyListener() {
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						boolean result = false;
						VideoViewTV.zhibo = true;
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							result = true;
							switch (keyCode) {
							case KeyEvent.KEYCODE_DPAD_UP:
								Log.e("programWheelLR", programWheelLR + "");
								if (!programWheelLR) {
									if (!programLoadFlag) {
										channelWheel.smoothScrollBy(0, -typeWheelItemHeight);
									}
									Log.e("typeWheelItemHeight", -typeWheelItemHeight + "");
								}
								break;

							case KeyEvent.KEYCODE_DPAD_DOWN:
								Log.e("programWheelLR", programWheelLR + "");
								if (!programWheelLR) {
									if (!programLoadFlag) {
										channelWheel.smoothScrollBy(0, typeWheelItemHeight);
									}
									Log.e("typeWheelItemHeight", typeWheelItemHeight + "");
								}
								break;

							case KeyEvent.KEYCODE_DPAD_RIGHT:
								// Under menu id 98, tag 0 and tag 1 open their own pages. Under
								// menu id 101 the tag is kept as lunBotypeIndex. Every other menu
								// loads the program list for the focused channel.
								if (menuIds.get(selectType) == 98 && (Integer) v.getTag() == 0) {
									channeldiyaddRight();
								} else if (menuIds.get(selectType) == 98 && (Integer) v.getTag() == 1) {
									channeldiyRight(false);
								} else {
									Log.e("programWheelLR", menuIds.get(selectType) + "");
									// programWheelLR is set only when list has entries. While it
									// is set, up/down on the channel wheel is ignored.
									if (list.size() != 0) {
										programWheelLR = true;

									}

									if (menuIds.get(selectType) == 101) {
										lunBotypeIndex = (Integer) v.getTag();
										Log.e("programWheelLR", programWheelLR + "");
										channelLunboRight();
									} else {
										if (list.size() == 0) {
											break;
										} else {
											// programLoadFlag stays set after this point. While it
											// is set, up/down scrolling, left and hide in the
											// channel and program listeners are skipped. Only its
											// clearing elsewhere restores them.
											programLoadFlag = true;
											secondSelectIndex = (Integer) v.getTag();
											rightArrowImage2.setVisibility(View.VISIBLE);
											programProgressBar.setVisibility(View.VISIBLE);
											// The EPG thread starts only when the tag indexes into
											// list.
											if (list.size() > secondSelectIndex) {
												Channel can = list.get(secondSelectIndex);
												// The empty and digits-only checks keep
												// Integer.parseInt from throwing on a type that is
												// not a plain number. Type 102 adds "&isrec=1" to
												// the EPG request.
												if (!can.type.equals("") && TextUtils.isDigitsOnly(can.type)
														&& Integer.parseInt(can.type) == 102) {
													new EpgThread(list.get(secondSelectIndex).epg, 1, "&isrec="
															+ 1).start();
												} else {
													new EpgThread(list.get(secondSelectIndex).epg, 1, "").start();
												}
											}

										}
									}
								}
								break;
							case KeyEvent.KEYCODE_DPAD_CENTER:
							case KeyEvent.KEYCODE_ENTER:
								if (poscu != defineList.size() - 1) {
									VideoPlayerActivity.mDianboMediaControllerTV.hideInfo();
								}
								// Under menu id 97 with no userName, message 333 is sent instead
								// of a channel switch. The same rule applies to the X/Y buttons
								// below.
								if (menuIds.get(selectType) == 97 && userName.equals("")) {
									FatherHander.sendEmptyMessage(333);
								} else {
									if (menuIds.get(selectType) == 101) {
										lunBotypeIndex = (Integer) v.getTag();
										channelLunboRight();
									} else {
										channelClick(v);
										Log.e("channelClick", "channelClick");
									}
								}

								break;
							case KeyEvent.KEYCODE_DPAD_LEFT:
								tyLR = false;
								if ((defineList.size() - 1) == poscu) {
									Log.e("aasdasdsa", poscu + "");
									channelWheellift = true;
								}
								if (!programLoadFlag && !programWheelLR) {
									Log.e("programWheelLR", programWheelLR + "");
									channelLeft();
								}
								// Leaving the channel wheel while Customimg shows hides the image
								// and shows the info panel again.
								if (Customimg.isShown()) {
									Log.e("Customimg", "Customimg_GONE");
									Customimg.setVisibility(View.GONE);
									showInfo();
								}

								break;

							case KeyEvent.KEYCODE_MENU:
								if (!programLoadFlag) {
									hide(true);
								}
								if (Customimg.isShown()) {
									Customimg.setVisibility(View.GONE);
								}
								break;

							case KeyEvent.KEYCODE_BACK:
							case KeyEvent.KEYCODE_BUTTON_A:
							case KeyEvent.KEYCODE_BUTTON_B:
							case KeyEvent.KEYCODE_ESCAPE:
								if (!programLoadFlag) {
									hide(false);
								}
								if (Customimg.isShown()) {
									Customimg.setVisibility(View.GONE);
								}
								break;

							case KeyEvent.KEYCODE_BUTTON_X:
							case KeyEvent.KEYCODE_BUTTON_Y:
								if (poscu != defineList.size() - 1) {
									VideoPlayerActivity.mDianboMediaControllerTV.hideInfo();
								}
								if (menuIds.get(selectType) == 97 && userName.equals("")) {
									FatherHander.sendEmptyMessage(333);
								} else {
									if (menuIds.get(selectType) == 101) {
										lunBotypeIndex = (Integer) v.getTag();
										channelLunboRight();
									} else {
										channelClick(v);
									}
								}

								break;

							default:
								break;
							}
						}
						return result;
					}
				};

		mLongClick = new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				int index = (Integer) v.getTag();
				if (list.size() != 0) {
					if (list.size() > index) {
						// An out-of-range tag sends nothing. The long click is still reported as
						// handled.
						Message m = FatherHander.obtainMessage(65);
						m.obj = list.get(index);
						FatherHander.sendMessage(m);
					}
				}
				return true;
			}
		};

		programKeyListener = new View.OnKeyListener() {
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						boolean result = false;
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							result = true;
							switch (keyCode) {
							case KeyEvent.KEYCODE_DPAD_UP:
								if (!programLoadFlag) {
									programWheel.smoothScrollBy(0, -typeWheelItemHeight);
								}
								break;

							case KeyEvent.KEYCODE_DPAD_DOWN:
								if (!programLoadFlag) {
									programWheel.smoothScrollBy(0, typeWheelItemHeight);
								}
								break;

							case KeyEvent.KEYCODE_DPAD_RIGHT:
								// Right moves focus from the program wheel to Yppllist and gives
								// it the back_hover_yppl selector.
								Yppllist.setSelector(R.drawable.back_hover_yppl);
								Yppllist.requestFocus();
								break;

							case KeyEvent.KEYCODE_DPAD_LEFT:
								programWheelLR = false;
								programLeft();
								break;

							case KeyEvent.KEYCODE_DPAD_CENTER:
							case KeyEvent.KEYCODE_ENTER:
								// Choosing a program is ignored while its list is still loading.
								if (!programLoadFlag) {
									programClick(v);
								}
								break;

							case KeyEvent.KEYCODE_BACK:
							case KeyEvent.KEYCODE_BUTTON_A:
							case KeyEvent.KEYCODE_BUTTON_B:
							case KeyEvent.KEYCODE_ESCAPE:
								programWheelLR = false;
								programLeft();
								break;

							case KeyEvent.KEYCODE_BUTTON_X:
							case KeyEvent.KEYCODE_BUTTON_Y:
								if (!programLoadFlag) {
									programClick(v);
								}
								break;

							default:
								break;
							}
						}
						return result;
					}
				};
		lunboKeyListenerdiydelete = new View.OnKeyListener() {
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						boolean result = false;
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							result = true;
							switch (keyCode) {
							case KeyEvent.KEYCODE_DPAD_UP:
								isdianbostop = false;
								programWheel.smoothScrollBy(0, -typeWheelItemHeight);
								break;

							case KeyEvent.KEYCODE_DPAD_DOWN:
								isdianbostop = false;
								programWheel.smoothScrollBy(0, typeWheelItemHeight);
								break;

							case KeyEvent.KEYCODE_DPAD_CENTER:
							case KeyEvent.KEYCODE_ENTER:
								// diyis is set only on DPAD_CENTER and Enter. The X and Y buttons
								// delete without setting it.
								diyis = true;
								deleteUserChannel((Integer) v.getTag());
								break;
							case KeyEvent.KEYCODE_DPAD_LEFT:
								isdianbostop = false;
								programWheelLR = false;
								programLeft();
								break;

							case KeyEvent.KEYCODE_BUTTON_A:
							case KeyEvent.KEYCODE_BUTTON_B:
								switchLeft();
								break;

							case KeyEvent.KEYCODE_BACK:
							case KeyEvent.KEYCODE_ESCAPE:
								programWheelLR = false;
								// The controller hides only when both DianboMediaControllerTV.sign
								// and sign1 are set. Otherwise Back steps back one level to the
								// channel wheel.
								if (DianboMediaControllerTV.sign && DianboMediaControllerTV.sign1) {
									hide(false);
								} else {
									programLeft();
								}
								break;

							case KeyEvent.KEYCODE_BUTTON_X:
							case KeyEvent.KEYCODE_BUTTON_Y:
								deleteUserChannel((Integer) v.getTag());
								break;

							default:
								break;
							}
						}
						return result;
					}
				};
		lunboKeyListenerdiyadd = new View.OnKeyListener() {// 本地点播
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						boolean result = false;
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							result = true;
							switch (keyCode) {
							case KeyEvent.KEYCODE_DPAD_UP:
								isdianbostop = false;
								programWheel.smoothScrollBy(0, -typeWheelItemHeight);
								break;

							case KeyEvent.KEYCODE_DPAD_DOWN:
								isdianbostop = false;
								programWheel.smoothScrollBy(0, typeWheelItemHeight);
								break;

							case KeyEvent.KEYCODE_DPAD_CENTER:
								Log.e("lluul", (Integer) v.getTag() + "");
								// Tag 2 asks the user to upload through
								// AliliveApplication.PushAdress. Confirm acts only if
								// AliliveApplication.PushFilePath is non-null and non-empty,
								// sending message 40 with that value under "path".
								if ((Integer) v.getTag() == 2) {
									// 点播本地视频
									AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
									builder.setMessage("将电视和电脑处于同一局域网，打开浏览器输入以下网址\n"
											+ AliliveApplication.PushAdress + "\n上传成功后点击确认");
									builder.setTitle("提示");
									builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											// 获取上传的地址
											if (AliliveApplication.PushFilePath != null
													&& !AliliveApplication.PushFilePath.equals("")) {
												Bundle bd = new Bundle();
												bd.putString("path", AliliveApplication.PushFilePath);
												Message message = new Message();
												message.setData(bd);
												message.what = 40;
												FatherHander.sendMessage(message);
												programLeft();
												Customimg.setVisibility(View.GONE);
											}
										}
									});
									builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
									builder.create().show();

								} else {
									if ((Integer) v.getTag() == 3) {
										// 点播本地盘符视频
										if (Customimg.isShown()) {
											Customimg.setVisibility(View.GONE);
										}
										fileDialogShow();
										FatherHander.sendEmptyMessage(47);
										programLeft();

									} else {
										if ((Integer) v.getTag() == 4) {
											// 自动扫描视频
											if (Customimg.isShown()) {
												Customimg.setVisibility(View.GONE);

											}
											AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
											builder.setMessage("自动扫会出现片刻卡顿，确定继续？");
											builder.setTitle("提示");
											builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													AlertDialog.Builder adddialog = new AlertDialog.Builder(mContext)
															.setMessage("扫描中。。。。");
													// dlg is static so the dialog can be dismissed
													// outside this listener once scanning, started by
													// message 133, has run.
													dlg = adddialog.create();
													dlg.show();
													mHandler.sendEmptyMessage(133);
												}
											});
											builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
												}
											});
											builder.create().show();

										}
									}

								}
								break;

							case KeyEvent.KEYCODE_DPAD_LEFT:

								isdianbostop = false;
								programWheelLR = false;
								programLeft();
								break;

							case KeyEvent.KEYCODE_BUTTON_X:
							case KeyEvent.KEYCODE_BUTTON_Y:
								lunboClick(v, false, "");
								break;

							case KeyEvent.KEYCODE_MENU:
								// menutool and DianboMediaControllerTV.sign are set before hiding,
								// so they are already true when hide(true) runs.
								menutool = true;
								DianboMediaControllerTV.sign = true;
								Log.e("menutool", menutool + "");
								if (!programLoadFlag) {
									hide(true);
								}
								if (Customimg.isShown()) {
									Customimg.setVisibility(View.GONE);
								}
								break;

							case KeyEvent.KEYCODE_BACK:
							case KeyEvent.KEYCODE_ESCAPE:
								programWheelLR = false;
								if (DianboMediaControllerTV.sign && DianboMediaControllerTV.sign1) {
									hide(false);
								} else {
									programLeft();
								}
								break;

							// Enter handles only tags 3 and 4. The tag 2 upload dialog opens only
							// from DPAD_CENTER.
							case KeyEvent.KEYCODE_ENTER:
								if ((Integer) v.getTag() == 3) {
									// 点播本地盘符视频
									if (Customimg.isShown()) {
										Customimg.setVisibility(View.GONE);
									}
									fileDialogShow();
									FatherHander.sendEmptyMessage(47);
									programLeft();

								} else {
									if ((Integer) v.getTag() == 4) {

										if (Customimg.isShown()) {
											Customimg.setVisibility(View.GONE);
										}
										AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
										builder.setMessage("自动扫会出现片刻卡顿，确定继续？");
										builder.setTitle("提示");
										builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												AlertDialog.Builder adddialog = new AlertDialog.Builder(mContext)
														.setMessage("扫描中。。。。");
												dlg = adddialog.create();
												dlg.show();

												mHandler.sendEmptyMessage(133);

											}
										});
										builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										builder.create().show();

									}
								}
								break;

							default:
								break;
							}
						}
						return result;
					}
				};
		lunboKeyListenerdiy = new View.OnKeyListener() {
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						boolean result = false;
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							result = true;
							switch (keyCode) {
							case KeyEvent.KEYCODE_DPAD_UP:
								isdianbostop = false;
								programWheel.smoothScrollBy(0, -typeWheelItemHeight);
								break;

							case KeyEvent.KEYCODE_DPAD_DOWN:
								isdianbostop = false;
								programWheel.smoothScrollBy(0, typeWheelItemHeight);
								break;

							case KeyEvent.KEYCODE_DPAD_CENTER:
								Log.e("lluul", (Integer) v.getTag() + "");
								if ((Integer) v.getTag() == 3) {

									diyis = true;
									programLeft();
									deleteUserChannelall();
								} else {
									if ((Integer) v.getTag() == 4) {
										// Removes every id "2000" entry met before the first
										// "2001", then removes that "2001" and stops. i is stepped
										// back after each removal because the next entry has
										// shifted into slot i. For example, ids [2000, 5, 2000,
										// 2001, 7] become [5, 7].
										for (int i = 0; i < userList.size(); i++) {
											if (userList.get(i).id.equals("2000")) {
												userList.remove(i);
												i = i - 1;
											} else if (userList.get(i).id.equals("2001")) {
												userList.remove(i);
												break;
											}
										}
										// Both static counters are reset before the page is
										// rebuilt with channeldiyRight(true).
										islistadds = 0;
										islistadd = 0;
										channeldiyRight(true);
									}

								}
								break;

							case KeyEvent.KEYCODE_ENTER:
								if ((Integer) v.getTag() == 3) {

									diyis = true;
									programLeft();
									deleteUserChannelall();
								} else {
									if ((Integer) v.getTag() == 4) {
										for (int i = 0; i < userList.size(); i++) {
											if (userList.get(i).id.equals("2000")) {
												userList.remove(i);
												i = i - 1;
											} else if (userList.get(i).id.equals("2001")) {
												userList.remove(i);
												break;
											}
										}
										islistadds = 0;
										islistadd = 0;
										channeldiyRight(true);
									}

								}
								break;

							case KeyEvent.KEYCODE_DPAD_LEFT:
								isdianbostop = false;
								programWheelLR = false;
								programLeft();
								break;

							case KeyEvent.KEYCODE_BUTTON_X:
							case KeyEvent.KEYCODE_BUTTON_Y:
								lunboClick(v, false, "");
								break;

							case KeyEvent.KEYCODE_MENU:
								menutool = true;
								DianboMediaControllerTV.sign = true;
								Log.e("menutool", menutool + "");
								if (!programLoadFlag) {
									hide(true);
								}
								if (Customimg.isShown()) {
									Customimg.setVisibility(View.GONE);
								}
								break;
							case KeyEvent.KEYCODE_BUTTON_A:
							case KeyEvent.KEYCODE_BUTTON_B:
								if (DianboMediaControllerTV.sign) {
									hide(false);
								} else {
									programLeft();
								}
								break;

							case KeyEvent.KEYCODE_BACK:
							case KeyEvent.KEYCODE_ESCAPE:
								programWheelLR = false;
								if (DianboMediaControllerTV.sign && DianboMediaControllerTV.sign1) {
									hide(false);
								} else {
									programLeft();
								}
								break;
							default:
								break;
							}
						}
						return result;
					}
				};

		lunboKeyListener = new View.OnKeyListener() {
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						boolean result = false;
						// The event, tag and view are stored in static fields on every event, up
						// or down, before the action is checked.
						ke = event;
						dianbo_iv = (Integer) v.getTag();
						dianbo_view = v;
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							result = true;
							switch (keyCode) {
							case KeyEvent.KEYCODE_DPAD_UP:
								isdianbostop = false;
								programWheel.smoothScrollBy(0, -typeWheelItemHeight);
								break;

							case KeyEvent.KEYCODE_DPAD_DOWN:
								isdianbostop = false;
								programWheel.smoothScrollBy(0, typeWheelItemHeight);
								break;

							case KeyEvent.KEYCODE_DPAD_CENTER:
							case KeyEvent.KEYCODE_ENTER:
								// The true flag is passed only while
								// DianboMediaControllerTV.stateImage is visible and isdianbostop
								// is still set. Every up, down or left key clears isdianbostop.
								if (DianboMediaControllerTV.stateImage.getVisibility() == View.VISIBLE
										&& isdianbostop) {
									lunboClick(v, true, "");
								} else {
									lunboClick(v, false, "");
								}
								break;
							case KeyEvent.KEYCODE_DPAD_LEFT:
								isdianbostop = false;
								programWheelLR = false;
								programLeft();
								break;

							case KeyEvent.KEYCODE_BUTTON_X:
							case KeyEvent.KEYCODE_BUTTON_Y:
								lunboClick(v, false, "");
								break;

							case KeyEvent.KEYCODE_MENU:
								menutool = true;
								DianboMediaControllerTV.sign = true;
								Log.e("menutool", menutool + "");
								if (!programLoadFlag) {
									hide(true);
								}
								if (Customimg.isShown()) {
									Customimg.setVisibility(View.GONE);
								}
								break;
							case KeyEvent.KEYCODE_BUTTON_A:
							case KeyEvent.KEYCODE_BUTTON_B:
								// The A/B buttons hide the whole controller when
								// DianboMediaControllerTV.sign alone is set. Back and Escape below
								// also need sign1.
								if (DianboMediaControllerTV.sign) {
									hide(false);
								} else {
									programLeft();
								}
								break;

							case KeyEvent.KEYCODE_BACK:
							case KeyEvent.KEYCODE_ESCAPE:
								programWheelLR = false;
								if (DianboMediaControllerTV.sign && DianboMediaControllerTV.sign1) {
									hide(false);
								} else {
									programLeft();
								}
								break;
							default:
								break;
							}
						}
						return result;
					}
				};

		menuKeyListener = new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					result = true;
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_UP:
						menuWheel.smoothScrollBy(0, -typeWheelItemHeight);
						break;

					case KeyEvent.KEYCODE_DPAD_DOWN:
						menuWheel.smoothScrollBy(0, typeWheelItemHeight);
						break;

					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:
						menuRight((Integer) v.getTag());
						break;

					case KeyEvent.KEYCODE_DPAD_LEFT:
						hideMenu();
						break;

					case KeyEvent.KEYCODE_DPAD_RIGHT:
						menuRight((Integer) v.getTag());
						break;

					case KeyEvent.KEYCODE_BACK:
					case KeyEvent.KEYCODE_BUTTON_A:
					case KeyEvent.KEYCODE_BUTTON_B:
					case KeyEvent.KEYCODE_ESCAPE:
						hideMenu();
						break;

					case KeyEvent.KEYCODE_BUTTON_X:
					case KeyEvent.KEYCODE_BUTTON_Y:
						menuRight((Integer) v.getTag());
						break;

					default:
						break;
					}
				}
				return result;
			}
		};
		funKeyListener = new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					result = true;
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_UP:
						funWheel.smoothScrollBy(0, -funWheelItemHeight);
						break;

					case KeyEvent.KEYCODE_DPAD_DOWN:
						funWheel.smoothScrollBy(0, funWheelItemHeight);
						break;

					case KeyEvent.KEYCODE_DPAD_RIGHT:
						funRight(v);
						break;
					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:
						funRight(v);
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						funLeft();
						break;

					case KeyEvent.KEYCODE_BACK:
					case KeyEvent.KEYCODE_BUTTON_A:
					case KeyEvent.KEYCODE_BUTTON_B:
					case KeyEvent.KEYCODE_ESCAPE:
						funLeft();
						break;

					case KeyEvent.KEYCODE_BUTTON_X:
					case KeyEvent.KEYCODE_BUTTON_Y:
						funRight(v);
						break;
					default:
						break;
					}
				}

				return result;
			}
		};

		channelManListener = new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					result = true;
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_UP:
						funWheel.smoothScrollBy(0, -funWheelItemHeight);
						break;

					case KeyEvent.KEYCODE_DPAD_DOWN:
						funWheel.smoothScrollBy(0, funWheelItemHeight);
						break;

					case KeyEvent.KEYCODE_DPAD_RIGHT:
						// Tags 0, 1 and 2 open the file dialog, the delete list and delete-all.
						// Only the right key on tag 0 also clears VideoPlayerActivity.cdbool.
						if ((Integer) v.getTag() == 0) {
							fileDialogShow();
							FatherHander.sendEmptyMessage(47);
							VideoPlayerActivity.cdbool = false;
						} else {
							if ((Integer) v.getTag() == 1) {
								showDeleteUserChannel();
							} else {
								if ((Integer) v.getTag() == 2) {
									deleteUserChannelall();
								}
							}

						}

						break;
					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:
						if ((Integer) v.getTag() == 0) {
							fileDialogShow();
							FatherHander.sendEmptyMessage(47);

						} else {
							if ((Integer) v.getTag() == 1) {
								showDeleteUserChannel();
							} else {
								if ((Integer) v.getTag() == 2) {
									deleteUserChannelall();
								}
							}

						}

						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						funLeft();
						break;

					case KeyEvent.KEYCODE_BACK:
					case KeyEvent.KEYCODE_BUTTON_A:
					case KeyEvent.KEYCODE_BUTTON_B:
					case KeyEvent.KEYCODE_ESCAPE:
						funLeft();
						break;

					case KeyEvent.KEYCODE_BUTTON_X:
					case KeyEvent.KEYCODE_BUTTON_Y:
						if ((Integer) v.getTag() == 0) {
							fileDialogShow();
							FatherHander.sendEmptyMessage(47);

						} else {
							if ((Integer) v.getTag() == 1) {
								showDeleteUserChannel();
							} else {
								if ((Integer) v.getTag() == 2) {
									deleteUserChannelall();
								}
							}

						}
						break;
					default:
						break;
					}
				}

				return result;
			}
		};
		deleteUserChannelKeyListener = new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					result = true;
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_UP:
						switchWheel.smoothScrollBy(0, -typeWheelItemHeight);
						break;

					case KeyEvent.KEYCODE_DPAD_DOWN:
						switchWheel.smoothScrollBy(0, typeWheelItemHeight);
						break;

					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:
						Log.e("lululuus", (Integer) v.getTag() + "");
						deleteUserChannel((Integer) v.getTag());
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						switchLeft();
						break;

					case KeyEvent.KEYCODE_BACK:
					case KeyEvent.KEYCODE_BUTTON_A:
					case KeyEvent.KEYCODE_BUTTON_B:
					case KeyEvent.KEYCODE_ESCAPE:
						switchLeft();
						break;

					case KeyEvent.KEYCODE_BUTTON_X:
					case KeyEvent.KEYCODE_BUTTON_Y:
						deleteUserChannel((Integer) v.getTag());
						break;
					default:
						break;
					}
				}
				return result;
			}
		};

		subcribeKeyListener = new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					int select = (Integer) v.getTag();
					result = true;
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_UP:
						funWheel.smoothScrollBy(0, -funWheelItemHeight);
						break;

					case KeyEvent.KEYCODE_DPAD_DOWN:
						funWheel.smoothScrollBy(0, funWheelItemHeight);
						break;

					case KeyEvent.KEYCODE_DPAD_RIGHT:
						// A tag of -1 is ignored. Tag 0 sets subFlag, and any other tag clears it.
						if (select != -1) {
							subFlag = select == 0 ? true : false;
							subcribeRight(select);
						}
						break;
					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:
						if (select != -1) {
							subFlag = select == 0 ? true : false;
							subcribeRight(select);
						}
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						funLeft();
						break;

					case KeyEvent.KEYCODE_BACK:
					case KeyEvent.KEYCODE_BUTTON_A:
					case KeyEvent.KEYCODE_BUTTON_B:
					case KeyEvent.KEYCODE_ESCAPE:
						funLeft();
						break;

					case KeyEvent.KEYCODE_BUTTON_X:
					case KeyEvent.KEYCODE_BUTTON_Y:
						if (select != -1) {
							subFlag = select == 0 ? true : false;
							subcribeRight(select);
						}
						break;
					default:
						break;
					}
				}

				return result;
			}

			private void subcribeRight(int num) {
				Calendar cal = Calendar.getInstance();
				String todyDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
				// subFlag is true only when tag 0 was chosen. In that case the list comes from the
				// database. Otherwise subcribeItems is the same ArrayList object as nowBackItems,
				// not a copy.
				if (subFlag) {
					// 已预约
					cal.add(Calendar.DATE, 1);
					subcribeItems = sqlLiteHelp.selectSubcribe(todyDate,
							new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()));
					if (soonBakItem != null) {
						// When soonBakItem is set it is put at row 0, ahead of the database rows.
						subcribeItems.add(0, soonBakItem);
					}
				} else {
					subcribeItems = nowBackItems;
				}

				switchWheel.reset();
				RelativeLayout.LayoutParams switchPa = (RelativeLayout.LayoutParams) switchWheel.getLayoutParams();
				// switchWheel is made seven rows tall, which matches the seven funWheel rows
				// animated below.
				switchPa.height = typeWheelItemHeight * 7;
				switchPa.topMargin = 0;
				switchWheel.setLayoutParams(switchPa);

				int pos = funWheel.getCurrentPos();
				if (pos != funAdapter.emptyStartPos + num) {
					int hight;
					if (pos < funAdapter.emptyStartPos + num) {
						hight = funWheelItemHeight;
					} else {
						hight = -funWheelItemHeight;
					}
					// funWheel moves one row per smoothScrollBy call, so it is called once per row
					// of distance. For example, with pos 5, emptyStartPos 3 and num 1 the target
					// is 4, so there is one call with -funWheelItemHeight.
					for (int i = 0; i < Math.abs(pos - (funAdapter.emptyStartPos + num)); i++) {
						funWheel.smoothScrollBy(0, hight);
					}
				}

				// Animates the seven funWheel rows around the target row, i from -3 to 3. Only the
				// centre row, i == 0, gets the listener that opens switchWheel once its animation
				// ends. The other rows start their own animation and have no listener.
				for (int i = -3; i < 4; i++) {
					View view = funWheel.getChildAt(funAdapter.emptyStartPos + num + i);
					if (view != null) {
						if (i == 0) {
							AnimationSet set = TranAnimation.getAnimationSet(0.0f, 0.0f, 0.0f, -funWheelItemHeight * i,
									1.0f, 1.0f, 300, new AccelerateInterpolator(), true);
							set.setAnimationListener(new Animation.AnimationListener() {
								public void onAnimationStart(Animation animation) {
								}

								public void onAnimationRepeat(Animation animation) {
								}

								public void onAnimationEnd(Animation animation) {

									menuRightArrowImage2.clearAnimation();
									menuRightArrowImage2.setVisibility(View.VISIBLE);

									RelativeLayout.LayoutParams fp = (RelativeLayout.LayoutParams) menuFocusImage
											.getLayoutParams();
									// The focus image is placed 320 px from the left on a
									// 1920-wide design. On a 1280-wide screen that is 213 px.
									fp.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 320);
									menuFocusImage.setLayoutParams(fp);

									final AdapterForSubcribeWheel deleteAdapter = new AdapterForSubcribeWheel(mContext,
											subcribeItems,
											(int) (AliliveApplication.screenWidth / 1920f * 330),
											typeWheelItemHeight, switchSubcribeKeyListener);
									switchWheel.setAdapter(deleteAdapter);
									switchWheel.setVisibility(View.VISIBLE);
									// This background thread polls every 5 ms and only returns
									// once the new adapter has produced as many items as
									// subcribeItems holds. It then hands the animation to mHandler
									// as message 24 with arg1 4, so the animation is applied off
									// this thread.
									new Thread(new Runnable() {
										public void run() {
											while (deleteAdapter.getCount() < subcribeItems.size()) {
												try {
													Thread.sleep(5);
												} catch (InterruptedException e) {
													e.printStackTrace();
												}
											}
											AnimationSet ani = TranAnimation.getAnimationSet(-typeWheelItemWidth * 2,
													0, 0, 0, 1, 1, 200, new AccelerateInterpolator(), true);
											ShowAnim a = new ShowAnim();
											ani.addAnimation(a);
											Message msg = mHandler.obtainMessage(24);
											msg.obj = ani;
											msg.arg1 = 4;
											mHandler.sendMessage(msg);

										}
									}).start();
								}
							});
							view.startAnimation(set);
						} else {
							view.startAnimation(TranAnimation.getAnimationSet(0.0f, 0.0f, 0.0f,
									-typeWheelItemHeight * i, 1.0f, 0.0f, 200, new AccelerateInterpolator(), true));
						}

					}
				}

			}
		};

		switchSubcribeKeyListener = new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				// The tag is read for every event, up as well as down.
				int pos = (Integer) v.getTag();
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					result = true;
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_UP:
						switchWheel.smoothScrollBy(0, -typeWheelItemHeight);
						break;

					case KeyEvent.KEYCODE_DPAD_DOWN:
						switchWheel.smoothScrollBy(0, typeWheelItemHeight);
						break;

					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:
						subcribeClick(pos);
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						switchLeft();
						break;

					case KeyEvent.KEYCODE_BACK:
					case KeyEvent.KEYCODE_BUTTON_A:
					case KeyEvent.KEYCODE_BUTTON_B:
					case KeyEvent.KEYCODE_ESCAPE:
						switchLeft();
						break;

					case KeyEvent.KEYCODE_BUTTON_X:
					case KeyEvent.KEYCODE_BUTTON_Y:
						subcribeClick(pos);
						break;
					default:
						break;
					}
				}
				return result;
			}

			private void subcribeClick(int pos) {
				if (pos != -1) {
					if (subFlag) {
						MyAlertDialog.Builder netBuilder = new MyAlertDialog.Builder(mContext, true);
						netBuilder.setTitle(mContext.getResources().getString(R.string.subcribe_cancel))
								.setNegativeButton(new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).setPositiveButton(new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										// Checks the size first, because pos was captured when the
										// dialog opened and the list may have shrunk since. The
										// database row is deleted before the list entry, and the
										// adapter is then rebuilt from the shortened list.
										if (subcribeItems.size() > pos) {
											sqlLiteHelp.DeleteSubcribe(subcribeItems.get(pos));
											subcribeItems.remove(pos);
											final AdapterForSubcribeWheel deleteAdapter = new AdapterForSubcribeWheel(
													mContext, subcribeItems,
													(int) (AliliveApplication.screenWidth / 1920f * 330),
													typeWheelItemHeight,
													switchSubcribeKeyListener);
											switchWheel.setAdapter(deleteAdapter);

											new Thread(new Runnable() {
												public void run() {
													while (deleteAdapter.getCount() < subcribeItems.size()) {
														try {
															Thread.sleep(5);
														} catch (InterruptedException e) {
															e.printStackTrace();
														}
													}
													mHandler.sendEmptyMessage(25);
												}
											}).start();
											// Removing row 0 also notifies the parent handler with
											// message 55.
											if (pos == 0) {
												FatherHander.sendMessage(FatherHander.obtainMessage(55));
											}
										}
									}
								});
						Dialog dialog = netBuilder.create();
						dialog.show();
						WindowManager.LayoutParams lp1 = dialog.getWindow().getAttributes();
						// The dialog is 600 x 350 on a 1920 x 1080 design. On 1280 x 720 it is 400
						// x 233.
						lp1.width = (int) (AliliveApplication.screenWidth / 1920f * 600);
						lp1.height = (int) (AliliveApplication.screenHeight / 1080f * 350);
						dialog.getWindow().setAttributes(lp1);

					} else {
						// Uses only the first entry of nowBackItems. It looks in that entry's
						// menuId list for the first channel whose title equals channelString, then
						// sends message 5 with that channel's numid. numid must parse as an int,
						// or Integer.valueOf throws.
						if (nowBackItems.size() != 0) {
							BackItem subcirbeItem = nowBackItems.get(0);

							ArrayList<Channel> al = sparseChannels.get(subcirbeItem.menuId);
							if (al != null) {
								for (Channel ch : al) {
									if (ch.title.equals(subcirbeItem.channelString)) {
										Message ms = FatherHander.obtainMessage();
										Bundle b = new Bundle();
										b.putInt("number", Integer.valueOf(ch.numid));
										ms.setData(b);
										ms.what = 5;
										FatherHander.sendMessage(ms);
										break;
									}
								}

							}

						}
					}
				}
			}
		};
		changeSourceKeyListener = new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					result = true;
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_UP:
						funWheel.smoothScrollBy(0, -switchWheelItemHeight);
						break;

					case KeyEvent.KEYCODE_DPAD_DOWN:
						funWheel.smoothScrollBy(0, switchWheelItemHeight);
						break;

					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:
						changeSource(v);
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						funLeft();
						break;

					case KeyEvent.KEYCODE_BACK:
					case KeyEvent.KEYCODE_BUTTON_A:
					case KeyEvent.KEYCODE_BUTTON_B:
					case KeyEvent.KEYCODE_ESCAPE:
						funLeft();
						break;

					case KeyEvent.KEYCODE_BUTTON_X:
					case KeyEvent.KEYCODE_BUTTON_Y:
						changeSource(v);
						break;
					default:
						break;
					}
				}
				return result;
			}
		};

		collectKeyListener = new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					result = true;
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_UP:
						funWheel.smoothScrollBy(0, -switchWheelItemHeight);
						break;

					case KeyEvent.KEYCODE_DPAD_DOWN:
						funWheel.smoothScrollBy(0, switchWheelItemHeight);
						break;

					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:
						collectClick(v);
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						funLeft();
						break;

					case KeyEvent.KEYCODE_BACK:
					case KeyEvent.KEYCODE_BUTTON_A:
					case KeyEvent.KEYCODE_BUTTON_B:
					case KeyEvent.KEYCODE_ESCAPE:
						funLeft();
						break;

					case KeyEvent.KEYCODE_BUTTON_X:
					case KeyEvent.KEYCODE_BUTTON_Y:
						collectClick(v);
						break;
					default:
						break;
					}
				}
				return result;
			}
		};

		// Only up and down move anything. Every other key-down is consumed and ignored.
		switchKeyListener = new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					result = true;
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_UP:
						switchWheel.smoothScrollBy(0, -switchWheelItemHeight);
						break;

					case KeyEvent.KEYCODE_DPAD_DOWN:
						switchWheel.smoothScrollBy(0, switchWheelItemHeight);
						break;
					default:
						break;
					}
				}
				return result;
			}
		};

		softSwitchKeyListener = new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					result = true;
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_UP:
						switchWheel.smoothScrollBy(0, -switchWheelItemHeight);
						break;

					case KeyEvent.KEYCODE_DPAD_DOWN:
						switchWheel.smoothScrollBy(0, switchWheelItemHeight);
						break;

					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:
						softClick(v);
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						switchLeft();
						break;

					case KeyEvent.KEYCODE_BACK:
					case KeyEvent.KEYCODE_BUTTON_A:
					case KeyEvent.KEYCODE_BUTTON_B:
					case KeyEvent.KEYCODE_ESCAPE:
						switchLeft();
						break;

					case KeyEvent.KEYCODE_BUTTON_X:
					case KeyEvent.KEYCODE_BUTTON_Y:
						softClick(v);
						break;
					default:
						break;
					}
				}
				return result;
			}
		};

		bootSwitchKeyListener = new View.OnKeyListener() {
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						boolean result = false;
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							result = true;
							switch (keyCode) {
							case KeyEvent.KEYCODE_DPAD_UP:
								switchWheel.smoothScrollBy(0, -switchWheelItemHeight);
								break;

							case KeyEvent.KEYCODE_DPAD_DOWN:
								switchWheel.smoothScrollBy(0, switchWheelItemHeight);
								break;

							case KeyEvent.KEYCODE_DPAD_CENTER:
							case KeyEvent.KEYCODE_ENTER:
								bootClick(v);
								break;
							case KeyEvent.KEYCODE_DPAD_LEFT:
								switchLeft();
								break;

							case KeyEvent.KEYCODE_BACK:
							case KeyEvent.KEYCODE_BUTTON_A:
							case KeyEvent.KEYCODE_BUTTON_B:
							case KeyEvent.KEYCODE_ESCAPE:
								switchLeft();
								break;

							case KeyEvent.KEYCODE_BUTTON_X:
							case KeyEvent.KEYCODE_BUTTON_Y:
								bootClick(v);
								break;
							default:
								break;
							}
						}
						return result;
					}
				};
		smartSwitchKeyListener = new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					result = true;
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_UP:
						switchWheel.smoothScrollBy(0, -switchWheelItemHeight);
						break;

					case KeyEvent.KEYCODE_DPAD_DOWN:
						switchWheel.smoothScrollBy(0, switchWheelItemHeight);
						break;

					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:
						smartClick(v);
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						switchLeft();
						break;

					case KeyEvent.KEYCODE_BACK:
					case KeyEvent.KEYCODE_BUTTON_A:
					case KeyEvent.KEYCODE_BUTTON_B:
					case KeyEvent.KEYCODE_ESCAPE:
						switchLeft();
						break;

					case KeyEvent.KEYCODE_BUTTON_X:
					case KeyEvent.KEYCODE_BUTTON_Y:
						smartClick(v);
						break;
					default:
						break;
					}
				}
				return result;
			}
		};

		aspectRatioKeyListener = new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					result = true;
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_UP:
						switchWheel.smoothScrollBy(0, -switchWheelItemHeight);
						break;

					case KeyEvent.KEYCODE_DPAD_DOWN:
						switchWheel.smoothScrollBy(0, switchWheelItemHeight);
						break;

					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:
						aspectratio(v);
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						switchLeft();
						break;

					case KeyEvent.KEYCODE_BACK:
					case KeyEvent.KEYCODE_BUTTON_A:
					case KeyEvent.KEYCODE_BUTTON_B:
					case KeyEvent.KEYCODE_ESCAPE:
						switchLeft();
						break;

					case KeyEvent.KEYCODE_BUTTON_X:
					case KeyEvent.KEYCODE_BUTTON_Y:
						aspectratio(v);
						break;
					default:
						break;
					}
				}
				return result;
			}

			private void aspectratio(View v) {
				SharedPreferences.Editor editor = sp.edit();
				int type = (Integer) v.getTag();
				// Any stored value above 1 counts as 1, so only 0 and 1 select a row. An option
				// with tag t sits at switchWheel child t + 3. For example, tag 0 is child 3 and
				// tag 1 is child 4.
				int spType = sp.getInt("aspectratio", 1);
				if (spType > 1)
					spType = 1;
				// The preference is written, the icons swapped and message 58 sent only when the
				// choice differs from the stored one.
				if (type != spType) {
					editor.putInt("aspectratio", type);
					editor.commit();

					((ImageView) ((RelativeLayout) switchWheel.getChildAt(type + 3)).getChildAt(0))
							.setImageResource(R.drawable.fun_select);
					((ImageView) ((RelativeLayout) switchWheel.getChildAt(spType + 3)).getChildAt(0))
							.setImageResource(R.drawable.fun_noselect);
					Message msg = FatherHander.obtainMessage(58);
					msg.arg1 = type;
					FatherHander.sendMessage(msg);
				}
			}
		};

		leftRightKeyListener = new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					result = true;
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_UP:
						switchWheel.smoothScrollBy(0, -switchWheelItemHeight);
						break;

					case KeyEvent.KEYCODE_DPAD_DOWN:
						switchWheel.smoothScrollBy(0, switchWheelItemHeight);
						break;

					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:
						leftRight(v);
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						switchLeft();
						break;

					case KeyEvent.KEYCODE_BACK:
					case KeyEvent.KEYCODE_BUTTON_A:
					case KeyEvent.KEYCODE_BUTTON_B:
					case KeyEvent.KEYCODE_ESCAPE:
						switchLeft();
						break;

					case KeyEvent.KEYCODE_BUTTON_X:
					case KeyEvent.KEYCODE_BUTTON_Y:
						leftRight(v);
						break;
					default:
						break;
					}
				}
				return result;
			}

			private void leftRight(View v) {
				SharedPreferences.Editor editor = sp.edit();
				int type = (Integer) v.getTag();
				// "leftright" defaults to true. Tag 1 stores false and marks child 4; tag 0 stores
				// true and marks child 3. Message 59 is sent only on an actual change.
				boolean leftType = sp.getBoolean("leftright", true);
				if (leftType && type == 1) {
					editor.putBoolean("leftright", false);
					editor.commit();

					((ImageView) ((RelativeLayout) switchWheel.getChildAt(4)).getChildAt(0))
							.setImageResource(R.drawable.fun_select);
					((ImageView) ((RelativeLayout) switchWheel.getChildAt(3)).getChildAt(0))
							.setImageResource(R.drawable.fun_noselect);

					FatherHander.sendEmptyMessage(59);
				} else if (!leftType && type == 0) {
					editor.putBoolean("leftright", true);
					editor.commit();
					((ImageView) ((RelativeLayout) switchWheel.getChildAt(3)).getChildAt(0))
							.setImageResource(R.drawable.fun_select);
					((ImageView) ((RelativeLayout) switchWheel.getChildAt(4)).getChildAt(0))
							.setImageResource(R.drawable.fun_noselect);
					FatherHander.sendEmptyMessage(59);
				}
			}
		};

		upDownKeyListener = new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					result = true;
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_UP:
						switchWheel.smoothScrollBy(0, -switchWheelItemHeight);
						break;

					case KeyEvent.KEYCODE_DPAD_DOWN:
						switchWheel.smoothScrollBy(0, switchWheelItemHeight);
						break;

					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:
						upDown(v);
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						switchLeft();
						break;

					case KeyEvent.KEYCODE_BACK:
					case KeyEvent.KEYCODE_BUTTON_A:
					case KeyEvent.KEYCODE_BUTTON_B:
					case KeyEvent.KEYCODE_ESCAPE:
						switchLeft();
						break;

					case KeyEvent.KEYCODE_BUTTON_X:
					case KeyEvent.KEYCODE_BUTTON_Y:
						upDown(v);
						break;
					default:
						break;
					}
				}
				return result;
			}

			private void upDown(View v) {
				SharedPreferences.Editor editor = sp.edit();
				int type = (Integer) v.getTag();
				// "updown" defaults to true, and its mapping is the reverse of "leftright". Tag 0
				// stores false and marks child 3; tag 1 stores true and marks child 4. Message 64
				// is sent only on a change.
				boolean downType = sp.getBoolean("updown", true);
				if (downType && type == 0) {
					editor.putBoolean("updown", false);
					editor.commit();

					((ImageView) ((RelativeLayout) switchWheel.getChildAt(3)).getChildAt(0))
							.setImageResource(R.drawable.fun_select);
					((ImageView) ((RelativeLayout) switchWheel.getChildAt(4)).getChildAt(0))
							.setImageResource(R.drawable.fun_noselect);

					FatherHander.sendEmptyMessage(64);
				} else if (!downType && type == 1) {
					editor.putBoolean("updown", true);
					editor.commit();
					((ImageView) ((RelativeLayout) switchWheel.getChildAt(4)).getChildAt(0))
							.setImageResource(R.drawable.fun_select);
					((ImageView) ((RelativeLayout) switchWheel.getChildAt(3)).getChildAt(0))
							.setImageResource(R.drawable.fun_noselect);
					FatherHander.sendEmptyMessage(64);
				}
			}
		};

		channelClick = new View.OnClickListener() {// 频道切换监听
					public void onClick(View v) {
						// This checks menuIds at menuIndex, which is the committed category. The
						// key listeners check selectType instead.
						if (menuIds.get(menuIndex) == 97 && userName.equals("")) {
							FatherHander.sendEmptyMessage(333);
						} else {
							int index = (Integer) v.getTag();
							// menuIndex takes the browsed category before the same-channel check.
							// Choosing the playing channel therefore still moves menuIndex, but it
							// sends nothing.
							menuIndex = selectType;
							// A channel whose numid equals the playing channel's numid is not
							// switched to again.
							if (list.get(index).numid.equals(mChannel.numid))
								return;
							// The title and index are stored before message 4 is posted, so the
							// mHandler case for message 4 can read currentTVName and
							// secondMenuIndex.
							currentTVName = list.get((Integer) v.getTag()).title;
							secondMenuIndex = index;
							mHandler.sendEmptyMessage(4);
						}
					}
				};
		funClick = new View.OnClickListener() {
			public void onClick(View v) {
				String[] s2 = mContext.getResources().getStringArray(R.array.switch_fun);
				AdapterForFunWheel funClickAdapter = new AdapterForFunWheel(mContext, s2, typeWheelItemWidth,
						typeWheelItemHeight, 0, true, switchKeyListener);
				switchWheel.setAdapter(funClickAdapter);
				switchWheel.setVisibility(View.VISIBLE);
			}
		};
		switchClick = new View.OnClickListener() {
			public void onClick(View v) {

			}
		};

		// defineList has one row per entry of menuIds, in the same order. A row index is therefore
		// also an index into menuIds, and its last row is defineList.size() - 1.
		defineList = new ArrayList<HashMap<String, String>>();
		for (Integer item : menuIds) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("text", menu.get(item));
			defineList.add(map);
		}
		typeAdapter = new AdapterForLinearLayout(mContext, defineList, R.layout.type_wheel_item,
				new String[] { "text" }, new int[] { R.id.type_item_text }, typeWheelItemWidth, typeWheelItemHeight,
				typeKeyListener);
		typeWheel.setAdapter(typeAdapter);

		String[] menuContent = mContext.getResources().getStringArray(R.array.menu_content);
		// The order of these drawables must follow the order of R.array.menu_content, because the
		// adapter pairs them by position.
		int[] menuRes = { R.drawable.function, R.drawable.channle_management, R.drawable.subcribe_logo,
				R.drawable.change_source, R.drawable.collect, R.drawable.user_center, R.drawable.app_center,
				R.drawable.qqbb, R.drawable.store };
		menuWheelAdapter = new AdapterForMenuWheel(mContext, menuContent,
				(int) (AliliveApplication.screenWidth / 1920f * 267), typeWheelItemHeight, menuRes, menuKeyListener);
		menuWheel.setAdapter(menuWheelAdapter);

		tv_number = (TextView) v.findViewById(R.id.selected_number);
		tv_number.setTypeface(typeFace);
		// Text sizes are multiples of AliliveApplication.frontSize, in dip.
		tv_number.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.frontSize * 60);
		sourceIndexText = (TextView) v.findViewById(R.id.media_control_source_index);
		sourceIndexText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.frontSize * 40);
		sourceIndexText.setLayoutParams(mediacontroller_number.getLayoutParams());
		sourceIndexText.setTypeface(typeFace);
		img_tk_icon_ali = (ImageView) findViewById(R.id.img_icon_ali);

		LinearLayout.LayoutParams img_tk_icon_aliPa = (LinearLayout.LayoutParams) img_tk_icon_ali.getLayoutParams();
		// Sizes are scaled from a 1920 x 1080 design. On 1280 x 720 the icon is 386 x 73. The left
		// and right margins also scale with screenHeight.
		img_tk_icon_aliPa.height = (int) (AliliveApplication.screenHeight / 1080f * 110);
		img_tk_icon_aliPa.width = (int) (AliliveApplication.screenWidth / 1920f * 580);
		img_tk_icon_aliPa.rightMargin = (int) (AliliveApplication.screenHeight / 1080f * 50);
		img_tk_icon_aliPa.leftMargin = (int) (AliliveApplication.screenHeight / 1080f * 50);
		img_tk_icon_aliPa.bottomMargin = (int) (AliliveApplication.screenHeight / 1080f * 8);
		img_tk_icon_ali.setLayoutParams(img_tk_icon_aliPa);

		// 确定
		tv_tk_ok = (TextView) v.findViewById(R.id.text_tk_ok);
		tv_tk_ok.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.frontSize * 20);
		img_tk_ok = (ImageView) findViewById(R.id.img_tk_ok);
		LinearLayout.LayoutParams img_tk_okPa = (LinearLayout.LayoutParams) img_tk_ok.getLayoutParams();
		img_tk_okPa.height = (int) (AliliveApplication.screenHeight / 1080f * 45);
		img_tk_okPa.width = (int) (AliliveApplication.screenWidth / 1920f * 45);
		img_tk_ok.setLayoutParams(img_tk_okPa);
		// 菜单
		tv_tk_menu = (TextView) findViewById(R.id.text_tk_menu);
		tv_tk_menu.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.frontSize * 20);
		img_tk_menu = (ImageView) findViewById(R.id.img_tk_menu);
		LinearLayout.LayoutParams img_tk_menuPa = (LinearLayout.LayoutParams) img_tk_menu.getLayoutParams();
		img_tk_menuPa.height = (int) (AliliveApplication.screenHeight / 1080f * 45);
		img_tk_menuPa.width = (int) (AliliveApplication.screenWidth / 1920f * 45);
		img_tk_menu.setLayoutParams(img_tk_menuPa);

		// 返回
		tv_tk_rl = (TextView) findViewById(R.id.text_tk_rl);
		tv_tk_rl.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.frontSize * 20);
		img_tk_rl = (ImageView) findViewById(R.id.img_tk_rl);
		LinearLayout.LayoutParams img_tk_rlPa = (LinearLayout.LayoutParams) img_tk_rl.getLayoutParams();
		img_tk_rlPa.height = (int) (AliliveApplication.screenHeight / 1080f * 45);
		img_tk_rlPa.width = (int) (AliliveApplication.screenWidth / 1920f * 45);
		img_tk_rl.setLayoutParams(img_tk_rlPa);

		tv_info_num = (TextView) v.findViewById(R.id.infor_number);
		tv_info_num.setTypeface(typeFace);
		tv_info_num.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.frontSize * 25);
		tv_info_name = (TextView) v.findViewById(R.id.infor_name);
		tv_info_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.frontSize * 25);
		info_playing = (TextView) v.findViewById(R.id.infor_playing);
		infoNextPlay = (TextView) v.findViewById(R.id.infor_next_play);
		info_playing.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.frontSize * 24);
		infoNextPlay.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.frontSize * 24);

		dianbotime = (DigitalClockAli) v.findViewById(R.id.dianbo_time);
		DigitalClock dc = (DigitalClock) v.findViewById(R.id.mediacontrol_digitalclock);
		dc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.frontSize * 25);

		if (sparseChannels != null) {
			// The static list is replaced by the committed menu's channel list, so other holders
			// of MediaControllerTV.list see it too. userList falls back to a new empty list when
			// UserIndex has no entry.
			list = sparseChannels.get(menuIds.get(menuIndex));
			if (sparseChannels.get(UserIndex) != null)
				userList = sparseChannels.get(UserIndex);
			else
				userList = new ArrayList<Channel>();
		}
		// Handles direct channel-number entry. Digits are taken on key-up and appended only while
		// the text is shorter than 3 characters, so at most 3 digits are kept.
		tv_number.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = true;
				if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						String number = tv_number.getText().toString();
						if (number.length() < 3) {
							// Each digit removes the pending message 16 and queues a new one 3000
							// ms later. The timeout therefore runs from the last digit typed.
							mHandler.removeMessages(16);
							if ((keyCode - KeyEvent.KEYCODE_0) >= 0 && (keyCode - KeyEvent.KEYCODE_0) <= 9) {
								tv_number.setText(number + (keyCode - KeyEvent.KEYCODE_0));
							}

							mHandler.sendMessageDelayed(mHandler.obtainMessage(16), 3000);
						}
					}
				} else if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
						&& event.getAction() == KeyEvent.ACTION_UP) {
					String number = tv_number.getText().toString();
					// Only text of digits, shorter than 4 characters, is sent as message 5 with
					// "number". Anything else sends message 19.
					if (TextUtils.isDigitsOnly(number) && number.length() < 4) {
						Message ms = FatherHander.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("number", Integer.valueOf(number));
						ms.setData(b);
						ms.what = 5;
						FatherHander.sendMessage(ms);
					} else {
						FatherHander.sendEmptyMessage(19);
					}
					// Submit and Back both clear the number and hide its box, so the next digit
					// starts a new entry.
					mShowing = false;
					tv_number.setText("");
					mediacontroller_number.setVisibility(View.GONE);
				} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					tv_number.setText("");
					mShowing = false;
					mediacontroller_number.setVisibility(View.GONE);
				} else {
					// Keys not handled here return false and pass on to other handlers.
					result = false;
				}
				return result;
			}
		});

	}

}

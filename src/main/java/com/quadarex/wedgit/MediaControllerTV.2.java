package com.quadarex.wedgit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.quadarex.api.LuaJsonResult;
import com.quadarex.bean.Back;
import com.quadarex.bean.BackItem;
import com.quadarex.bean.Channel;
import com.quadarex.bean.LunBoItem;
import com.quadarex.bean.SelfBuiltItem;
import com.quadarex.bitmapcache.ImageFetcher;
import com.quadarex.database.SqlLiteHelp;
import com.quadarex.util.AesDecrypt;
import com.quadarex.util.NetSpeedSupervisor;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

import evdetor.com.R;

/**
 * Controller overlay for TV playback. It holds the menu, channel, program and function wheels,
 * reports the user's choices to FatherHander as messages, and refreshes a network speed label
 * every second.
 */
public class MediaControllerTV extends FrameLayout {

	private View view;
	private LinearLayout mediacontroller_number = null;
	public int width = 0;
	public int height = 0;

	private WheelLinearLayout menuWheel;   //滚轮
	private WheelLinearLayout switchWheel;  //滚轮
	private WheelLinearLayout funWheel;
	private WheelLinearLayout programWheel;
	private WheelLinearLayout channelWheel;

	private ImageView Customimg;
	private ListView Yppllist;
	private Context mContext;
	private Handler FatherHander;
	private TextView tv_number;
	private TextView stopText;
	private TextView sourceIndexText;
	public static int menuIndexali = 0;
	public static int secondMenuIndexali = 0;
	private int menuIndex = 0;
	private int lunBoIndex = 0;
	private int secondMenuIndex = 0;
	private SqlLiteHelp sqlLiteHelp;
	BitmapUtils bitmapUtils;

	private SparseArray<ArrayList<Channel>> sparseChannels = null;
	private HashMap<String, ArrayList<LunBoItem>> lunBoMap = null;
	private HashMap<String, ArrayList<SelfBuiltItem>> selfBuiltMap = null;
	private ArrayList<LunBoItem> lunBoList;
	private ArrayList<Integer> menuIds = null;
	private HashMap<Integer, String> menu = null;
	private String server;

	private boolean mShowing = false;
	private boolean tyLR = false;
	private NetSpeedSupervisor mSupervisor;

	private ProgressBar programBar;
	private ProgressBar programProgressBar;
	private String playingEpg;
	private String nextEpg;
	private String userName = "";
	private TextView infoNextPlay;
	public static boolean programWheelLR = false;
	private boolean dianboFlag;
	private int dianbo_iv;
	private int typeWheelItemHeight;
	private SharedPreferences sp;
	private String currentTVName;
	private Back backList;
	private ArrayList<BackItem> backItemList;
	private int todaySize;
	private boolean programLoadFlag = false;
	private int sourceIndex;
	private ArrayList<BackItem> nowBackItems = new ArrayList<BackItem>();
	private OnHiddenListener mHiddenListener;
	private ImageFetcher mImageFetcher;
	private ExecutorService lunboExecutorService = Executors
			.newSingleThreadExecutor();


	private HashMap<String, String> luaContent = new HashMap<String, String>();

	private String tvIdEpgInfo = "";
	private String suffixEpgInfo = "";

	public MediaControllerTV(Context context, AttributeSet attrs) {
		super(context, attrs);
		sp = context.getSharedPreferences("alilive",
				Context.MODE_PRIVATE);
		initController(context);
	}

	private boolean initController(Context context) {
		mContext = context;
		//视频本地播放信息记录
		sqlLiteHelp = SqlLiteHelp.getInstance(mContext);
		bitmapUtils = new BitmapUtils(context);
		return true;
	}

	/**
	 * 显示控件
	 * 
	 * @param width
	 * @param height
	 */
	public void initView(int width, int height) {
		this.width = width;
		this.height = height;
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = mInflater.inflate(R.layout.mediacontroller_tv, this);
		initPartView(view);
		// mRun reposts itself every second for as long as the handler lives and reads mSupervisor,
		// so mSupervisor must be set before the first tick.
		mHandler.postDelayed(mRun, 1000);
	}

	public void setSourceIndex(int sourceIndex) {
		// Callers pass a one-based source number and it is stored zero-based, so passing 1 stores
		// 0.
		this.sourceIndex = sourceIndex - 1;

		Log.e("lulu", "aaaa-" + this.sourceIndex);
	}

	public void setDianboFlag(boolean dianboFlag) {
		this.dianboFlag = dianboFlag;
	}

	public void setUserName(String name) {
		this.userName = name;
	}

	public void initContorl(SparseArray<ArrayList<Channel>> channels, HashMap<String, ArrayList<LunBoItem>> lunBoMap,
			HashMap<String, ArrayList<SelfBuiltItem>> selfBuiltMap, String server, ArrayList<Integer> menuIds,
			HashMap<Integer, String> menu, Handler handler, int menuId, int secondMenuId, ImageFetcher imageFetcher,
			HashMap<String, String> map) {
		try {
			// Either path copies only the key-to-list mapping. The fallback puts the caller's own
			// list objects into the new SparseArray.
			sparseChannels = channels.clone();
		} catch (NoSuchMethodError e) {
			// SparseArray.clone() is missing on older platforms, copy by hand
			sparseChannels = new SparseArray<ArrayList<Channel>>();
			for (int i = 0; i < channels.size(); i++) {
				int key = channels.keyAt(i);
				sparseChannels.append(key, channels.get(key));
			}
		}
		this.lunBoMap = lunBoMap;
		this.selfBuiltMap = selfBuiltMap;
		this.menuIds = menuIds;
		this.menu = menu;
		this.server = server;
		FatherHander = handler;
		menuIndex = menuId;
		menuIndexali = menuId;
		secondMenuIndex = secondMenuId;
		secondMenuIndexali = secondMenuId;
		mImageFetcher = imageFetcher;
		// menuId is a position in menuIds, not a menu id; a position outside menuIds throws here.
		currentTVName = menu.get(menuIds.get(menuId));
		luaContent = map;
		// view is only set by initView, so initView must run before this call.
		initControllerView(view);
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case 4:
					// The static copies are updated before the parent is told, so code reading
					// menuIndexali sees the new choice.
					menuIndexali = menuIndex;
					secondMenuIndexali = secondMenuIndex;
					Message ms = FatherHander.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putInt("menuIndex", menuIndex);
					bundle.putInt("secondMenuIndex", secondMenuIndex);
					ms.setData(bundle);
					ms.what = 4;
					hideSourceIndex();
					FatherHander.sendMessage(ms);
					break;
				case 10:
					if (mHiddenListener != null) {
						mHiddenListener.onHidden();
					}
					break;
				case 11:
					try {
						if (!nextEpg.equals(mContext.getResources()
								.getString(R.string.actual))) {
							DateFormat df = new SimpleDateFormat("HH:mm");
							Date date = new Date();
							String systemTime = df.format(date).toString();
							String[] s1 = playingEpg.substring(0, 5).split(":");
							String[] s2 = nextEpg.substring(0, 5).split(":");
							String[] s3 = systemTime.split(":");
							// Only the next time is checked for digits. A bad playing time throws
							// NumberFormatException, which the catch below only logs.
							if (TextUtils.isDigitsOnly(s2[0]) && TextUtils.isDigitsOnly(s2[1])) {
								// playTime is a float so the division below is not integer
								// division. Example: playing 20:00 (1200), next 21:00 (1260), now
								// 20:30 (1230) gives 30 / 60 * 100 = 50.
								float playTime = Integer.parseInt(s1[0]) * 60
										+ Integer.parseInt(s1[1]);
								int nextTime = Integer.parseInt(s2[0]) * 60
										+ Integer.parseInt(s2[1]);
								int nowTime = Integer.parseInt(s3[0]) * 60
										+ Integer.parseInt(s3[1]);
								int t = (int) (((nowTime - playTime) / (nextTime - playTime)) * 100);
								// Once the current slot has run out, the EPG is fetched again on a
								// new thread instead of moving the bar.
								if (t < 100) {
									programBar.setProgress(t);
								} else {
									/**
									 *  开启子线程
									 */
									InfoEpgThread epgInfoThread = new InfoEpgThread(tvIdEpgInfo, suffixEpgInfo);
									epgInfoThread.start();

								}
							}
						}
					} catch (Exception e) {
						Log.e("e", "网络错误");
					}
					break;
				case 12:
					if (playingEpg != null && !playingEpg.equals("")) {
						setPlayingEpg(playingEpg);
					} else {
						setPlayingEpg(mContext.getResources().getString(
								R.string.epg_no));
					}
					infoNextPlay.setText(nextEpg);
					// The bar is reset first so it shows 0 if the times cannot be parsed. Unlike
					// message 11, the result is not capped at 100.
					programBar.setProgress(0);
					try {
						if (!nextEpg.equals(mContext.getResources()
								.getString(R.string.actual))) {
							DateFormat df = new SimpleDateFormat("HH:mm");
							Date date = new Date();
							String systemTime = df.format(date).toString();
							String[] s1 = playingEpg.substring(0, 5).split(":");//播放时间
							String[] s2 = nextEpg.substring(0, 5).split(":");//下一时间
							String[] s3 = systemTime.split(":");//当前时间
							if (TextUtils.isDigitsOnly(s2[0])
									&& TextUtils.isDigitsOnly(s2[1])) {
								float playTime = Integer.parseInt(s1[0]) * 60
										+ Integer.parseInt(s1[1]);
								int nextTime = Integer.parseInt(s2[0]) * 60
										+ Integer.parseInt(s2[1]);
								int nowTime = Integer.parseInt(s3[0]) * 60
										+ Integer.parseInt(s3[1]);
								int t = (int) (((nowTime - playTime) / (nextTime - playTime)) * 100);
								programBar.setProgress(t);
							}
						}
					} catch (Exception e) {
						Log.e("e", "网络错误");
					}
					break;
				case 13:
					programLoadFlag = false;
					// A result is applied only while the loading spinner is still visible, so a
					// load that finishes after the panel has closed is dropped.
					if (programProgressBar.getVisibility() == View.VISIBLE) {
						programProgressBar.setVisibility(View.GONE);
						if (msg.arg1 == 1) {
							channelRight(true);
						} else {
							showProgram(true);
						}

					}
					break;
				case 22:
					programWheelLR = false;
					tyLR = false;
					if (!Customimg.isShown()) {
						Log.e("TIME_HIDE", "TIME_HIDE 自动删除");
						if (Yppllist.getVisibility() == View.VISIBLE) {
							Yppllist.setSelector(R.drawable.back_hover_null);
						}

						if (sourceIndexText != null
								&& sourceIndexText.getVisibility() == View.VISIBLE) {
							sourceIndexText.setVisibility(View.GONE);
						}
						// Auto-hide closes one layer per pass and posts itself again after 250 ms
						// until every wheel is gone, then hides the whole controller.
						if (menuWheel.getVisibility() == View.GONE
								&& funWheel.getVisibility() == View.GONE
								&& switchWheel.getVisibility() == GONE) {
							if (programWheel.getVisibility() != View.GONE) {
								programLeft();
								mHandler.sendEmptyMessageDelayed(22, 250);
								return;
							}
							hide(false);
							if (Customimg.isShown()) {
								Customimg.setVisibility(GONE);
							}

						} else {
							if (switchWheel.getVisibility() != View.GONE) {
								switchLeft();
								mHandler.sendEmptyMessageDelayed(22, 250);
								return;
							}
							if (funWheel.getVisibility() != View.GONE) {
								funLeft();
								mHandler.sendEmptyMessageDelayed(22, 250);
								return;
							}
							hideMenu();
						}
						break;
					}
					// falls through to 14 while Customimg is shown
				case 14:
					programLoadFlag = false;
					if (programProgressBar.getVisibility() == View.VISIBLE) {
						programProgressBar.setVisibility(View.GONE);
						backItemList = new ArrayList<BackItem>();
						// backList needs at least two day lists. Day 0 comes first and todaySize
						// marks where day 1 starts in backItemList.
						if (backList != null && backList.backList != null
								&& backList.backList.size() >= 2) {
							backItemList.clear();
							backItemList.addAll(backList.backList.get(0));
							backItemList.addAll(backList.backList.get(1));
							todaySize = backList.backList.get(0).size();
						}
						showProgram(false);
					}
					break;
				case 16:
					if (tv_number.getText().toString().length() != 0) {
						Message ms2 = FatherHander.obtainMessage();
						String num = tv_number.getText().toString();
						// Only one to three digits are sent as a channel number, for example "123"
						// becomes 123. "1234" or non-digits send message 19 instead. Empty input
						// does nothing.
						if (TextUtils.isDigitsOnly(num) && num.length() < 4) {
							Bundle b2 = new Bundle();
							b2.putInt("number", Integer.valueOf(num));
							ms2.setData(b2);
							ms2.what = 5;
							FatherHander.sendMessage(ms2);

						} else {
							ms2.what = 19;
							FatherHander.sendMessage(ms2);
						}
						mShowing = false;
						tv_number.setText("");
						mediacontroller_number.setVisibility(View.GONE);
					}
					break;
				case 20:
					showMenu();
					break;
				case 24:
					switch (msg.arg1) {
						case 1:
							channelWheel.setCurrentPos(3);
							break;
						case 2:
							programWheel.setCurrentPos(3);
							break;
						case 3:
							funWheel.setCurrentPos(3);
							break;
						case 4:
							switchWheel.setCurrentPos(3);
							break;
						// Codes 4 and 5 both reset the switch wheel.
						case 5:
							switchWheel.setCurrentPos(3);
							break;
					}
					break;
				case 25:
					switchWheel.setCurrentPos(3);
					break;
				case 26:
					ImageView image = (ImageView) msg.obj;
					if (msg.arg1 == 1) {
						image.setImageResource(R.drawable.subscribe_icon);

					} else if (msg.arg1 == 2) {
						Log.e("msg", msg.obj + "");
						image.setImageResource(R.drawable.subscribe_icon_hover);

					}
					break;

				case 133:
					fileDialogShow();
					FatherHander.sendEmptyMessage(477);
					programLeft();
					break;
				case 424:
					// Scrolls so item dianbo_iv lands on position 3. For example, 1 scrolls up by
					// two item heights, 5 scrolls down by two, and 3 does not scroll.
					if (dianbo_iv < 3) {
						programWheel.smoothScrollByZIBO(0, -typeWheelItemHeight * (3 - dianbo_iv), dianbo_iv);
					} else if (dianbo_iv > 3) {
						programWheel.smoothScrollByZIBO(0, typeWheelItemHeight * (dianbo_iv - 3), dianbo_iv);
					}
					break;
				case 27:
					nowBackItems.clear();
					break;
				case 28:
					switch (msg.arg1) {
						case 2: {
							File apkfile = new File(mContext.getFilesDir().toString()
									+ "/" + "qipotv", "亲亲宝贝.apk");
							// Nothing happens when the package file is absent.
							if (apkfile.exists()) {
								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setDataAndType(Uri.parse("file://"
										+ apkfile.toString()), "application/vnd.android.package-archive");
								mContext.startActivity(i);
							}
							break;
						}
						case 3: {
							File storeApkfile = new File(mContext.getFilesDir().toString()
									+ "/" + "qipotv", "奇珀市场.apk");
							if (storeApkfile.exists()) {
								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setDataAndType(Uri.parse("file://"
										+ storeApkfile.toString()), "application/vnd.android.package-archive");
								mContext.startActivity(i);
							}
							break;
						}
					}
					break;
			}
		}

	};

	Runnable mRun = new Runnable() {

		@Override
		public void run() {
			stopText.setText((mSupervisor.getCurNetSpeed()) + " KB/S");
			mHandler.postDelayed(mRun, 1000);
		}
	};

	private Runnable lunboRunnable = new Runnable() {

		@Override
		public void run() {
			// The single-thread executor runs URL lookups one at a time in request order.
			// lunBoIndex is read when the task runs, not when it is posted.
			lunboExecutorService.execute(new Thread() {
				@Override
				public void run() {
					String[] lunBoUrl;
					LunBoItem item = lunBoList.get(lunBoIndex);
					File luaFile = new File(mContext.getFilesDir(), item.sourceFrom + ".lua");

					if (luaFile.exists()) {

						/**
						 * 	luaContent 缓存 避免每次都遍历
						 */
						String content;
						// Decrypted scripts are kept per sourceFrom, so each file is decrypted
						// only once while this map lives.
						if (luaContent.containsKey(item.sourceFrom)) {
							content = luaContent.get(item.sourceFrom);
						} else {
							File file = new File(mContext.getFilesDir(), item.sourceFrom + ".lua");
							content = AesDecrypt.decrypt(file.getAbsolutePath());
							luaContent.put(item.sourceFrom, content);
						}
						LuaState L = LuaStateFactory.newLuaState();
						L.openLibs();
						L.LdoString(content);
						// The script must define getByUrl, which takes the item URL and returns
						// one value.
						LuaObject func = L.getLuaObject("getByUrl");
						Object[] result = null;
						try {
							result = func.call(
									new Object[]{item.url}, 1);
						} catch (LuaException e) {
							e.printStackTrace();
						}
						// A failed call, an empty result or an empty parsed path all send a null
						// url array to the parent.
						if (result == null || result.length == 0
								|| result[0] == null) {
							lunBoUrl = null;
						} else {
							String path = LuaJsonResult
									.getUtl(result[0].toString());
							if (path.equals("")) {
								lunBoUrl = null;
							} else {
								lunBoUrl = new String[]{path};
							}
						}
					} else {
						// Without a script for this source, the item URL is played as is.
						lunBoUrl = new String[]{item.url};
					}
					Bundle b = new Bundle();
					b.putStringArray("url", lunBoUrl);
					b.putString("name", item.title);
					Log.e("current", item.title);
					Message m = new Message();
					m.setData(b);
					// Message 41 carries "url", which may be null, and "name" to the parent
					// handler.
					m.what = 41;
					FatherHander.sendMessage(m);

				}
			});

		}
	};
}

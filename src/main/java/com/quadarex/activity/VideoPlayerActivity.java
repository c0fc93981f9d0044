package com.quadarex.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.cyberplayer.core.BVideoView;
import com.quadarex.api.LunBoListDownloadPullParser;
import com.quadarex.api.SearchSelfXmlPullParser;
import com.quadarex.api.SelfBuiltListDownloadPullParser;
import com.quadarex.api.TvListDownloadPullParser;
import com.quadarex.api.VipListDownloadPullParser;
import com.quadarex.api.YpplListXmlParser;
import com.quadarex.bean.BackItem;
import com.quadarex.bean.Channel;
import com.quadarex.bean.LunBoItem;
import com.quadarex.bean.SelfBuiltItem;
import com.quadarex.bean.TvList;
import com.quadarex.bean.update;
import com.quadarex.bitmapcache.ImageCache;
import com.quadarex.bitmapcache.ImageFetcher;
import com.quadarex.database.SqlLiteHelp;
import com.quadarex.service.PlayerService;
import com.quadarex.service.PushService;
import com.quadarex.service.VideoPlayerService;
import com.quadarex.thread.AdDownloadThread;
import com.quadarex.thread.LunBoXmlFileDownloadThread;
import com.quadarex.thread.SelfBuiltXmlFileDownloadThread;
import com.quadarex.thread.VipXmlFileDownloadThread;
import com.quadarex.thread.XmlFileDownloadThread;
import com.quadarex.thread.stopMediaPlayer;
import com.quadarex.util.AdDownloadManager;
import com.quadarex.util.AliliveApplication;
import com.quadarex.util.Constant;
import com.quadarex.util.NetSpeedSupervisor;
import com.quadarex.util.ReadDocument;
import com.quadarex.util.UpdateManager;
import com.quadarex.wedgit.AboutAlertDialog;
import com.quadarex.wedgit.BackAlertDialog;
import com.quadarex.wedgit.DianboMediaControllerTV;
import com.quadarex.wedgit.MediaControllerTV;
import com.quadarex.wedgit.MyAlertDialog_App;
import com.quadarex.wedgit.MyAlertDialog_File;
import com.quadarex.wedgit.MyAlertDialog_Serach;
import com.quadarex.wedgit.MyAlertDialog_Subcribe;
import com.quadarex.wedgit.MyAlertDialog_Update;
import com.quadarex.wedgit.MyAlertDialog_User;
import com.quadarex.wedgit.VideoViewTV;

import java.io.File;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import evdetor.com.R;

/**
 * The player: loads the channel lists, builds the overlay, plays the chosen channel through
 * VideoPlayerService, and answers what the widgets send to its handler.
 */
public class VideoPlayerActivity extends Activity {
	/** False while a menu dialog is open: keys are then left to the dialog. */
	public static boolean cdbool = true;
	public static int Aliuid;
	public static int luajsonresult = 1;
	public static int displayWidth, displayHeight;
	public static DianboMediaControllerTV mDianboMediaControllerTV;
	public static String shopp = "";
	public static boolean dianboshowtime;
	public static boolean isPlayOK;
	public static int back_dialog;
	public static boolean back_dialog_bl;
	public static boolean timeshow = true;
	public static int stopcurr = 0;
	public static boolean isoversourec = true;

	/** The ids added after the main list's own, in order; 98 (user channels) must stay last. */
	private static final int[] EXTRA_MENUS = { 102, 97, 101, 98 };

	private VideoViewTV mVideoView;
	private BVideoView mBVideoView;
	private MediaControllerTV mMediaControllerTV;
	private VideoPlayerService playerService;
	private SqlLiteHelp db;
	private SharedPreferences sp;
	private ImageFetcher imageFetcher;
	private final SparseArray<ArrayList<Channel>> sparse = new SparseArray<ArrayList<Channel>>();
	private final ArrayList<Integer> menuIds = new ArrayList<Integer>();
	private final HashMap<Integer, String> menu = new HashMap<Integer, String>();
	private String server = "";
	private HashMap<String, ArrayList<LunBoItem>> lunBoMap = new HashMap<String, ArrayList<LunBoItem>>();
	private HashMap<String, ArrayList<SelfBuiltItem>> selfBuiltMap = new HashMap<String, ArrayList<SelfBuiltItem>>();
	private final HashMap<String, String> luaContent = new HashMap<String, String>();
	private Channel current;
	private int sourceNo = 1;
	private boolean listsReady, selfBuiltDone, chainDone;
	private String pendingName, backTitle, lastLunBoIndex, lastLunBoChannelId;
	private boolean syncing;
	private BackItem reminder;
	private Bitmap adImage;
	private MyAlertDialog_File fileDialog;
	private MyAlertDialog_User userDialog;
	private int pendingMenuId;

	/**
	 * A channel chosen before the bind finished is started here, since play skipped the service
	 * then.
	 */
	private final ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			playerService = ((VideoPlayerService.MyBinder) service).getService();
			playerService.setVideoView(mVideoView);
			if (current != null) {
				play(current, sourceNo);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			playerService = null;
		}
	};

	/** The remote control (PlayerService) names a channel to play. */
	private final BroadcastReceiver remoteReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The name waits in pendingName until the lists are in; playPending clears it.
			pendingName = intent.getStringExtra("name");
			pendingMenuId = intent.getIntExtra("menuId", 0);
			playPending();
		}
	};

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.DOWNLOAD_COMPLETE:
				listDownloaded(msg.arg1);
				break;
			case 4:
				mMediaControllerTV.setDianboFlag(false);
				mDianboMediaControllerTV.setVisibility(View.GONE);
				play(MediaControllerTV.list.get(msg.getData().getInt("secondMenuIndex")), 1);
				break;
			case Constant.PLAY_SELECT:
				playNumber(msg.getData().getInt("number"));
				break;
			case Constant.FORMAT:
				Toast.makeText(VideoPlayerActivity.this, R.string.no_channel, Toast.LENGTH_SHORT).show();
				break;
			case Constant.CHANGE_SOURCE:
				// In the carousel the source is a quality of the resolved episode, which is resolved again.
				if (MediaControllerTV.islunbo && lastLunBoIndex != null) {
					// The chosen quality must be set before lunboRecordClick resolves the episode.
					luajsonresult = msg.arg1;
					mMediaControllerTV.lunboRecordClick(lastLunBoIndex, false, lastLunBoChannelId);
				} else if (current != null) {
					mMediaControllerTV.showSourceIndex(msg.arg1);
					play(current, msg.arg1);
				}
				break;
			case Constant.RELOAD:
				if (current != null) {
					play(current, sourceNo);
				}
				break;
			case 0x0110:
				finish();
				break;
			case Constant.PLAY_TYPE:
				boolean soft = sp.getBoolean("issoft", false);
				mDianboMediaControllerTV.setSoftFlag(soft);
				showPlayer(soft);
				if (current != null) {
					play(current, sourceNo);
				}
				break;
			case Constant.CHANGE_ASPECT_RATIO:
				mVideoView.setVideoLayout(msg.arg1);
				break;
			case Constant.COLLECT:
				// arg1 1 adds the current channel if it is not collected yet; 2 removes it.
				if (msg.arg1 == 1 && !db.hasTv(current.id)) {
					db.insert(current);
				} else if (msg.arg1 == 2) {
					db.delete(current.id);
				}
				break;
			case Constant.LONG_COLLECT:
				Channel pressed = (Channel) msg.obj;
				if (!db.hasTv(pressed.id)) {
					db.insert(pressed);
				}
				break;
			case Constant.FILE:
				fileDialog = new MyAlertDialog_File(VideoPlayerActivity.this, R.style.dialog, handler);
				fileDialog.show();
				break;
			case Constant.FILESCAN:
				fileDialog = new MyAlertDialog_File(VideoPlayerActivity.this, R.style.dialog, handler, true, handler);
				fileDialog.show();
				if (MediaControllerTV.dlg != null) {
					MediaControllerTV.dlg.dismiss();
				}
				break;
			case Constant.FILESCANE:
				fileDialog.dismiss();
				Toast.makeText(VideoPlayerActivity.this, R.string.no_file, Toast.LENGTH_SHORT).show();
				break;
			case Constant.CUSTOM:
				ArrayList<Channel> read = ReadDocument.readDocument(VideoPlayerActivity.this, msg.getData().getString("path"));
				for (int i = 0; read != null && i < read.size(); i++) {
					db.insertNativeCollect(read.get(i));
				}
				loadUserChannels();
				MediaControllerTV.islistadd = MediaControllerTV.islistadds = 0;
				mMediaControllerTV.refushList(sparse);
				if (fileDialog != null) {
					fileDialog.dismiss();
				}
				break;
			case Constant.USER_LIST_CHANGE:
				if (msg.arg1 == 3) {
					// arg1 3 deletes the one channel whose id parses as an int; any other value
					// clears all user channels.
					db.DeleteNativeCollect(Integer.parseInt(((Channel) msg.obj).id));
				} else {
					db.clearNativeCollect();
				}
				loadUserChannels();
				if (msg.arg1 == 3) {
					mMediaControllerTV.refushUserDeletcList(sparse, 1);
				} else {
					mMediaControllerTV.refushList(sparse);
				}
				break;
			case Constant.LUNBO_LOADING:
			case Constant.BACK_LOADING:
				// Only the first URL is played.
				String[] urls = msg.getData().getStringArray("url");
				if (urls == null || urls.length == 0) {
					Toast.makeText(VideoPlayerActivity.this, R.string.play_failed, Toast.LENGTH_SHORT).show();
				} else {
					mMediaControllerTV.setDianboFlag(true);
					mDianboMediaControllerTV.setVisibility(View.VISIBLE);
					// The back title comes from the BACK_WAIT message sent before.
					mDianboMediaControllerTV.setName(msg.what == Constant.BACK_LOADING ? backTitle : msg.getData().getString("name"));
					if (playerService != null) {
						playerService.playVideo(urls[0], 1, 1);
					}
				}
				break;
			case Constant.LUNBO_WAIT:
				mMediaControllerTV.showstop();
				break;
			case Constant.BACK_WAIT:
				backTitle = msg.getData().getString("backTitle");
				mMediaControllerTV.showstop();
				break;
			case Constant.LUNBO_NAME:
				Bundle b = msg.getData();
				lastLunBoIndex = b.getString("lunBoIndex");
				lastLunBoChannelId = b.getString("lunBoChannelIndex.id");
				Channel item = new Channel();
				item.id = b.getString("id");
				item.numid = b.getString("numid");
				item.title = b.getString("name");
				// The history marks an on-demand item; its carousel index and channel id are kept
				// in icon and epg.
				item.tvId = "dianbo";
				item.icon = lastLunBoIndex;
				item.epg = lastLunBoChannelId;
				db.insertrecod(item);
				break;
			case Constant.EXIT_DIANBO:
				mDianboMediaControllerTV.setVisibility(View.GONE);
				mMediaControllerTV.setDianboFlag(false);
				play(current, sourceNo);
				break;
			case Constant.START_ALARM:
			case Constant.CANCEL_ALARM:
				scheduleNext();
				break;
			case Constant.USER_DIALOG:
				userDialog = new MyAlertDialog_User(VideoPlayerActivity.this, R.style.dialog, handler,
						VideoPlayerActivity.this);
				userDialog.show();
				String user = sp.getString("username", "");
				if (user.equals("")) {
					userDialog.setKey("");
				} else {
					userDialog.setName(user);
				}
				break;
			case Constant.UNBINDING:
				sp.edit().remove("username").commit();
				mMediaControllerTV.setUserName("");
				userDialog.setKey("");
				break;
			case Constant.SYN:
				syncing = true;
				// Runs the download chain again from the main list; because listsReady stays true,
				// buildMenus refreshes the overlay instead of building it.
				selfBuiltDone = chainDone = false;
				new XmlFileDownloadThread(Constant.url_tv_new, false, VideoPlayerActivity.this, handler).start();
				break;
			case 60:
				new MyAlertDialog_App(VideoPlayerActivity.this).show();
				break;
			case Constant.VIPDIALOG:
				Toast.makeText(VideoPlayerActivity.this, R.string.vip_need_user, Toast.LENGTH_LONG).show();
				break;
			case Constant.AD_DOWNLOAD_COMPELETE:
				// Null when the file is absent; play shows the ad only when this is non-null.
				adImage = BitmapFactory.decodeFile(getFilesDir() + "/ad/ad0.png");
				break;
			case 61:
				Toast.makeText(VideoPlayerActivity.this, sp.getString("tiptitle", ""), Toast.LENGTH_LONG).show();
				break;
			case Constant.UPDATE_LUA_CONTENT:
				if (playerService != null) {
					playerService.clearLuaContent();
				}
				// Dropped from luaContent, the map that the overlay shares.
				luaContent.remove((String) msg.obj);
				break;
			case Constant.PLAY_SERCH_CHANNEL:
				play((Channel) msg.obj, 1);
				break;
			default:
				// 45, 59 and 64 only write settings, read where they apply; 424 and 62 have no
				// action of the player.
				Log.i("VideoPlayerActivity", "message " + msg.what);
				break;
			}
		}
	};

	/** Every second: the on-demand clock, and the watchdog of a channel that does not start. */
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (dianboshowtime) {
				mMediaControllerTV.showDianboTime();
			} else {
				mMediaControllerTV.hideDianboTime();
			}
			// Short-circuit: stopcurr counts only while a channel is set and not playing. Clearing
			// timeshow keeps this from firing on the following ticks.
			if (!isPlayOK && current != null && ++stopcurr >= 10 && timeshow && isoversourec) {
				timeshow = false;
				if (sp.getBoolean("smartswitch", false)) {
					nextSource(true);
				} else {
					mMediaControllerTV.dialogSelectSource(true);
				}
			}
			// Reschedules itself; onDestroy removes it.
			handler.postDelayed(this, 1000);
		}
	};

	/** The subscription that falls due: offer to play its channel. */
	private final Runnable remind = new Runnable() {
		@Override
		public void run() {
			// Kept because scheduleNext replaces reminder before the user answers.
			final BackItem due = reminder;
			final MyAlertDialog_Subcribe dialog = new MyAlertDialog_Subcribe(VideoPlayerActivity.this, R.style.dialog);
			dialog.setDetail(due.title);
			dialog.setTime(due.startTime);
			View.OnClickListener close = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			};
			dialog.setYesClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					pendingName = due.channelString;
					pendingMenuId = due.menuId;
					playPending();
				}
			});
			dialog.setNoClick(close);
			dialog.setNoPromptClick(close);
			dialog.show();
			mMediaControllerTV.addNowItems(due);
			// Deleted before scheduleNext, so getFirstSubcribe cannot return the same item again.
			db.DeleteSubcribe(due);
			scheduleNext();
		}
	};

	/** Waits for the earliest subscription of today or tomorrow. */
	private void scheduleNext() {
		// At most one reminder is pending at a time.
		handler.removeCallbacks(remind);
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		long now = System.currentTimeMillis();
		// The second date is exactly one day later, 86 400 000 ms.
		reminder = db.getFirstSubcribe(day.format(new Date(now)), day.format(new Date(now + 24 * 3600 * 1000L)));
		if (reminder == null) {
			mMediaControllerTV.cancelsoonItem();
			return;
		}
		mMediaControllerTV.addSoonItems(reminder);
		try {
			long at = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(reminder.date + " " + reminder.startTime).getTime();
			// A time already past fires at once.
			handler.postDelayed(remind, Math.max(0, at - now));
		} catch (ParseException e) {
			Log.e("VideoPlayerActivity", "subscription time " + reminder.startTime);
		}
	}

	/** Asks for the next source (or the previous one) of the current channel. */
	private void nextSource(boolean next) {
		if (current == null || current.urlList == null || current.urlList.size() == 0) {
			return;
		}
		int count = current.urlList.size();
		Message m = handler.obtainMessage(Constant.CHANGE_SOURCE);
		// Wraps around: with 3 sources, next from 3 gives 1 and previous from 1 gives 3.
		m.arg1 = next ? (sourceNo < count ? sourceNo + 1 : 1) : (sourceNo > 1 ? sourceNo - 1 : count);
		handler.sendMessage(m);
	}

	/** Soft decoding plays in the BVideoView, hardware decoding in the VideoViewTV. */
	private void showPlayer(boolean soft) {
		// Stops soft playback so it does not keep running hidden behind the hardware view.
		if (!soft) {
			mBVideoView.stopPlayback();
		}
		mBVideoView.setVisibility(soft ? View.VISIBLE : View.GONE);
		mVideoView.setVisibility(soft ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_player);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;
		Aliuid = getApplicationInfo().uid;
		db = SqlLiteHelp.getInstance(this);
		sp = getSharedPreferences("alilive", MODE_PRIVATE);

		mVideoView = (VideoViewTV) findViewById(R.id.video_view);
		mBVideoView = (BVideoView) findViewById(R.id.bvideo_view);
		mDianboMediaControllerTV = (DianboMediaControllerTV) findViewById(R.id.dianbo_controller);
		mMediaControllerTV = (MediaControllerTV) findViewById(R.id.media_controller);
		mVideoView.setHandler(handler);
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mMediaControllerTV.hidestop();
				mMediaControllerTV.hideAd();
			}
		});
		mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
					mMediaControllerTV.showstop();
				} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
					mMediaControllerTV.hidestop();
				}
				return false;
			}
		});
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if (sp.getBoolean("smartswitch", false)) {
					nextSource(true);
				}
				return true;
			}
		});
		mVideoView.setVideoLayout(sp.getInt("aspectratio", 1));
		showPlayer(sp.getBoolean("issoft", false));
		mDianboMediaControllerTV.setMediaControl(mVideoView, handler, mBVideoView);
		mDianboMediaControllerTV.setSoftFlag(sp.getBoolean("issoft", false));
		mMediaControllerTV.initView(displayWidth, displayHeight);
		MediaControllerTV.url_custom_new = Constant.url_custom;

		imageFetcher = new ImageFetcher(this, displayWidth, displayHeight);
		imageFetcher.addImageCache(new ImageCache.ImageCacheParams(this, "alilive_mark"));

		startService(new Intent(this, PlayerService.class));
		startService(new Intent(this, PushService.class));
		bindService(new Intent(this, VideoPlayerService.class), conn, BIND_AUTO_CREATE);
		// PlayerService, in this app, is the only sender.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(remoteReceiver, new IntentFilter("com.example.test.RECEIVER"), RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(remoteReceiver, new IntentFilter("com.example.test.RECEIVER"));
		}
		// A channel named at start is only stored here; it plays once the lists are in.
		readStartExtras(getIntent());

		// Starts the chain: main list, then self-built, then VIP (only with a bound user), then
		// carousel.
		new XmlFileDownloadThread(Constant.url_tv_new, false, this, handler).start();
		new AdDownloadThread(Constant.url_ad, this, handler).start();
		new Thread() {
			@Override
			public void run() {
				// The overlay's poster column and the exit dialog's gallery show these lists.
				YpplListXmlParser.getTvList(Constant.url_yppl, VideoPlayerActivity.this);
				YpplListXmlParser.getTvListback(Constant.url_ypplback, VideoPlayerActivity.this);
				// The adapter is touched on the UI thread, after both parses have finished.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ListView posters = (ListView) findViewById(R.id.wheel_gallery_yppl);
						((BaseAdapter) posters.getAdapter()).notifyDataSetChanged();
					}
				});
			}
		}.start();
		fetchApp("com.qqbb", "亲亲宝贝", Constant.qqbb_download, MediaControllerTV.QQBB);
		fetchApp("com.selmetra.appstore", "奇珀市场", Constant.appstore_download, MediaControllerTV.APPSTORE);
		new UpdateCheck().execute();
		// The first tick runs one second after start.
		handler.postDelayed(tick, 1000);
	}

	/**
	 * The menu's 亲亲宝贝 (2) and 奇珀市场 (3) install files/qipotv/<name>.apk when their app is not
	 * installed: fetches that file when it is absent, and has the menu install it if chosen meanwhile.
	 */
	private void fetchApp(String pkg, final String name, final String url, final int num) {
		try {
			// An installed app needs no file.
			getPackageManager().getPackageInfo(pkg, 0);
			return;
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (new File(getFilesDir() + "/qipotv", name + ".apk").exists()) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				if (AdDownloadManager.download(VideoPlayerActivity.this, url, name, null) != null) {
					mMediaControllerTV.installApk(num);
				}
			}
		}.start();
	}

	/** Asks the server for a newer version of the app and offers it. */
	private class UpdateCheck extends AsyncTask<Void, Void, update> {
		@Override
		protected update doInBackground(Void... params) {
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(new URL(Constant.url_update).openStream(), "UTF-8");
				update u = new update();
				for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
					// Events other than start tags map to "", so they match no branch.
					String tag = e == XmlPullParser.START_TAG ? parser.getName() : "";
					if (tag.equals("name")) {
						u.name = parser.nextText();
					} else if (tag.equals("detail")) {
						u.detail = parser.nextText();
					} else if (tag.equals("versioncode")) {
						// A non-numeric version makes the whole check give null.
						u.versioncode = Integer.parseInt(parser.nextText().trim());
					} else if (tag.equals("url")) {
						u.url = parser.nextText();
					}
				}
				return u;
			} catch (Exception e) {
				Log.i("VideoPlayerActivity", "no update: " + e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(final update u) {
			// Offered only when the server's version is higher; a finishing activity gets no
			// dialog.
			if (u == null || u.versioncode <= Integer.parseInt(Constant.APP_VersionCode) || isFinishing()) {
				return;
			}
			AliliveApplication.mHashMap.put("name", u.name);
			final MyAlertDialog_Update dialog = new MyAlertDialog_Update(VideoPlayerActivity.this, R.style.dialog);
			dialog.setDetail(u.detail);
			View.OnClickListener close = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			};
			dialog.setYesClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					new UpdateManager(VideoPlayerActivity.this, false).update(u.url);
				}
			});
			dialog.setNoClick(close);
			dialog.setNoPromptClick(close);
			dialog.show();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		readStartExtras(intent);
		playPending();
	}

	private void readStartExtras(Intent intent) {
		// The extras are used only when isalibaba is true.
		if (intent.getBooleanExtra("isalibaba", false)) {
			pendingName = intent.getStringExtra("name");
			pendingMenuId = intent.getIntExtra("menuId", 0);
		}
	}

	/**
	 * A list file is in (arg1 0 main, 1 self-built or VIP, 2 carousel). A failed download keeps the
	 * last good file, so each is parsed either way; the next list is fetched after it.
	 */
	private void listDownloaded(int which) {
		if (which == 0) {
			TvList t = TvListDownloadPullParser.getTvList(this);
			if (t != null) {
				menuIds.clear();
				menuIds.addAll(t.ids);
				// putAll keeps names from earlier loads that the new list lacks.
				menu.putAll(t.menu);
				server = t.server;
				for (Integer id : t.ids) {
					// Every known id gets a list first, so channels of a type not in ids are
					// dropped below.
					sparse.put(id, new ArrayList<Channel>());
				}
				for (Channel c : t.channels) {
					// c.type must parse as an int.
					ArrayList<Channel> list = sparse.get(Integer.parseInt(c.type));
					if (list != null) {
						list.add(c);
					}
				}
			}
			new SelfBuiltXmlFileDownloadThread(Constant.self_built, this, handler).start();
		} else if (which == 1 && !selfBuiltDone) {
			selfBuiltDone = true;
			SelfBuiltListDownloadPullParser p = new SelfBuiltListDownloadPullParser();
			ArrayList<Channel> list = p.getTvList(this);
			// An empty or failed list leaves 102 out of sparse, and so out of the menu.
			if (list != null && list.size() > 0) {
				sparse.put(102, list);
				selfBuiltMap = p.getMap();
			}
			// VIP lists need a bound user; both threads answer with arg1 1, so they run in turn.
			if (!sp.getString("username", "").equals("")) {
				new VipXmlFileDownloadThread(Constant.url_vip, this, handler).start();
			} else {
				new LunBoXmlFileDownloadThread(Constant.url_lunbo, this, handler).start();
			}
		} else if (which == 1) {
			ArrayList<Channel> list = VipListDownloadPullParser.getTvList(this, sp.getString("mac", ""),
					sp.getString("maccode", ""), sp.getString("username", ""));
			if (list != null && list.size() > 0) {
				sparse.put(97, list);
			}
			new LunBoXmlFileDownloadThread(Constant.url_lunbo, this, handler).start();
		} else {
			LunBoListDownloadPullParser p = new LunBoListDownloadPullParser();
			ArrayList<Channel> list = p.getTvList(this);
			if (list != null && list.size() > 0) {
				sparse.put(101, list);
				lunBoMap = p.getMap();
			}
			// The chain is complete only after the carousel, the last step.
			chainDone = true;
		}
		buildMenus();
	}

	/** Refills the one list of user channels (98) in place: the overlay keeps that list object. */
	private void loadUserChannels() {
		if (sparse.get(98) == null) {
			sparse.put(98, new ArrayList<Channel>());
		}
		sparse.get(98).clear();
		sparse.get(98).addAll(db.selectNativeCollect());
	}

	/**
	 * Adds the categories that have channels, 98 last, and hands the lists to the overlay once the
	 * whole chain is in: the overlay builds its category wheel only once.
	 */
	private void buildMenus() {
		// Removing 98 before adding puts it back behind new ids, e.g. [1, 2, 98] with 102 becomes
		// [1, 2, 102, 98].
		menuIds.remove(Integer.valueOf(98));
		// names[i] labels EXTRA_MENUS[i]; both arrays must keep the same order and length.
		int[] names = { R.string.menu_self, R.string.menu_vip, R.string.menu_lunbo, R.string.menu_user };
		for (int i = 0; i < EXTRA_MENUS.length; i++) {
			int id = EXTRA_MENUS[i];
			// 98 is always added, even empty; the others only once their list is in sparse.
			if ((id == 98 || sparse.get(id) != null) && !menuIds.contains(id)) {
				menuIds.add(id);
				menu.put(id, getString(names[i]));
			}
		}
		loadUserChannels();
		// Since 98 is always present, fewer than two ids means there is no other category.
		if (!chainDone || menuIds.size() < 2) {
			return;
		}
		if (!listsReady) {
			listsReady = true;
			mMediaControllerTV.initContorl(sparse, lunBoMap, selfBuiltMap, server, menuIds, menu, handler, 1, 0,
					imageFetcher, luaContent);
			mMediaControllerTV.setClickId(1, 0);
			// A channel named by the remote or the start intent wins over the first channel of the
			// list.
			if (!playPending() && MediaControllerTV.list != null && MediaControllerTV.list.size() > 0) {
				play(MediaControllerTV.list.get(0), 1);
			}
			for (BackItem now : db.selectNowSubcribe(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))) {
				mMediaControllerTV.addNowItems(now);
			}
			scheduleNext();
		} else {
			mMediaControllerTV.refulshData(sparse, lunBoMap, selfBuiltMap, menuIds, menu, 1, 0);
			if (syncing && userDialog != null) {
				syncing = false;
				userDialog.setSynFlag();
			}
		}
	}

	/** Plays the channel that the remote or the start intent named, once the lists are in. */
	private boolean playPending() {
		// Before the lists are in, the name is kept for buildMenus to play.
		if (!listsReady || pendingName == null) {
			return false;
		}
		// If pendingMenuId is a known category, only that one is searched; otherwise every
		// category is searched in order.
		int pos = menuIds.indexOf(pendingMenuId);
		for (int i = 0; i < menuIds.size(); i++) {
			int p = pos >= 0 ? pos : i;
			ArrayList<Channel> list = sparse.get(menuIds.get(p));
			for (int j = 0; list != null && j < list.size(); j++) {
				// Titles must match exactly.
				if (list.get(j).title.equals(pendingName)) {
					pendingName = null;
					mMediaControllerTV.setClickId(p, j);
					play(list.get(j), 1);
					return true;
				}
			}
			if (pos >= 0) {
				break;
			}
		}
		// A name that is not found is dropped, so it is tried only once.
		pendingName = null;
		return false;
	}

	private void playNumber(int number) {
		for (int i = 0; i < menuIds.size(); i++) {
			ArrayList<Channel> list = sparse.get(menuIds.get(i));
			for (int j = 0; list != null && j < list.size(); j++) {
				// Compared as text, so 7 matches "7" but not "07".
				if (list.get(j).numid.equals("" + number)) {
					mMediaControllerTV.setClickId(i, j);
					play(list.get(j), 1);
					return;
				}
			}
		}
		Toast.makeText(this, R.string.no_channel, Toast.LENGTH_SHORT).show();
	}

	/** Plays source n (1-based) of the channel and writes the history. */
	private void play(Channel c, int n) {
		current = c;
		sourceNo = n;
		// Resets the watchdog in tick: after 10 ticks without isPlayOK, the source is switched or
		// offered.
		isPlayOK = false;
		stopcurr = 0;
		shopp = c.tvId;
		mMediaControllerTV.setCurrentChannel(c);
		// Only self-built channels get the EPG suffix.
		mMediaControllerTV.setNameAndrNum(c.title, c.numid, c.epg, "102".equals(c.type) ? Constant.epg_suffix : "");
		mMediaControllerTV.setSourceIndex(n);
		mMediaControllerTV.showInfo();
		mMediaControllerTV.setCollectTag(db.hasTv(c.id));
		// The history is written even when the channel has nothing to play.
		db.insertrecod(c);
		// Self-built (102) and searched (103) channels play the item on air from their schedule.
		ArrayList<SelfBuiltItem> items = "102".equals(c.type) ? selfBuiltMap.get(c.id)
				: "103".equals(c.type) ? SearchSelfXmlPullParser.urlList : null;
		int count = c.urlList == null ? 0 : c.urlList.size();
		String url;
		if (items != null && items.size() > 0) {
			url = scheduled(items).url;
		} else if (count > 0) {
			// n is 1-based and must be at least 1; an n above count plays the last source, e.g. n
			// 5 with 3 sources plays index 2.
			url = c.urlList.get(Math.min(n, count) - 1);
		} else {
			// With neither a schedule nor a source, only the overlay and history change.
			return;
		}
		if (adImage != null) {
			mMediaControllerTV.showAd(adImage);
		}
		if (sp.getBoolean("issoft", false)) {
			mBVideoView.setVideoPath(url);
		} else if (playerService != null) {
			playerService.playVideo(url, n, Math.max(count, 1));
		}
	}

	/** The self-built item on air now: startTime <= now < startTime + duration, else the first. */
	private static SelfBuiltItem scheduled(ArrayList<SelfBuiltItem> items) {
		String[] now = new SimpleDateFormat("HH:mm").format(new Date()).split(":");
		// Minutes since midnight, e.g. 14:30 gives 870.
		int minute = Integer.parseInt(now[0]) * 60 + Integer.parseInt(now[1]);
		for (SelfBuiltItem item : items) {
			try {
				String[] start = item.startTime.split(":");
				int from = Integer.parseInt(start[0]) * 60 + Integer.parseInt(start[1]);
				// duration is in seconds: a start of 14:00 with duration 3600 covers minutes 840
				// to 899.
				if (from <= minute && minute < from + Integer.parseInt(item.duration) / 60) {
					return item;
				}
			} catch (Exception e) {
				// An item without a usable time is never the scheduled one.
			}
		}
		// The caller passes only non-empty lists, so the first item always exists.
		return items.get(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always opens the exit dialog, even before the lists are in.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			return true;
		}
		// Before the lists are in, or while a menu dialog is open, keys get the default handling.
		if (!listsReady || !cdbool) {
			return super.onKeyDown(keyCode, event);
		}
		// While on demand is shown, that controller gets every key.
		if (mDianboMediaControllerTV.getVisibility() == View.VISIBLE) {
			return mDianboMediaControllerTV.dispatchKeyEvent(event);
		}
		boolean upDown = sp.getBoolean("updown", true);
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			mMediaControllerTV.show();
			return true;
		case KeyEvent.KEYCODE_MENU:
			mMediaControllerTV.showMenu();
			return true;
		case KeyEvent.KEYCODE_SEARCH:
			new MyAlertDialog_Serach(this, R.style.dialog, handler).show();
			return true;
		case KeyEvent.KEYCODE_INFO:
			new AboutAlertDialog(this, R.style.dialog).show();
			return true;
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// With updown on, down plays the next channel and up the previous one; off swaps them.
			if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN) == upDown) {
				if (MediaControllerTV.islunbo) {
					mMediaControllerTV.playNextLunBo();
				} else {
					mMediaControllerTV.PlayNext();
				}
			} else if (MediaControllerTV.islunbo) {
				mMediaControllerTV.playLastLunBo();
			} else {
				mMediaControllerTV.PlayLast();
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			boolean right = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
			// With leftright on, the keys change the source; otherwise they change the music
			// volume.
			if (sp.getBoolean("leftright", true)) {
				nextSource(right);
			} else {
				((AudioManager) getSystemService(AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC,
						right ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			}
			return true;
		default:
			// KEYCODE_0 to KEYCODE_9 are consecutive codes, so a range test covers every digit.
			if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
				mMediaControllerTV.showNumber(keyCode);
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
	}

	private void showExitDialog() {
		final BackAlertDialog dialog = new BackAlertDialog(this, R.style.dialog);
		dialog.setPositiveButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				d.dismiss();
				new stopMediaPlayer(VideoPlayerActivity.this, mVideoView, handler).start();
			}
		});
		dialog.setNegativeButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				d.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with bindService and registerReceiver in onCreate.
		unbindService(conn);
		unregisterReceiver(remoteReceiver);
		mMediaControllerTV.setEpgFirstTag(true);
		NetSpeedSupervisor.sharedInstance().stopMonitor();
		// Pending runnables are removed so they cannot touch the views after destroy.
		handler.removeCallbacks(tick);
		handler.removeCallbacks(remind);
		mVideoView.stopP2pLive();
		mVideoView.release();
	}
}

/*
 * Shows a television overlay built from seven-row wheels: category, channel and programme guide
 * wheels on the list side; menu, function and switch wheels on the settings side; plus a bottom
 * info bar, a typed channel number and a network speed readout. Key listeners built in
 * initControllerView move focus between the wheels and animate the next wheel in. They also send
 * requests, such as playing a channel or changing source, to the host handler given to
 * initContorl. Worker threads fetch guides, resolve rotation URLs with Lua scripts and wait for
 * adapters, then report through mHandler on the UI thread. initView must run before initContorl,
 * and many methods share state such as menuIndex, secondMenuIndex, selectType, poscu and the
 * static list.
 */
package com.quadarex.wedgit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.DigitalClock;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lidroid.xutils.BitmapUtils;
import com.quadarex.bean.Back;
import com.quadarex.bean.BackItem;
import com.quadarex.bean.Channel;
import com.quadarex.bean.LunBoItem;
import com.quadarex.bean.SelfBuiltItem;
import com.quadarex.bitmapcache.ImageFetcher;
import com.quadarex.broadcast.USBBroadcastReceiver;
import com.quadarex.database.SqlLiteHelp;
import com.quadarex.util.NetSpeedSupervisor;
import com.quadarex.util.TextAsyn;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import com.quadarex.api.LuaJsonResult;
import com.quadarex.util.AesDecrypt;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;
import evdetor.com.R;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import com.quadarex.activity.VideoPlayerActivity;
import com.quadarex.api.YpplListXmlParser;
import com.quadarex.util.AliliveApplication;
import com.quadarex.util.Constant;
import com.quadarex.util.UpdateManager;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import com.quadarex.util.ShowAnim;
import java.util.Calendar;
import android.graphics.Bitmap;
import android.view.animation.AnimationUtils;
import com.quadarex.util.DismissAnim;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.widget.Toast;
import com.quadarex.api.BackListJson;
import com.quadarex.api.BackUrlJson;
import android.content.pm.PackageInfo;
import com.quadarex.api.EpgListJson;
import java.util.List;

public class MediaControllerTV extends FrameLayout {


	/**
	 * Selector values for installApk and for arg1 of the INSTALLAPK message. QQBB picks the first
	 * stored package file and APPSTORE the second. menuRight cases 6 and 7 set the flags that let
	 * installApk act on them.
	 */
	public static final int QQBB = 2;

	public static final int APPSTORE = 3;

	
	private static final int sDefaultTimeout2=3000;

	
	private Context mContext;

	
	private TextView tv_info_num;

	private TextView tv_info_name;

	private RelativeLayout tvMenuRelative;

	private RelativeLayout tvListRelative;

	private RelativeLayout menuBarRelative;

	private TextView menuBarTitle;

	private RelativeLayout barRelative;

	private TextView sourceIndexText;

	private TextView barTitle;

	private TextView tv_number;

	private View view;

	private View vzdy;

	
	private ImageView adImage;

	private ImageView markImage;

	private ImageView tv_icon;
//台标
	private ImageView typeImage;

	private TextView  stopText;

	private ImageView rightArrowImage1;

	private ImageView rightArrowImage2;

	
	private ImageView shopping;
//购物
	private DigitalClockAli dianbotime;
//倒计时
	private int dianbo_iv=0;
//点播节目索引
	
	private ImageView img_tk_ok;

	private ImageView img_tk_menu;

	private ImageView img_tk_icon_ali;

	private ImageView img_tk_rl;

	private TextView tv_tk_ok;

	private TextView tv_tk_menu;

	private TextView tv_tk_rl;

	
	private ProgressBar programProgressBar;

	private LinearLayout mediacontroller_buttom = null;

	private LinearLayout mediacontroller_number = null;

	
	private ProgressBar programBar;

	private boolean yppb = false;

	private boolean yppbup = false;

	/** 基本参数 */
	public static int menuIndexali = 0;

	/**
	 * Public copies of the playing position. initContorl writes them, and message 4 updates them
	 * just before the selection is sent to the host handler.
	 */
	public static int secondMenuIndexali = 0;

	/**
	 * Index into menuIds of the category that holds the playing channel. channelClick copies
	 * selectType into it, PlayNext and PlayLast step it, and message 4 reports it to the host
	 * together with secondMenuIndex.
	 */
	private int menuIndex = 0;

	/**
	 * Index into menuIds of the category the channel wheel shows, set when typeRight's animation
	 * ends. Index 0 is the recent-play category built from the database. The channel listeners
	 * compare menuIds.get(selectType) with 97, 98 and 101 to choose what right and centre do.
	 */
	private int selectType = 0;

	/**
	 * Screen size handed to initView. initPartView derives the bottom info bar from these, so
	 * initView stores them before it calls initPartView.
	 */
	public int width = 0;

	public int height = 0;

	/**
	 * Key of the user's own channel list in sparseChannels. UserIndex starts at this value, and
	 * userList is read from this key in initControllerView and refushUserDeletcList.
	 */
	private static final int UserMenuId = 98;

	/**
	 * Category id whose channels need a logged-in user. While userName is empty, the channel
	 * listeners and channelClick send VIPDIALOG to the host instead of playing a channel of
	 * category 97.
	 */
	private static final int VipMenuId = 97;
	
	/**
	 * Set by lunboClick and lunboRecordClick, and cleared when channelClick starts a channel.
	 * While it is set, channelClick restarts a channel even if its numid equals mChannel's, so the
	 * live channel can be resumed after a rotation item has played.
	 */
	public static boolean islunbo = false;

	/**
	 * Category id of the rotation lists. Its channels open lunBoMap entries instead of guides, and
	 * PlayNext and PlayLast step over this category.
	 */
	private static final int LunBoMenuId = 101;

	private static final int SelfItemMenuId = 102;

	/**
	 * Key used to read userList out of sparseChannels in initControllerView; it keeps the value of
	 * UserMenuId.
	 */
	private int UserIndex = UserMenuId;

	private int UserWebIndex = 99;

	/**
	 * Position in lunBoList of the rotation item that is playing. playNextLunBo and playLastLunBo
	 * wrap it; for example, in a five-item list 4 steps on to 0. response also sends it to the
	 * host as text.
	 */
	private int lunBoIndex = 0;

	private int secondMenuIndex = 0;

	/**
	 * Index in list of the channel whose guide is loading or showing. programClick later uses it
	 * to name the channel for the history fetch and for UrlThread.
	 */
	private int secondSelectIndex = 0;

	/**
	 * Channel wheel position of the rotation or custom entry opened to the right.
	 * channelLunboRight scrolls the channel wheel to it and reads list.get(lunBotypeIndex).id as
	 * the lunBoMap key. lunboClick uses it as secondMenuIndex.
	 */
	private int lunBotypeIndex = 0;

	/**
	 * Static list of the channels in the open category. typeRight replaces it from sparseChannels
	 * or from the database, and RecrodRight from record rows. Lists taken from sparseChannels are
	 * the same objects, so placeholder rows added to list also appear in sparseChannels.
	 */
	public static ArrayList<Channel> list = new ArrayList<Channel>();

	/**
	 * Guards for the custom category's placeholder rows. islistadd counts insertion of the add and
	 * delete rows in front of a non-empty list; islistadds counts insertion of the add row into an
	 * empty one. Both go back to 0 when the placeholders are stripped, so the next typeRight
	 * inserts them again.
	 */
	public static int islistadd = 0;

	public static int islistadds = 0;

	/**
	 * The user's own channels. This is the same list object as the value under key 98 when that
	 * key exists, and otherwise an empty list.
	 */
	private ArrayList<Channel> userList = new ArrayList<Channel>();

	/**
	 * Channel lists keyed by the category ids in menuIds. initContorl, refushList, refulshData and
	 * refushUserDeletcList replace this array with a copy of the caller's. The fallback copy
	 * appends the same list objects rather than new ones.
	 */
	private SparseArray<ArrayList<Channel>> sparseChannels = null;

	 
	
	/**
	 * Zero-based index of the playing source. setSourceIndex and the showSourceIndex methods take
	 * a one-based number and subtract one, and changeSource sends pos + 1 back, so source 1 is
	 * stored as 0.
	 */
	private int sourceIndex;

	private TextView infoNextPlay;

	private TextView info_playing;

	
	/**
	 * what codes for mHandler. Code 4, used by PlayNext, PlayLast and channelClick, reports the
	 * chosen channel to the host. The handler's cases list what each of the other codes does.
	 */
	private static final int REFLASH_INFO_PLAYING = 11;

	private static final int SHOW_INFO_PLAYING = 12;

	private static final int ADD_EPG = 13;

    private static final int HIDE = 10;

    private static final int HIDE_EPG = 15;

    private static final int FADE_OUT = 16;

    private static final int SHOW_EPG = 17;

    private static final int WAIT_BACK_LIST = 19;

    private static final int SHOW_MENU = 20;

    private static final int SHOW_LIST = 21;

    private static final int TIME_HIDE = 22;

    private static final int FLUSH_BACK = 23;

    private static final int START_ANIMATION = 24;

    private static final int ANIMATION_AND_SCROLL = 25;

    private static final int CHANGE_PROGRAM_IMAGE = 26;

    private static final int SUBCRIBE_COMPELETE = 27;

    private static final int INSTALLAPK = 28;

    private static final int FILEADDSCAN = 133;

    private static final long TIME_DEFAULT = 12000;

	/**
	 * Address prefix that is joined to a channel's mark path before the image fetcher loads it.
	 */
	private String server;

	private ImageFetcher mImageFetcher;

	
	/** 频道名称 */
	private String currentTVName;

	
	/* TV状态 */
	private ImageView stopImage;

    /**
     * Set by the host while on-demand content plays. The source wheel then lists alis, and the
     * favourites wheel and collectClick refuse to act.
     */
    private boolean dianboFlag;

    
	/**
	 * True while the list, the menu or the typed number is on screen; isShowing reports it to the
	 * host.
	 */
	private boolean mShowing = false;

	/**
	 * Host handler that receives this view's requests, such as playing a channel, changing source,
	 * loading rotation URLs and opening dialogs. It is set in initContorl and must be present
	 * before any key is handled.
	 */
	private Handler FatherHander;


	private NetSpeedSupervisor mSupervisor;

	/**
	 * Local database of play records and subscriptions. typeRight and RecrodRight read it;
	 * programClick and the subscription dialog write it.
	 */
	private SqlLiteHelp sqlLiteHelp;

	
	/**
	 * Index in defineList of the category last opened with typeRight. The last index marks the
	 * custom category, which gets placeholder rows and the custom image. Both the last and the
	 * second-last index hide Yppllist.
	 */
	private int poscu;

	 
	/**
	 * Side list beside the program wheel, filled from YpplListXmlParser.list. The program
	 * listener's right key moves focus into it.
	 */
	private ListView Yppllist;

	/**
	 * Whether the playing channel is a favourite. It presets the yes/no wheel in menuRight case 3
	 * and decides which toggle collectClick sends.
	 */
	private boolean collectTag = false;


	/**
	 * Logged-in user name. The empty string means nobody is logged in, and it blocks category 97.
	 */
	private String userName = "";

 
	
    /**
     * Result of the last BackThread fetch. The BACK case joins its first two day lists into
     * backItemList.
     */
    private Back backList;

    /**
     * Row count passed to AdapterForProgramWheel together with backItemList. The BACK case sets it
     * to the first day's size; EpgThread sets it to the second day's size.
     */
    private int todaySize;

	/**
	 * Booking handed in by the host through addSoonItems. subcribeRight puts it at the front of
	 * the booked list, so deleting row 0 there also sends CANCEL_ALARM.
	 */
	private BackItem soonBakItem;

	/**
	 * Frame drawn over the middle row of the list wheels. typeRight, programLeft, channelLeft and
	 * the open methods move its left margin to the active column.
	 */
	private ImageView focusImage;

	
	/**
	 * True while a guide or history fetch runs. While it is set, the channel and program listeners
	 * ignore scrolling, hiding and clicks. ADD_EPG, BACK and programLeft clear it.
	 */
	private boolean programLoadFlag = false;

	/** 辅助重新加载回看 */
	private ArrayList<BackItem> nowBackItems = new ArrayList<BackItem>();
 
	 
	/**
	 * Now-playing guide text: a start time in HH:mm form followed by the title, or the
	 * R.string.actual text. The progress code reads its first five characters as the start time.
	 */
	private String playingEpg;

	/**
	 * Next guide text in the same form. Its being the R.string.actual text makes the progress code
	 * skip the calculation.
	 */
	private String nextEpg;

	private static final int BACK = 14;

	
	/*用户订阅*/
	private ArrayList<BackItem> subcribeItems;

		
	/**
	 * True when the booked list (row 0) was chosen in the subscription wheel, and false for the
	 * item airing now. switchSubcribeKeyListener reads it to choose between cancelling a booking
	 * and playing a channel.
	 */
	private boolean subFlag ;

	
	/**
	 * A single worker thread, so the URL resolutions queued by lunboRunnable run one after another
	 * in the order they were queued.
	 */
	private ExecutorService lunboExecutorService = Executors.newSingleThreadExecutor();
 
	
	//应用类型
	private boolean appStoreFlag = false;

	private Typeface typeFace;

	
	/**
	 * Set in menuRight case 6 when neither the package nor its stored file is present;
	 * installApk(QQBB) acts only once it is set. appStoreFlag plays the same part for case 7.
	 */
	private boolean qqbbFlag = false;


	private WheelLinearLayout menuWheel;


	/**
	 * Adapter of funWheel. Its emptyStartPos is added to a row index to find that row's child
	 * view, as in changeSource and funRight.
	 */
	private AdapterForFunWheel funAdapter;

	/**
	 * Row height of the function and subscription lists, 100 design px. It is smaller than the
	 * type rows, so menuRight shifts the function wheel down to centre it.
	 */
	private int funWheelItemHeight;

	/**
	 * Channel details saved by setNameAndrNum. When the current programme ends, the ten-second
	 * refresh starts a new InfoEpgThread with tvIdEpgInfo and suffixEpgInfo.
	 */
	private String nameEpgInfo ="";

	private String numEpgInfo ="";

	private String tvIdEpgInfo = "";

	private String suffixEpgInfo ="";


	
	/**
	 * First wheel of the channel list, showing one row per category from defineList.
	 */
	private WheelLinearLayout typeWheel;

	private AdapterForLinearLayout typeAdapter;

	private WheelLinearLayout funWheel;

	/**
	 * Row height shared by the category, channel and program wheels and by the menu wheel, scaled
	 * from 130 design px on a 1080-line screen.
	 */
	private int typeWheelItemHeight;

	/**
	 * Row width scaled from 230 design px. Wheels slide in from twice this distance and slide out
	 * by this distance.
	 */
	private int typeWheelItemWidth;

	private AdapterForMenuWheel menuWheelAdapter;

	
	/**
	 * Rotation item lists keyed by channel id. channelLunboRight and lunboClick look up the open
	 * channel's list here.
	 */
	private HashMap<String, ArrayList<LunBoItem>> lunBoMap = null;

	private HashMap<String, ArrayList<SelfBuiltItem>> selfBuiltMap = null;

	/**
	 * Category ids in wheel order. menuIndex and selectType index into this list, and
	 * sparseChannels is keyed by its values.
	 */
	private ArrayList<Integer> menuIds = null;

	/**
	 * Category names by id. They fill defineList, and initContorl and refulshData use them as the
	 * starting channel name.
	 */
	private HashMap<Integer, String> menu = null;

	/**
	 * One map per category, holding its name under "text", built in initControllerView for the
	 * type wheel adapter. defineList.size() - 1 is the custom category's index.
	 */
	private ArrayList<HashMap<String, String>> defineList;

 
	private LunBoItem LunBoItemalld;

	/**
	 * List the program wheel shows in rotation mode; playNextLunBo and playLastLunBo step through
	 * it. While the custom actions are open it points at lunBoListdiy or lunBoListdiyadd.
	 */
	private ArrayList<LunBoItem> lunBoList;

	private String lunBoName = "";


	//本地缓存回看
	private HashMap<String,SoftReference<Back>> hashBack = new HashMap<String,SoftReference<Back>>();


	/**
	 * Third list wheel, holding guide rows, rotation items, record rows or custom actions,
	 * depending on what was opened to its left.
	 */
	private WheelLinearLayout programWheel;


	/**
	 * Second list wheel, holding the channels, recent plays or rotation channels of the open
	 * category.
	 */
	private WheelLinearLayout channelWheel;

	/**
	 * Set when the left key leaves the custom category's channel wheel, and cleared by typeRight.
	 * While it is set, show does not reopen the rotation list.
	 */
	private boolean channelWheellift = false;

	/**
	 * Adapter of the guide rows. programClick reads its isSubcribe to tell whether the future
	 * guide or the history is showing.
	 */
	private AdapterForProgramWheel programAdapter;

	private int switchWheelItemHeight;


	/**
	 * True until setNameAndrNum starts the refresh thread, which keeps running while this is
	 * false. setEpgFirstTag(true) ends that loop and lets a later call start a new one.
	 */
	private boolean epgFirstTag = true;

	/**
	 * Spinning loader animation that showstop and showAd start on stopImage.
	 */
	private Animation animation;

 
	/**
	 * Guide rows shown in the program wheel. EpgThread and the BACK case build a new list each
	 * time.
	 */
	private ArrayList<BackItem> backItemList;

	private OnHiddenListener mHiddenListener;

	/**
	 * Key and click listeners built in initControllerView and handed to the wheel adapters. The
	 * handlers read each row's position from its view tag.
	 */
	View.OnKeyListener leftRightKeyListener;

	View.OnKeyListener upDownKeyListener;

	View.OnClickListener switchClick;

	View.OnClickListener funClick;

	View.OnClickListener channelClick;

	View.OnClickListener programClick;

	View.OnKeyListener changeSourceKeyListener;

	View.OnKeyListener menuKeyListener;

	View.OnKeyListener typeKeyListener;

	View.OnKeyListener funKeyListener;

	View.OnKeyListener channelKeyListener;

	View.OnKeyListener programKeyListener;

	View.OnKeyListener switchKeyListener;

	View.OnKeyListener switchSubcribeKeyListener;

	View.OnKeyListener subcribeKeyListener;

	View.OnKeyListener smartSwitchKeyListener;

	View.OnKeyListener softSwitchKeyListener;

	View.OnKeyListener bootSwitchKeyListener;

	View.OnKeyListener recordKeyListener;

	View.OnKeyListener aspectRatioKeyListener;

	View.OnKeyListener collectKeyListener;

	View.OnKeyListener deleteUserChannelKeyListener;

	View.OnClickListener changeSourceClick;

	View.OnClickListener collectClick;

	View.OnClickListener subcribeClick;

	/**
	 * A long press on a channel row sends that channel to the host as LONG_COLLECT. It returns
	 * true so that no click follows.
	 */
	private View.OnLongClickListener  mLongClick;


	/**
	 * Channel reported as playing. The host sets it through setCurrentChannel and channel moves
	 * update it. collectClick and the source wheel read its type, tn and url names.
	 */
	private Channel mChannel;

	
	/**
	 * Sent 450 ms after show reopens the custom rotation list, so the wheel has been rebuilt
	 * before it scrolls to the last played row.
	 */
	private static final int DIANBO_LIST_TIME = 424;

	
	/**
	 * Image address that typeRight loads into Customimg when the custom category is empty.
	 */
	public static String url_custom_new ="";

	/**
	 * Set when a record row is played. responseImg then takes the mark image from list when
	 * sparseChannels has no row at secondMenuIndex.
	 */
	public static boolean isrecord = false;

	private LunBoItem LunBoItemdadd;

	private ArrayList<LunBoItem> lunBoListdiyadd;

	private ArrayList<LunBoItem> lunBoListdiy;

	/**
	 * Set before a custom channel is deleted. refushUserDeletcList then rebuilds the channel wheel
	 * through typeRightDelete instead of animating the switch wheel, and clears the flag.
	 */
	private boolean diyis = false;

	
	/**
	 * Placeholder rows put in front of the custom category's list: the add row with id "2000" and
	 * the delete row with id "2001". Listeners and channelClick recognise them by these ids and by
	 * positions 0 and 1.
	 */
	private Channel DiyChannelAdd;

	private Channel DiyChannelClean;

	View.OnKeyListener lunboKeyListener;

	View.OnKeyListener lunboKeyListenerdiydelete;

	View.OnKeyListener lunboKeyListenerdiyadd;

	View.OnKeyListener lunboKeyListenerdiy;

	
	public static boolean prisd=true;


	/**
	 * Set in menuRight case 2 when the source wheel shows alis for a live channel that has no
	 * source names of its own. dianboindex marks the on-demand case.
	 */
	public static boolean aliliveindex = false;

	/**
	 * Set when right is pressed on the type wheel, and cleared by the channel listeners' left key
	 * and by TIME_HIDE. While it is set, left on the type wheel does not hide the list.
	 */
	private boolean tyLR = false;

	/**
	 * Set once right opens the program wheel from a non-empty channel list. While it is set, up
	 * and down in the channel listeners leave the channel wheel still.
	 */
	public static boolean programWheelLR = false;

	
	/**
	 * Channel whose rotation list is playing. response reads its number and title for the info bar
	 * and for the LUNBO_NAME message.
	 */
	private Channel lunBoChannelIndex;

	public static boolean dianboindex = false;

	/**
	 * Scrolling or left in the rotation lists clears it. When it is true and
	 * DianboMediaControllerTV.stateImage is visible, centre calls lunboClick with isweb true,
	 * which only sends LUNBO_STOPORGO.
	 */
	public static boolean isdianbostop = false;

	
	/**
	 * Set when the delete-all dialog is confirmed, so its dismiss listener keeps diyis. A
	 * cancelled dialog clears diyis instead.
	 */
	private boolean diyiss = false;

	/**
	 * Large image to the right of the lists for the custom category. Several key handlers hide it
	 * on the way out, and TIME_HIDE does not close the list while it shows.
	 */
	private ImageView Customimg;

    
	/**
	 * Set when MENU is pressed in a rotation or custom list. hide then skips closing the custom
	 * program wheel, and showMenu clears it.
	 */
	private boolean menutool=false;


	private USBBroadcastReceiver usbBroadcastReceiver;

	/**
	 * True when the recent-play list has rows. The record listener's right key opens a time slot
	 * only then.
	 */
	private boolean isrecrodty = false;

	
	//收藏管理
	View.OnKeyListener channelManListener;

	View.OnClickListener channelManClick;

	View.OnKeyListener recordchannelKeyListener;

	
	/**
	 * Decrypted script text keyed by source name, filled on first use by the rotation resolvers.
	 * initContorl replaces it with the host's map, so entries are shared with the host.
	 */
	private HashMap<String,String> luaContent = new HashMap<String, String>();


	/**
	 * Text tasks handed to the channel adapters. typeRight cancels them and empties the list
	 * before it builds a new channel list.
	 */
	private ArrayList<TextAsyn> asynList = new ArrayList<TextAsyn>();

	private Dialog alertDialog;

	private ImageView menuTypeImage;

	private ImageView menuFocusImage;

	private ImageView menuRightArrowImage1;

	private ImageView menuRightArrowImage2;

	private WheelLinearLayout switchWheel;


	/**
	 * Scanning notice shown just before FILEADDSCAN is sent; it is held in a static field.
	 */
	public static AlertDialog dlg;

	/**
	 * Last rotation row view and key event seen by lunboKeyListener, kept in static fields.
	 */
	public static View dianbo_view;

	
	public static KeyEvent ke=null;


	/**
	 * Loader used to show the custom category image in Customimg.
	 */
	BitmapUtils bitmapUtils;


	/**
	 * Source dialog; dialogSelectSource creates one only while this field is null.
	 */
	public static MyAlertDialog_Source buildersource;

	/**
	 * Source names in order. showSourceIndexAli reads index - 1, and the source wheel copies them
	 * when the channel has no names of its own.
	 */
	public static String[] alis=null;

	
	
	/**
	 * Callback run by the HIDE message when one has been set.
	 */
	private interface OnHiddenListener {
		void onHidden();
	}

	/**
	 * The "alilive" preferences that hold the aspectratio, leftright, updown, issoft, boot and
	 * smartswitch settings toggled by the switch wheel listeners.
	 */
	private SharedPreferences sp;


	/**
	 * Opens the preferences before initController, so the setting listeners can read them later.
	 * The views are created afterwards by initView.
	 */
	public MediaControllerTV(Context context, AttributeSet attrs) {
		super(context, attrs);
		sp = context.getSharedPreferences("alilive",
				Context.MODE_PRIVATE);
		initController(context);
	}


	/**
	 * Keeps the context and gets the shared database and the image loader. It returns true in
	 * every case.
	 */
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
		// Inflating with this view as the root attaches the layout as its child and returns this
		// view, which initPartView and initControllerView then search for their views.
		view = mInflater.inflate(R.layout.mediacontroller_tv, this);
		initPartView(view);
		// mRun reposts itself every second until the view is detached and reads mSupervisor, so
		// mSupervisor must be set before the first tick.
		mHandler.postDelayed(mRun, 1000);
	}


	/**
	 * Converts the host's one-based source number; 2 becomes index 1.
	 */
	public void setSourceIndex(int sourceIndex) {
		this.sourceIndex = sourceIndex - 1;

		Log.e("lulu", "aaaa-" + this.sourceIndex);
	}


	public void setDianboFlag(boolean dianboFlag) {
		this.dianboFlag = dianboFlag;
	}


	public void setUserName(String name) {
		this.userName = name;
	}


	/**
	 * Takes the data the controller shows and the host handler, sets the playing position from
	 * menuId and secondMenuId, and then builds the listeners and adapters. initView must have run
	 * first, because initControllerView works on the inflated views.
	 */
	public void initContorl(SparseArray<ArrayList<Channel>> channels, HashMap<String, ArrayList<LunBoItem>> lunBoMap,
			HashMap<String, ArrayList<SelfBuiltItem>> selfBuiltMap, String server, ArrayList<Integer> menuIds,
			HashMap<Integer, String> menu, Handler handler, int menuId, int secondMenuId, ImageFetcher imageFetcher,
			HashMap<String, String> map) {
		try {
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
		// Until a channel name arrives, currentTVName holds the name of the starting category.
		currentTVName = menu.get(menuIds.get(menuId));
		luaContent = map;
		// Built after every field above is set, because the adapters and the initial list read
		// menuIds, menu and sparseChannels.
		initControllerView(view);
	}


	/**
	 * Bound to the looper of the thread that constructs the view. Worker threads post their view
	 * changes here instead of touching views themselves.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				// Publishes the selection: the static copies are updated, the source label is
				// hidden, and the host receives menuIndex and secondMenuIndex in a bundle under
				// what 4.
				case 4:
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
				case HIDE:
					if (mHiddenListener != null) {
						mHiddenListener.onHidden();
					}
					break;
				// Sent every ten seconds by the thread that setNameAndrNum starts. It turns the
				// guide times into minutes of the day and sets the bar: at 20:30 between entries
				// at 20:00 and 21:00 it gives (1230 - 1200) / (1260 - 1200) * 100 = 50. At 100 or
				// more the programme has ended, so the guide is fetched again.
				case REFLASH_INFO_PLAYING:
					try {
						if (!nextEpg.equals(mContext.getResources()
								.getString(R.string.actual))) {
							DateFormat df = new SimpleDateFormat("HH:mm");
							Date date = new Date();
							String systemTime = df.format(date);
							String[] s1 = playingEpg.substring(0, 5).split(":");
							String[] s2 = nextEpg.substring(0, 5).split(":");
							String[] s3 = systemTime.split(":");
							// The next entry's start must be digits. Text such as a title without
							// a leading time skips the update.
							if (TextUtils.isDigitsOnly(s2[0]) && TextUtils.isDigitsOnly(s2[1])) {
								float playTime = Integer.parseInt(s1[0]) * 60
										+ Integer.parseInt(s1[1]);
								int nextTime = Integer.parseInt(s2[0]) * 60
										+ Integer.parseInt(s2[1]);
								int nowTime = Integer.parseInt(s3[0]) * 60
										+ Integer.parseInt(s3[1]);
								int t = (int) (((nowTime - playTime) / (nextTime - playTime)) * 100);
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
						// Missing or too short guide strings end up here and are only logged.
						Log.e("e", "网络错误");
					}
					break;
				// Shows the now and next lines stored by setNameAndrNum or InfoEpgThread, and sets
				// the progress once, without the refetch of the refresh case.
				case SHOW_INFO_PLAYING:
					if (playingEpg != null && !playingEpg.equals("")) {
						setPlayingEpg(playingEpg);
					} else {
						setPlayingEpg(mContext.getResources().getString(
								R.string.epg_no));
					}
					infoNextPlay.setText(nextEpg);
					programBar.setProgress(0);
					try {
						if (!nextEpg.equals(mContext.getResources()
								.getString(R.string.actual))) {
							DateFormat df = new SimpleDateFormat("HH:mm");
							Date date = new Date();
							String systemTime = df.format(date);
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
				// Guide loaded by EpgThread. The wheel opens only if the progress bar is still
				// visible, since programLeft hides it when the user backs out first. arg1 1 comes
				// from the channel right key and animates in through channelRight.
				case ADD_EPG:
					programLoadFlag = false;
					if (programProgressBar.getVisibility() == View.VISIBLE) {
						programProgressBar.setVisibility(View.GONE);
						if (msg.arg1 == 1) {
							channelRight(true);
						} else {
							showProgram(true);
						}

					}
					break;
				// Auto-hide, posted 12 s after the last key. It closes one level per pass and
				// reposts itself 250 ms later. With the program wheel open it calls programLeft
				// first, and on the next pass it hides the list.
				case TIME_HIDE:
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
						// When every menu wheel is gone, the channel list is the open overlay.
						// Otherwise the settings menu folds from the innermost wheel outwards.
						if (menuWheel.getVisibility() == View.GONE
								&& funWheel.getVisibility() == View.GONE
								&& switchWheel.getVisibility() == GONE) {
							if (programWheel.getVisibility() != View.GONE) {
								programLeft();
								mHandler.sendEmptyMessageDelayed(TIME_HIDE, 250);
								return;
							}
							hide(false);
							if (Customimg.isShown()) {
								Customimg.setVisibility(GONE);
							}

						} else {
							if (switchWheel.getVisibility() != View.GONE) {
								switchLeft();
								mHandler.sendEmptyMessageDelayed(TIME_HIDE, 250);
								return;
							}
							if (funWheel.getVisibility() != View.GONE) {
								funLeft();
								mHandler.sendEmptyMessageDelayed(TIME_HIDE, 250);
								return;
							}
							hideMenu();
						}
						break;
					}
					// falls through to 14 while Customimg is shown
				case BACK:
					// History fetched by BackThread. The first two day lists are joined in order
					// and the first day's size is kept, then the program wheel opens in history
					// mode. With fewer than two days the rows stay empty.
					programLoadFlag = false;
					if (programProgressBar.getVisibility() == View.VISIBLE) {
						programProgressBar.setVisibility(View.GONE);
						backItemList = new ArrayList<BackItem>();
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
				// Typed-number timeout, three seconds after the last digit. A number of one to
				// three digits goes to the host as PLAY_SELECT; anything else goes as FORMAT.
				case FADE_OUT:
					if (tv_number.getText().toString().length() != 0) {
						Message ms2 = FatherHander.obtainMessage();
						String num = tv_number.getText().toString();
						if (TextUtils.isDigitsOnly(num) && num.length() < 4) {
							Bundle b2 = new Bundle();
							b2.putInt("number", Integer.valueOf(num));
							ms2.setData(b2);
							ms2.what = Constant.PLAY_SELECT;
							FatherHander.sendMessage(ms2);

						} else {
							ms2.what = Constant.FORMAT;
							FatherHander.sendMessage(ms2);
						}
						// Clears the entry so that the next digit starts a new number.
						mShowing = false;
						tv_number.setText("");
						mediacontroller_number.setVisibility(View.GONE);
					}
					break;
				case SHOW_MENU:
					showMenu();
					break;
				// Slide-in sent by a wait thread once an adapter has its rows. arg1 1 is the
				// channel wheel, 2 the program wheel, 3 the function wheel, and 4 and 5 the switch
				// wheel. setCurrentPos(3) puts each on the middle of its seven rows.
				case START_ANIMATION:
					// msg.obj is the slide-in that the sender built for the wheel arg1 names.
					switch (msg.arg1) {
						case 1:
							channelWheel.startAnimation((Animation) msg.obj);
							channelWheel.setCurrentPos(3);
							break;
						case 2:
							programWheel.startAnimation((Animation) msg.obj);
							programWheel.setCurrentPos(3);
							break;
						case 3:
							funWheel.startAnimation((Animation) msg.obj);
							funWheel.setCurrentPos(3);
							break;
						case 4:
							switchWheel.startAnimation((Animation) msg.obj);
							switchWheel.setCurrentPos(3);
							break;
						case 5:
							switchWheel.startAnimation((Animation) msg.obj);
							switchWheel.setCurrentPos(3);
							break;
					}
					break;
				// Re-centres the switch wheel after the booked list has lost a row.
				case ANIMATION_AND_SCROLL:
					switchWheel.setCurrentPos(3);
					break;
				// Sent from programClick's worker thread so that the subscription icon changes on
				// the UI thread. arg1 1 shows the plain icon and 2 the booked one.
				case CHANGE_PROGRAM_IMAGE:
					ImageView image = (ImageView) msg.obj;
					if (msg.arg1 == 1) {
						image.setImageResource(R.drawable.subscribe_icon);

					} else if (msg.arg1 == 2) {
						Log.e("msg", msg.obj + "");
						image.setImageResource(R.drawable.subscribe_icon_hover);

					}
					break;

				// Automatic scan: closes the menu wheels, asks the host to scan, and folds the
				// program wheel back.
				case FILEADDSCAN:
					fileDialogShow();
					FatherHander.sendEmptyMessage(Constant.FILESCAN);
					programLeft();
					break;
				// Scrolls the reopened rotation list so that the last played row is centred. With
				// dianbo_iv 1 it scrolls up two rows, with 5 down two rows, and at 3 it stays.
				case DIANBO_LIST_TIME:
					if (dianbo_iv < 3) {
						programWheel.smoothScrollByZIBO(0, -typeWheelItemHeight * (3 - dianbo_iv), dianbo_iv);
					} else if (dianbo_iv > 3) {
						programWheel.smoothScrollByZIBO(0, typeWheelItemHeight * (dianbo_iv - 3), dianbo_iv);
					}
					break;
				// Posted by addNowItems once the airing item's duration has passed. The list of
				// current items then becomes empty.
				case SUBCRIBE_COMPELETE:
					nowBackItems.clear();
					break;
				// Opens the stored package file for installation when it exists. Which file is
				// opened depends on arg1.
				case INSTALLAPK:
					switch (msg.arg1) {
						case QQBB: {
							File apkfile = new File(mContext.getFilesDir().toString()
									+ "/" + "qipotv", "亲亲宝贝.apk");
							if (apkfile.exists()) {
								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setDataAndType(Uri.parse("file://"
										+ apkfile.toString()), "application/vnd.android.package-archive");
								mContext.startActivity(i);
							}
							break;
						}
						case APPSTORE: {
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
			// Writes the supervisor's current speed, followed by " KB/S", into stopText.
			stopText.setText((mSupervisor.getCurNetSpeed()) + " KB/S");
			mHandler.postDelayed(mRun, 1000);
		}
	};

	/** The speed loop ends when the view leaves its window, so the closed screen is not kept. */
	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mRun);
		super.onDetachedFromWindow();
	}


	/**
	 * Posted 500 ms after a rotation step and removed first on each new step, so quick presses
	 * resolve only the last item. The lookup itself runs on the single executor thread, since it
	 * may read files and run a script.
	 */
	private Runnable lunboRunnable = new Runnable() {

		@Override
		public void run() {
			lunboExecutorService.execute(new Thread() {
				@Override
				public void run() {
					String[] lunBoUrl;
					LunBoItem item = lunBoList.get(lunBoIndex);
					// A script named after the item's source means that its url must be resolved
					// first; without one, the url is played as it is.
					File luaFile = new File(mContext.getFilesDir(), item.sourceFrom + ".lua");

					if (luaFile.exists()) {

						/**
						 * 	luaContent 缓存 避免每次都遍历
						 */
						String content;
						// The decrypted script is cached per source, so later items from the same
						// source skip the decryption.
						if (luaContent.containsKey(item.sourceFrom)) {
							content = luaContent.get(item.sourceFrom);
						} else {
							File file = new File(mContext.getFilesDir(), item.sourceFrom + ".lua");
							content = AesDecrypt.decrypt(file.getAbsolutePath());
							luaContent.put(item.sourceFrom, content);
						}
						// Each resolve uses a new Lua state: the script is loaded, getByUrl is
						// called with the item url for one result, and the state is closed.
						LuaState L = LuaStateFactory.newLuaState();
						L.openLibs();
						L.LdoString(content);
						LuaObject func = L.getLuaObject("getByUrl");
						Object[] result = null;
						try {
							result = func.call(
									new Object[]{item.url}, 1);
						} catch (LuaException e) {
							e.printStackTrace();
						}
						L.close();
						// No result, or an empty path, leaves the url array null. The host still
						// receives LUNBO_LOADING with the title.
						if (result == null || result.length == 0
								|| result[0] == null) {
							lunBoUrl = null;
						} else {
							String path = LuaJsonResult
									.getUrl(result[0].toString());
							if (path.equals("")) {
								lunBoUrl = null;
							} else {
								lunBoUrl = new String[]{path};
							}
						}
					} else {
						lunBoUrl = new String[]{item.url};
					}
					// The host handler gets the url array and the item title under LUNBO_LOADING.
					Bundle b = new Bundle();
					b.putStringArray("url", lunBoUrl);
					b.putString("name", item.title);
					Log.e("current", item.title);
					Message m = new Message();
					m.setData(b);
					m.what = Constant.LUNBO_LOADING;
					FatherHander.sendMessage(m);

				}
			});

		}
	};


    /**
     * Finds the views of the inflated layout and sizes them from the screen size, scaling design
     * values given for a 1920 by 1080 screen. It also builds the placeholder rows and the action
     * lists of the custom category.
     */
    private void initPartView(View v) {

        /**
         * 自定义block
         */
        int cur = 2000;
        // The add and delete placeholders use 2000 and 2001 in every id field; later code finds
        // them by the ids "2000" and "2001".
        int curc = 2001;
        DiyChannelAdd = new Channel();
        DiyChannelAdd.id = String.valueOf(cur);
        DiyChannelAdd.title = "添加频道";
        DiyChannelAdd.numid = String.valueOf(cur);
        DiyChannelAdd.cid = String.valueOf(cur);
        DiyChannelAdd.tn = cur;
        DiyChannelAdd.tvId = String.valueOf(cur);

        DiyChannelClean = new Channel();
        DiyChannelClean.id = String.valueOf(curc);
        DiyChannelClean.title = "删除频道";
        DiyChannelClean.numid = String.valueOf(curc);
        DiyChannelClean.cid = String.valueOf(curc);
        DiyChannelClean.tn = curc;
        DiyChannelClean.tvId = String.valueOf(curc);

        // Actions shown when the delete placeholder is opened: delete all, then delete one.
        lunBoListdiy = new ArrayList<LunBoItem>();
        LunBoItemalld = new LunBoItem();
        LunBoItemalld.id = "2002";
        LunBoItemalld.title = "全部删除";
        lunBoListdiy.add(LunBoItemalld);

        LunBoItemalld = new LunBoItem();
        LunBoItemalld.id = "2003";
        LunBoItemalld.title = "单个删除";
        lunBoListdiy.add(LunBoItemalld);

        // Actions shown when the add placeholder is opened, in wheel order: remote push, manual
        // add, then automatic scan.
        lunBoListdiyadd = new ArrayList<LunBoItem>();
        LunBoItemdadd = new LunBoItem();
        LunBoItemdadd.id = "2006";
        LunBoItemdadd.title = "远程推送";
        lunBoListdiyadd.add(LunBoItemdadd);

        LunBoItemdadd = new LunBoItem();
        LunBoItemdadd.id = "2004";
        LunBoItemdadd.title = "手动添加";
        lunBoListdiyadd.add(LunBoItemdadd);

        LunBoItemdadd = new LunBoItem();
        LunBoItemdadd.id = "2005";
        LunBoItemdadd.title = "自动扫描";
        lunBoListdiyadd.add(LunBoItemdadd);


        /****************************添加的自定义layout控件****************************/
        Customimg = (ImageView) v.findViewById(R.id.custom_image);
        // Places the custom image to the right of the lists. On a 1920 by 1080 display the left
        // margin is 1920 / 3 - 60 = 580, the top is 1080 / 7 / 2 = 77 and the bottom is 1080 / 5 +
        // 25 = 241.
        ViewGroup.MarginLayoutParams margin9 = new ViewGroup.MarginLayoutParams(
                Customimg.getLayoutParams());
        margin9.setMargins(((VideoPlayerActivity.displayWidth / 3) - 60), (VideoPlayerActivity.displayHeight / 7) / 2, 0,
                (VideoPlayerActivity.displayHeight / 5+25));
        RelativeLayout.LayoutParams layoutParams9 = new RelativeLayout.LayoutParams(
                margin9);
        // The width fills the rest of the display: 1920 - 580 - 77 = 1263 on that display, with
        // the full display height.
        layoutParams9.width = VideoPlayerActivity.displayWidth-(VideoPlayerActivity.displayWidth / 3 - 60)- (VideoPlayerActivity.displayHeight / 7) / 2;
        layoutParams9.height = (VideoPlayerActivity.displayHeight);
        Customimg.setLayoutParams(layoutParams9);


        /****************************购物图片****************************/
        shopping = (ImageView) v.findViewById(R.id.shop);

        /****************************广告****************************/
        adImage = (ImageView) v.findViewById(R.id.media_controller_ad_image);

        /****************************停止键****************************/
        stopImage = (ImageView) v.findViewById(R.id.loading_shop);

        /****************************码率****************************/
        stopText = (TextView) v.findViewById(R.id.speed_text_shop);
        // Text sizes in this class are multiplied by the application-wide frontSize factor.
        stopText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.frontSize*25);

        mSupervisor = NetSpeedSupervisor.sharedInstance();

        // A full turn about the view centre every 1.2 s at a linear rate, repeating, for the
        // loading spinner.
        animation = new RotateAnimation(0, 360, Animation.RESTART,
                0.5f, Animation.RESTART, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        animation.setRepeatCount(Integer.MAX_VALUE);
        animation.setFillAfter(true);
        animation.setDuration(1200);

        // Row sizes scale design values for 1920 by 1080. On a 1280 by 720 screen the type row is
        // 720 / 1080 * 130 = 86 px high and 1280 / 1920 * 230 = 153 px wide after truncation.
        typeWheelItemHeight = (int) (AliliveApplication.screenHeight / 1080f
                        * 130);
        typeWheelItemWidth = (int) (AliliveApplication.screenWidth / 1920f
                        * 230);
        funWheelItemHeight = (int) (AliliveApplication.screenHeight / 1080f
                        * 100);
        switchWheelItemHeight = (int) (AliliveApplication.screenHeight / 1080f
                        * 85);
        tvListRelative = (RelativeLayout) v
                .findViewById(R.id.media_controller_tvlist_relative);
        // The list area spans the full screen width.
        FrameLayout.LayoutParams tvListRelativeParam = (FrameLayout.LayoutParams) tvListRelative
                .getLayoutParams();
        tvListRelativeParam.width = AliliveApplication.screenWidth;
        tvListRelative.setLayoutParams(tvListRelativeParam);
        // Back on the list area hides it; returning false lets the key go on to other handlers as
        // well.
        tvListRelative.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        hide(false);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        tvMenuRelative = (RelativeLayout) v
                .findViewById(R.id.media_controller_menu_relative);
        typeWheel = (WheelLinearLayout) v
                .findViewById(R.id.mediacontrol_wheel_type);
        channelWheel = (WheelLinearLayout) v
                .findViewById(R.id.mediacontrol_wheel_channel);
        programWheel = (WheelLinearLayout) v
                .findViewById(R.id.mediacontrol_wheel_program);

        /************************************************************************
         * yppl addView编写代码块
         **************************/
        Yppllist = (ListView) v.findViewById(R.id.wheel_gallery_yppl);

        MyAdapterYppl yppladapter = new MyAdapterYppl(mContext);
        Yppllist.setAdapter(yppladapter);

        // The side list is 250 design px wide and 800 high. It keeps the empty selector until
        // focus arrives from the program wheel.
        RelativeLayout.LayoutParams YppllistParam = (RelativeLayout.LayoutParams) Yppllist
                .getLayoutParams();
        YppllistParam.width = (int) (AliliveApplication.screenWidth / 1920f * 250);
        YppllistParam.rightMargin = (int) (AliliveApplication.screenWidth / 1920f * 31);
        YppllistParam.height = (int) (AliliveApplication.screenHeight / 1080f * 800);
        YppllistParam.topMargin = (int) (AliliveApplication.screenHeight / 1080f * 20);
        Yppllist.setLayoutParams(YppllistParam);
        Yppllist.setSelector(R.drawable.back_hover_null);
        Yppllist.setVerticalScrollBarEnabled(false);

        // Marks reaching the last or the first row, so that the key listener can stop down and up
        // there.
        Yppllist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == (YpplListXmlParser.list.size() - 1)) {
                    yppb = true;
                } else if (position == 0) {
                    yppbup = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // A row opens its detail in the first of two guide packages found installed, passing the
        // row's id from YpplListXmlParser.listmid. With neither installed, an update download is
        // started instead.
        Yppllist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (isAvilible(mContext, "com.mirono.epg")) {
                    Intent in = new Intent();
                    in.setAction("com.mirono.epg.action.Detail");
                    in.putExtra("intentMid", YpplListXmlParser.listmid.get(position));
                    mContext.startActivity(in);
                } else if (isAvilible(mContext, "com.eloov.epg")) {
                    Intent in = new Intent();
                    in.setAction("com.eloov.epg.action.Detail");
                    in.putExtra("intentMid", YpplListXmlParser.listmid.get(position));
                    mContext.startActivity(in);
                } else {
                    UpdateManager manager = new UpdateManager(mContext, true);
                    manager.yppldate();
                }
            }
        });
        Yppllist.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean arg1) {
            }
        });
        // Down on the last row and up on the first are consumed, so focus stays in the list. Left
        // or back clears the selector and folds the program wheel.
        Yppllist.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View arg0, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            Yppllist.setSelector(R.drawable.back_hover_null);
                            programWheelLR = false;
                            programLeft();
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            Yppllist.setSelector(R.drawable.back_hover_null);
                            programWheelLR = false;
                            programLeft();
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            Yppllist.requestFocus();
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            yppbup = false;
                            if (yppb == true) {
                                Yppllist.requestFocus();
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (yppbup == true) {
                                return true;
                            }
                            yppb = false;
                            break;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        /************************************************************************
         * yppl addView编写代码块end
         **************************/

        menuWheel = (WheelLinearLayout) v
                .findViewById(R.id.mediacontrol_menu_wheel_type);
        funWheel = (WheelLinearLayout) v
                .findViewById(R.id.mediacontrol_menu_wheel_channel);
        switchWheel = (WheelLinearLayout) v
                .findViewById(R.id.mediacontrol_menu_wheel_program);
        barRelative = (RelativeLayout) v
                .findViewById(R.id.media_controll_titlebar);
        RelativeLayout.LayoutParams barParam = (RelativeLayout.LayoutParams) barRelative
                .getLayoutParams();
        // The title bar is scaled from 245 by 126 design px; later steps widen it to 430 or 496
        // for deeper levels.
        barParam.width = (int) (AliliveApplication.screenWidth / 1920f * 245);
        barParam.height = (int) (AliliveApplication.screenHeight / 1080f * 126);
        barRelative.setLayoutParams(barParam);
        menuBarRelative = (RelativeLayout) v
                .findViewById(R.id.media_controll_menu_titlebar);
        RelativeLayout.LayoutParams menuBarParam = (RelativeLayout.LayoutParams) menuBarRelative
                .getLayoutParams();
        menuBarParam.width = (int) (AliliveApplication.screenWidth / 1920f * 245);
        menuBarParam.height = (int) (AliliveApplication.screenHeight / 1080f * 126);
        menuBarRelative.setLayoutParams(menuBarParam);
        barTitle = (TextView) v.findViewById(R.id.media_menu);
        barTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.frontSize * 35);
        // Clicking the title hides the list and then opens the settings menu.
        barTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(true);
            }
        });
        menuBarTitle = (TextView) v.findViewById(R.id.media_menu_menu);
        menuBarTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.frontSize * 35);
        programBar = (ProgressBar) v
                .findViewById(R.id.mediacontroller_progressbar_program);

        // The wheels are seven rows tall, so that the middle row, index 3, lines up with the focus
        // frame.
        RelativeLayout.LayoutParams typeWheelParam1 = (RelativeLayout.LayoutParams) typeWheel
                .getLayoutParams();
        typeWheelParam1.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 65);
        typeWheelParam1.height = typeWheelItemHeight * 7;
        typeWheel.setLayoutParams(typeWheelParam1);

        RelativeLayout.LayoutParams typeWheelParam = (RelativeLayout.LayoutParams) menuWheel
                .getLayoutParams();
        typeWheelParam.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 65);
        typeWheelParam.height = typeWheelItemHeight * 7;
        menuWheel.setLayoutParams(typeWheelParam);

        RelativeLayout.LayoutParams channelParam = (RelativeLayout.LayoutParams) channelWheel
                .getLayoutParams();
        channelParam.height = typeWheelItemHeight * 7;
        channelWheel.setLayoutParams(channelParam);

        RelativeLayout.LayoutParams programParam = (RelativeLayout.LayoutParams) programWheel
                .getLayoutParams();
        programParam.height = typeWheelItemHeight * 7;
        programWheel.setLayoutParams(programParam);

        // The loading bar sits three rows down, on the middle row where the program wheel will
        // appear.
        programProgressBar = (ProgressBar) findViewById(R.id.mediacontrol_wheel_program_progress);
        RelativeLayout.LayoutParams ProgressBarParam = (RelativeLayout.LayoutParams) programProgressBar
                .getLayoutParams();
        ProgressBarParam.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 60);
        ProgressBarParam.topMargin = typeWheelItemHeight * 3;
        programProgressBar.setLayoutParams(ProgressBarParam);
        // Focus frame scaled from a 426 by 218 design size at design top 476. typeRight,
        // programLeft and others move its left margin for each level.
        focusImage = (ImageView) v
                .findViewById(R.id.mediacontrol_focus_image);
        RelativeLayout.LayoutParams focusParam = (RelativeLayout.LayoutParams) focusImage
                .getLayoutParams();
        focusParam.height = (int) (AliliveApplication.screenHeight / 1080f * 218);
        focusParam.width = (int) (AliliveApplication.screenWidth / 1920f * 426);
        focusParam.topMargin = (int) (AliliveApplication.screenHeight / 1080f * 476);
        focusParam.leftMargin = 0;
        focusImage.setLayoutParams(focusParam);
        menuFocusImage = (ImageView) v
                .findViewById(R.id.mediacontrol_menu_focus_image);
        RelativeLayout.LayoutParams menuFocusImageParam = (RelativeLayout.LayoutParams) menuFocusImage
                .getLayoutParams();
        menuFocusImageParam.height = (int) (AliliveApplication.screenHeight / 1080f * 218);
        menuFocusImageParam.width = (int) (AliliveApplication.screenWidth / 1920f * 426);
        menuFocusImageParam.topMargin = (int) (AliliveApplication.screenHeight / 1080f * 476);
        menuFocusImageParam.leftMargin = 0;
        menuFocusImage.setLayoutParams(menuFocusImageParam);
        typeImage = (ImageView) v
                .findViewById(R.id.mediacontrol_type_image);
        RelativeLayout.LayoutParams typeImageParam = (RelativeLayout.LayoutParams) typeImage
                .getLayoutParams();
        typeImageParam.height = (int) (AliliveApplication.screenHeight / 1080f * 83);
        typeImageParam.width = (int) (AliliveApplication.screenWidth / 1920f * 83);
        typeImageParam.topMargin = (int) (AliliveApplication.screenHeight / 1080f * 544);
        typeImageParam.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 20);
        typeImage.setLayoutParams(typeImageParam);
        menuTypeImage = (ImageView) v
                .findViewById(R.id.mediacontrol_menu_type_image);
        RelativeLayout.LayoutParams menuTypeImageParam = (RelativeLayout.LayoutParams) menuTypeImage
                .getLayoutParams();
        menuTypeImageParam.height = (int) (AliliveApplication.screenHeight / 1080f * 83);
        menuTypeImageParam.width = (int) (AliliveApplication.screenWidth / 1920f * 83);
        menuTypeImageParam.topMargin = (int) (AliliveApplication.screenHeight / 1080f * 544);
        menuTypeImageParam.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 20);
        menuTypeImage.setLayoutParams(menuTypeImageParam);
        rightArrowImage1 = (ImageView) v
                .findViewById(R.id.mediacontrol_arrow1);
        RelativeLayout.LayoutParams rightArrowImageParam1 = (RelativeLayout.LayoutParams) rightArrowImage1
                .getLayoutParams();
        rightArrowImageParam1.height = (int) (AliliveApplication.screenHeight / 1080f * 34);
        rightArrowImageParam1.width = (int) (AliliveApplication.screenWidth / 1920f * 21);
        rightArrowImageParam1.topMargin = (int) (AliliveApplication.screenHeight / 1080f * 568);
        rightArrowImageParam1.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 10);
        rightArrowImageParam1.rightMargin = (int) (AliliveApplication.screenWidth / 1920f * 10);
        rightArrowImage1.setLayoutParams(rightArrowImageParam1);
        menuRightArrowImage1 = (ImageView) v
                .findViewById(R.id.mediacontrol_menu_arrow1);
        RelativeLayout.LayoutParams menuRightArrowImageParam1 = (RelativeLayout.LayoutParams) menuRightArrowImage1
                .getLayoutParams();
        menuRightArrowImageParam1.height = (int) (AliliveApplication.screenHeight / 1080f * 34);
        menuRightArrowImageParam1.width = (int) (AliliveApplication.screenWidth / 1920f * 21);
        menuRightArrowImageParam1.topMargin = (int) (AliliveApplication.screenHeight / 1080f * 568);
        menuRightArrowImageParam1.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 10);
        menuRightArrowImageParam1.rightMargin = (int) (AliliveApplication.screenWidth / 1920f * 10);
        menuRightArrowImage1.setLayoutParams(menuRightArrowImageParam1);
        rightArrowImage2 = (ImageView) v
                .findViewById(R.id.mediacontrol_arrow2);
        RelativeLayout.LayoutParams rightArrowImageParam2 = (RelativeLayout.LayoutParams) rightArrowImage2
                .getLayoutParams();
        rightArrowImageParam2.height = (int) (AliliveApplication.screenHeight / 1080f * 34);
        rightArrowImageParam2.width = (int) (AliliveApplication.screenWidth / 1920f * 21);
        rightArrowImageParam2.topMargin = (int) (AliliveApplication.screenHeight / 1080f * 568);
        rightArrowImageParam2.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 20);
        rightArrowImageParam2.rightMargin = (int) (AliliveApplication.screenWidth / 1920f * 20);
        rightArrowImage2.setLayoutParams(rightArrowImageParam2);
        menuRightArrowImage2 = (ImageView) v
                .findViewById(R.id.mediacontrol_menu_arrow2);
        RelativeLayout.LayoutParams menuRightArrowImageParam2 = (RelativeLayout.LayoutParams) menuRightArrowImage2
                .getLayoutParams();
        menuRightArrowImageParam2.height = (int) (AliliveApplication.screenHeight / 1080f * 34);
        menuRightArrowImageParam2.width = (int) (AliliveApplication.screenWidth / 1920f * 21);
        menuRightArrowImageParam2.topMargin = (int) (AliliveApplication.screenHeight / 1080f * 568);
        menuRightArrowImageParam2.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 10);
        menuRightArrowImageParam2.rightMargin = (int) (AliliveApplication.screenWidth / 1920f * 10);
        menuRightArrowImage2.setLayoutParams(menuRightArrowImageParam2);


        mediacontroller_buttom = (LinearLayout) v
                .findViewById(R.id.mediacontroller_buttom);

        // The bottom info bar is a fifth of the height plus 10, and half the width: 226 by 960 on
        // a 1920 by 1080 screen.
        FrameLayout.LayoutParams layout_info = (FrameLayout.LayoutParams) mediacontroller_buttom
                .getLayoutParams();
        layout_info.height = height / 5 + 10;
        layout_info.width = width / 10 * 5;
        mediacontroller_buttom.setLayoutParams(layout_info);

        mediacontroller_number = (LinearLayout) v
                .findViewById(R.id.mediacontroller_number);

        markImage = (ImageView) v
                .findViewById(R.id.media_control_mark);
        // Channel mark image at the top left, scaled from 359 by 171 design px; responseImg fills
        // it.
        FrameLayout.LayoutParams markParam = (FrameLayout.LayoutParams) markImage
                .getLayoutParams();
        markParam.height = (int) (AliliveApplication.screenHeight / 1080f * 171);
        markParam.width = (int) (AliliveApplication.screenWidth / 1920f * 359);
        markParam.topMargin = (int) (AliliveApplication.screenHeight / 1080f * 20);
        markParam.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 15);
        markImage.setLayoutParams(markParam);

    }


	// Builds the key and click listeners of the menu wheels and sets up the controller's views.
	private void initControllerView(View v) {
		// Type wheel keys. Only ACTION_DOWN is handled: every down key returns true, even when it
		// has no case, and key-up returns false.
		typeKeyListener = new View.OnKeyListener() {// 一级菜单
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						boolean result = true;
						Log.e("lulu", keyCode + "---");
						// Marks live playback for the video view on each key.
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
								// Right opens the channels and sets tyLR, so a left that arrives
								// before the channel wheel takes focus does not hide the list.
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
								if (!tyLR) {
									hide(false);
								}
								break;
							// MENU swaps the channel list for the settings menu, which hide opens
							// once its animation ends.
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
		// Keys on the recent-play channel list. Up and down are ignored while a guide loads or
		// while the program wheel is open.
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
						if (isrecrodty) {
							RecrodRight((Integer) v.getTag());
						}
						break;
					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:
						// Outside the custom category, the on-demand controller's info bar is
						// hidden before anything plays.
						if (poscu != defineList.size() - 1) {
							VideoPlayerActivity.mDianboMediaControllerTV.hideInfo();
						}
						// Centre opens the records of the focused time slot when the list has
						// rows; the tag is the row position.
						if (list.size() != 0) {
							RecrodRight((Integer) v.getTag());
						}
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						tyLR = false;
						// Leaving the custom category to the left sets channelWheellift, so show
						// does not reopen the rotation list.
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

					// MENU opens the settings menu unless a guide is loading, and hides the custom
					// image in either case.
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

		// Keys on the record rows that RecrodRight shows in the program wheel.
		recordchannelKeyListener = new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				VideoViewTV.zhibo = true;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					result = true;
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_UP:
						Log.e("programWheelLR", programWheelLR + "");
						// Scrolling is blocked while programWheelLR is set.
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
						isrecord = true;
						// Record rows with tvId "dianbo" are rotation items: icon holds the item
						// position and epg the lunBoMap key, and lunboRecordClick replays them.
						// Other rows play as channels.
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
						// Enter plays only rows that are not rotation items.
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
						// Left folds the record rows back to the recent-play channels.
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

		// Keys on a regular channel list. What right and centre do depends on the category id at
		// selectType and on the row tag.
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
								// In the custom category, rows 0 and 1 are the placeholders: row 0
								// opens the add actions and row 1 the delete actions.
								if (menuIds.get(selectType) == 98 && (Integer) v.getTag() == 0) {
									channeldiyaddRight();
								} else if (menuIds.get(selectType) == 98 && (Integer) v.getTag() == 1) {
									channeldiyRight(false);
								} else {
									Log.e("programWheelLR", menuIds.get(selectType) + "");
									// programWheelLR is set before the kind of list is known, so
									// it also blocks channel scrolling while a rotation list is
									// open.
									if (list.size() != 0) {
										programWheelLR = true;

									}

									// Rotation channels open their lunBoMap list rather than a
									// guide.
									if (menuIds.get(selectType) == 101) {
										lunBotypeIndex = (Integer) v.getTag();
										Log.e("programWheelLR", programWheelLR + "");
										channelLunboRight();
									} else {
										if (list.size() == 0) {
											break;
										} else {
											// Guide load: the progress bar shows on the middle
											// row, and EpgThread posts ADD_EPG with arg1 1, which
											// opens the wheel through channelRight. Channels of
											// type 102 ask for records with the "&isrec=1" suffix.
											programLoadFlag = true;
											secondSelectIndex = (Integer) v.getTag();
											rightArrowImage2.setVisibility(View.VISIBLE);
											programProgressBar.setVisibility(View.VISIBLE);
											// A tag beyond the list leaves the loading state set
											// with no thread started.
											if (list.size() > secondSelectIndex) {
												Channel can = list.get(secondSelectIndex);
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
								// Category 97 needs a user; without one, the host shows its VIP
								// dialog.
								if (menuIds.get(selectType) == 97 && userName.equals("")) {
									FatherHander.sendEmptyMessage(Constant.VIPDIALOG);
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
								// Leaving while the custom image shows hides the image and shows
								// the info bar again.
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
									FatherHander.sendEmptyMessage(Constant.VIPDIALOG);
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
						Message m = FatherHander.obtainMessage(Constant.LONG_COLLECT);
						m.obj = list.get(index);
						FatherHander.sendMessage(m);
					}
				}
				return true;
			}
		};

		// Keys on the guide rows. Scrolling and clicks wait until a load has ended.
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

							// Right shows the side list's selector and moves focus there.
							case KeyEvent.KEYCODE_DPAD_RIGHT:
								Yppllist.setSelector(R.drawable.back_hover_yppl);
								Yppllist.requestFocus();
								break;

							case KeyEvent.KEYCODE_DPAD_LEFT:
								programWheelLR = false;
								programLeft();
								break;

							// Centre books, plays a past item, or switches between the future
							// guide and the history; see programClick.
							case KeyEvent.KEYCODE_DPAD_CENTER:
							case KeyEvent.KEYCODE_ENTER:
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
		// Keys on the user channel rows opened by the single-delete action.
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

							// diyis is set first, so the channel list is rebuilt after the host
							// removes the channel.
							case KeyEvent.KEYCODE_DPAD_CENTER:
							case KeyEvent.KEYCODE_ENTER:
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
								// Back closes the whole list when both on-demand flags of
								// DianboMediaControllerTV are set; otherwise it folds the program
								// wheel.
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
		// Keys on the add actions. The tag values 2, 3 and 4 checked below select push, file
		// browser and scan.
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
								// Push: a dialog shows the address to upload to. Confirming sends
								// CUSTOM with PushFilePath once a path has arrived; while the path
								// is empty, confirming has no effect.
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
												message.what = Constant.CUSTOM;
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
									// File browser: the menu wheels close and the host opens its
									// file dialog.
									if ((Integer) v.getTag() == 3) {
										// 点播本地盘符视频
										if (Customimg.isShown()) {
											Customimg.setVisibility(View.GONE);
										}
										fileDialogShow();
										FatherHander.sendEmptyMessage(Constant.FILE);
										programLeft();

									} else {
										// Scan: after a warning dialog, a scanning notice is shown
										// and FILEADDSCAN asks the host to scan.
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
													dlg = adddialog.create();
													dlg.show();
													mHandler.sendEmptyMessage(FILEADDSCAN);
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

							// MENU sets the on-demand flags, so hide skips the custom close and
							// the rotation list reopens later.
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

							case KeyEvent.KEYCODE_BACK:
							case KeyEvent.KEYCODE_ESCAPE:
								programWheelLR = false;
								if (DianboMediaControllerTV.sign && DianboMediaControllerTV.sign1) {
									hide(false);
								} else {
									programLeft();
								}
								break;

							// Enter repeats centre's browser and scan actions, but not the push
							// dialog.
							case KeyEvent.KEYCODE_ENTER:
								if ((Integer) v.getTag() == 3) {
									// 点播本地盘符视频
									if (Customimg.isShown()) {
										Customimg.setVisibility(View.GONE);
									}
									fileDialogShow();
									FatherHander.sendEmptyMessage(Constant.FILE);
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

												mHandler.sendEmptyMessage(FILEADDSCAN);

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
		// Keys on the delete actions of the custom category.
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
								// Tag 3 deletes all custom channels after a confirmation. Tag 4
								// removes the placeholders from userList and lists its channels
								// for single deletion.
								if ((Integer) v.getTag() == 3) {

									diyis = true;
									programLeft();
									deleteUserChannelall();
								} else {
									if ((Integer) v.getTag() == 4) {
										// Strips the placeholders. With [2000, 2001, A, B], i = 0
										// removes 2000, i steps back to 0, then 2001 is removed
										// and the loop stops, leaving [A, B].
										for (int i = 0; i < userList.size(); i++) {
											if (userList.get(i).id.equals("2000")) {
												userList.remove(i);
												i = i - 1;
											} else if (userList.get(i).id.equals("2001")) {
												userList.remove(i);
												break;
											}
										}
										// The counters go back to 0, so typeRight puts the
										// placeholders back next time.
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
							// Gamepad A or B closes the list in on-demand mode and folds the
							// program wheel otherwise.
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

		// Keys on a rotation list. The static event, view and row index are written before the
		// action check, so key-up events update them too.
		lunboKeyListener = new View.OnKeyListener() {
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						boolean result = false;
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
								// While the stop image shows after a stop, centre toggles play
								// instead of restarting the item.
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

							// MENU marks on-demand mode and opens the settings menu unless a guide
							// is loading.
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

		// Keys on the settings menu. Centre, right and X or Y open the entry given by the row tag.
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
		// Keys on the function list. Right, centre and X or Y open the switch wheel of the focused
		// function.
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

		// Keys on the favourites management list: tag 0 opens the host's file dialog, 1 lists the
		// user channels for deletion, and 2 deletes them all.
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
						if ((Integer) v.getTag() == 0) {
							fileDialogShow();
							FatherHander.sendEmptyMessage(Constant.FILE);
							// Only the right key clears the host activity's cdbool flag, and only
							// for tag 0.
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
							FatherHander.sendEmptyMessage(Constant.FILE);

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
							FatherHander.sendEmptyMessage(Constant.FILE);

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
		// Keys on the user channel rows shown in the switch wheel. Centre or X and Y ask for
		// confirmation before deleting.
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

		// Keys on the subscription choice. Tag 0 is the booked list and other tags are the item
		// airing now; tag -1 is ignored.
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

			// Builds subcribeItems, centres the chosen row and plays the row animations. When the
			// centre row's animation ends, it shows the list in the switch wheel.
			private void subcribeRight(int num) {
				Calendar cal = Calendar.getInstance();
				String todyDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
				// Booked items for today and tomorrow come from the database, with the host's
				// upcoming booking first.
				if (subFlag) {
					// 已预约
					cal.add(Calendar.DATE, 1);
					subcribeItems = sqlLiteHelp.selectSubcribe(todyDate,
							new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()));
					if (soonBakItem != null) {
						subcribeItems.add(0, soonBakItem);
					}
				} else {
					// The other choice reuses nowBackItems itself, so clearing that list also
					// clears the list shown.
					subcribeItems = nowBackItems;
				}

				// The switch wheel takes full-height rows here, with no top offset.
				switchWheel.reset();
				RelativeLayout.LayoutParams switchPa = (RelativeLayout.LayoutParams) switchWheel.getLayoutParams();
				switchPa.height = typeWheelItemHeight * 7;
				switchPa.topMargin = 0;
				switchWheel.setLayoutParams(switchPa);

				// Scrolls the function wheel one row per step to the chosen row. Current 5 with
				// emptyStartPos 3 and num 0 gives two steps of -funWheelItemHeight.
				int pos = funWheel.getCurrentPos();
				if (pos != funAdapter.emptyStartPos + num) {
					int hight;
					if (pos < funAdapter.emptyStartPos + num) {
						hight = funWheelItemHeight;
					} else {
						hight = -funWheelItemHeight;
					}
					for (int i = 0; i < Math.abs(pos - (funAdapter.emptyStartPos + num)); i++) {
						funWheel.smoothScrollBy(0, hight);
					}
				}

				// Animates the seven rows around the chosen one; only the end of the centre row's
				// animation builds the next wheel.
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
									fp.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 320);
									menuFocusImage.setLayoutParams(fp);

									// Uses full-height rows and the subscription listener so that
									// the rows can be cancelled or played.
									final AdapterForSubcribeWheel deleteAdapter = new AdapterForSubcribeWheel(mContext,
											subcribeItems,
											(int) (AliliveApplication.screenWidth / 1920f * 330),
											typeWheelItemHeight, switchSubcribeKeyListener);
									switchWheel.setAdapter(deleteAdapter);
									switchWheel.setVisibility(View.VISIBLE);
									// Polls every 5 ms until the adapter reports a count as large
									// as the list, then posts the slide-in to mHandler, since
									// views are changed on the UI thread.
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
											Message msg = mHandler.obtainMessage(START_ANIMATION);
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

		// Keys on the booked or current items in the switch wheel. The tag is read before the
		// action check.
		switchSubcribeKeyListener = new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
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

			// For booked items it confirms and then cancels the booking; for the current item it
			// plays that item's channel.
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
										// After a confirmed cancel, the row is removed from the
										// database and from the list, the wheel gets a new adapter
										// and is centred again. Row 0 also cancels the host's
										// alarm.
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
													mHandler.sendEmptyMessage(ANIMATION_AND_SCROLL);
												}
											}).start();
											if (pos == 0) {
												FatherHander.sendMessage(FatherHander.obtainMessage(Constant.CANCEL_ALARM));
											}
										}
									}
								});
						// The window size is set after show, from a 600 by 350 design size.
						Dialog dialog = netBuilder.create();
						dialog.show();
						WindowManager.LayoutParams lp1 = dialog.getWindow().getAttributes();
						lp1.width = (int) (AliliveApplication.screenWidth / 1920f * 600);
						lp1.height = (int) (AliliveApplication.screenHeight / 1080f * 350);
						dialog.getWindow().setAttributes(lp1);

					} else {
						// Finds the channel by title in the category the item names and asks the
						// host to play its number. No match does nothing.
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
										ms.what = Constant.PLAY_SELECT;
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
		// Keys on the source list. Its rows are switchWheelItemHeight high, as menuRight case 2
		// sized them.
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

		// Keys on the favourites yes/no rows.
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

		// Scroll-only listener for the rows built by funClick.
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

		// Keys on the playback type rows.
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

		// Keys on the start-on-boot rows.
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
		// Keys on the smart switch rows.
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

		// Keys on the aspect ratio rows.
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

			// Stores the chosen ratio, moves the tick and tells the host. Rows start at child 3,
			// so row type is child type + 3: choosing 0 while 1 is stored ticks child 3 and clears
			// child 4.
			private void aspectratio(View v) {
				SharedPreferences.Editor editor = sp.edit();
				int type = (Integer) v.getTag();
				// Stored values above 1 count as 1, matching the preset that funRight gives this
				// wheel.
				int spType = sp.getInt("aspectratio", 1);
				if (spType > 1)
					spType = 1;
				if (type != spType) {
					editor.putInt("aspectratio", type);
					editor.commit();

					((ImageView) ((RelativeLayout) switchWheel.getChildAt(type + 3)).getChildAt(0))
							.setImageResource(R.drawable.fun_select);
					((ImageView) ((RelativeLayout) switchWheel.getChildAt(spType + 3)).getChildAt(0))
							.setImageResource(R.drawable.fun_noselect);
					Message msg = FatherHander.obtainMessage(Constant.CHANGE_ASPECT_RATIO);
					msg.arg1 = type;
					FatherHander.sendMessage(msg);
				}
			}
		};

		// Keys on the left/right direction rows.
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

			// Row 0 stands for true and row 1 for false. Choosing the row that differs from the
			// stored value flips it, moves the tick and sends CHANGE_LEFT_RIGHT; choosing the
			// current row does nothing.
			private void leftRight(View v) {
				SharedPreferences.Editor editor = sp.edit();
				int type = (Integer) v.getTag();
				boolean leftType = sp.getBoolean("leftright", true);
				if (leftType && type == 1) {
					editor.putBoolean("leftright", false);
					editor.commit();

					((ImageView) ((RelativeLayout) switchWheel.getChildAt(4)).getChildAt(0))
							.setImageResource(R.drawable.fun_select);
					((ImageView) ((RelativeLayout) switchWheel.getChildAt(3)).getChildAt(0))
							.setImageResource(R.drawable.fun_noselect);

					FatherHander.sendEmptyMessage(Constant.CHANGE_LEFT_RIGHT);
				} else if (!leftType && type == 0) {
					editor.putBoolean("leftright", true);
					editor.commit();
					((ImageView) ((RelativeLayout) switchWheel.getChildAt(3)).getChildAt(0))
							.setImageResource(R.drawable.fun_select);
					((ImageView) ((RelativeLayout) switchWheel.getChildAt(4)).getChildAt(0))
							.setImageResource(R.drawable.fun_noselect);
					FatherHander.sendEmptyMessage(Constant.CHANGE_LEFT_RIGHT);
				}
			}
		};

		// Keys on the up/down direction rows.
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

			// Here row 0 stands for false and row 1 for true, the reverse of leftright; this
			// matches the preset that funRight gives this wheel.
			private void upDown(View v) {
				SharedPreferences.Editor editor = sp.edit();
				int type = (Integer) v.getTag();
				boolean downType = sp.getBoolean("updown", true);
				if (downType && type == 0) {
					editor.putBoolean("updown", false);
					editor.commit();

					((ImageView) ((RelativeLayout) switchWheel.getChildAt(3)).getChildAt(0))
							.setImageResource(R.drawable.fun_select);
					((ImageView) ((RelativeLayout) switchWheel.getChildAt(4)).getChildAt(0))
							.setImageResource(R.drawable.fun_noselect);

					FatherHander.sendEmptyMessage(Constant.CHANGE_UP_DOWN);
				} else if (!downType && type == 1) {
					editor.putBoolean("updown", true);
					editor.commit();
					((ImageView) ((RelativeLayout) switchWheel.getChildAt(4)).getChildAt(0))
							.setImageResource(R.drawable.fun_select);
					((ImageView) ((RelativeLayout) switchWheel.getChildAt(3)).getChildAt(0))
							.setImageResource(R.drawable.fun_noselect);
					FatherHander.sendEmptyMessage(Constant.CHANGE_UP_DOWN);
				}
			}
		};

		// Click version of the channel choice. A click on the playing channel's numid does
		// nothing.
		channelClick = new View.OnClickListener() {// 频道切换监听
					public void onClick(View v) {
						if (menuIds.get(menuIndex) == 97 && userName.equals("")) {
							FatherHander.sendEmptyMessage(Constant.VIPDIALOG);
						} else {
							int index = (Integer) v.getTag();
							menuIndex = selectType;
							if (list.get(index).numid.equals(mChannel.numid))
								return;
							currentTVName = list.get((Integer) v.getTag()).title;
							secondMenuIndex = index;
							mHandler.sendEmptyMessage(4);
						}
					}
				};
		// Fills the switch wheel with the switch_fun names, for scrolling only.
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

		// One entry per category id, named from menu.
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

		// Icons in the order of menuRight's cases 0 to 7.
		String[] menuContent = mContext.getResources().getStringArray(R.array.menu_content);
		int[] menuRes = { R.drawable.function, R.drawable.subcribe_logo,
				R.drawable.change_source, R.drawable.collect, R.drawable.user_center, R.drawable.app_center,
				R.drawable.qqbb, R.drawable.store };
		menuWheelAdapter = new AdapterForMenuWheel(mContext, menuContent,
				(int) (AliliveApplication.screenWidth / 1920f * 267), typeWheelItemHeight, menuRes, menuKeyListener);
		menuWheel.setAdapter(menuWheelAdapter);

		// Typed channel number field. showNumber moves focus here, so its key listener receives
		// the following digits.
		tv_number = (TextView) v.findViewById(R.id.selected_number);
		tv_number.setTypeface(typeFace);
		tv_number.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.frontSize * 60);
		sourceIndexText = (TextView) v.findViewById(R.id.media_control_source_index);
		sourceIndexText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.frontSize * 40);
		// The source label takes the layout parameters of the number box.
		sourceIndexText.setLayoutParams(mediacontroller_number.getLayoutParams());
		sourceIndexText.setTypeface(typeFace);
		img_tk_icon_ali = (ImageView) findViewById(R.id.img_icon_ali);

		LinearLayout.LayoutParams img_tk_icon_aliPa = (LinearLayout.LayoutParams) img_tk_icon_ali.getLayoutParams();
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

		// Starts with the playing category's channels and the user list, or with an empty user
		// list when key 98 is missing.
		if (sparseChannels != null) {
			list = sparseChannels.get(menuIds.get(menuIndex));
			if (sparseChannels.get(UserIndex) != null)
				userList = sparseChannels.get(UserIndex);
			else
				userList = new ArrayList<Channel>();
		}
		tv_number.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = true;
				if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						String number = tv_number.getText().toString();
						// At most three digits: a fourth press is ignored and the timer keeps
						// running. Each accepted digit restarts the three-second FADE_OUT, so 1
						// then 2 sends 12 three seconds after the 2.
						if (number.length() < 3) {
							mHandler.removeMessages(FADE_OUT);
							if ((keyCode - KeyEvent.KEYCODE_0) >= 0 && (keyCode - KeyEvent.KEYCODE_0) <= 9) {
								tv_number.setText(number + (keyCode - KeyEvent.KEYCODE_0));
							}

							mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), 3000);
						}
					}
				} else if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
						&& event.getAction() == KeyEvent.ACTION_UP) {
					String number = tv_number.getText().toString();
					// Only text of one to three digits is sent as message 5 with "number".
					// Anything else, empty text included, sends message 19.
					if (number.length() > 0 && TextUtils.isDigitsOnly(number) && number.length() < 4) {
						Message ms = FatherHander.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("number", Integer.valueOf(number));
						ms.setData(b);
						ms.what = Constant.PLAY_SELECT;
						FatherHander.sendMessage(ms);
					} else {
						FatherHander.sendEmptyMessage(Constant.FORMAT);
					}
					mShowing = false;
					tv_number.setText("");
					mediacontroller_number.setVisibility(View.GONE);
				} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					tv_number.setText("");
					mShowing = false;
					mediacontroller_number.setVisibility(View.GONE);
				} else {
					result = false;
				}
				return result;
			}
		});

	}



	/**
	 * Loads the playing channel's mark image, or the default image when the channel has none.
	 * sparseChannels and server must be set.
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
			// When the category list is shorter than secondMenuIndex, only a played record row is
			// looked up in list.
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
		// Records the name. On the first play the info bar keeps its text; otherwise the number is
		// hidden and the name shown.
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

		// Closes the list overlay in stages and, when showMenu is true, opens the settings menu
		// after the closing animation.
		mShowing = false;

		// Custom category with its program wheel open: the program wheel, arrow, type image and
		// channel wheel slide out together.
		if (poscu == defineList.size() - 1 && !menutool) {
			if (programWheel.getVisibility() == View.VISIBLE) {
				barRelative.setVisibility(View.INVISIBLE);
				focusImage.setVisibility(View.GONE);
				programProgressBar.setVisibility(View.GONE);

				AnimationSet ani = TranAnimation.getAnimationSet(0, -typeWheelItemWidth, 0,
						0, 1, 1, 200, new AccelerateInterpolator(), true);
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


						// When the program slide ends, the channel rows animate back, the program
						// wheel is hidden and the title reads channel again.
						int pos = channelWheel.getCurrentPos();
						
						RelativeLayout.LayoutParams fp = (RelativeLayout.LayoutParams) focusImage
								.getLayoutParams();
						fp.leftMargin = (int) (AliliveApplication.screenWidth/1920.0f*100);
						focusImage.setLayoutParams(fp);
						
						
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
		// Channel level: the arrow, type image and channel wheel slide out, and tvListRelative is
		// hidden at the end. The channel wheel stays VISIBLE, so show reopens at this level.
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
		// The bottom info bar and the source label close with the list.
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
	 * Closes the info bar only while the channel list is not shown.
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


	/**
	 * Closes the info bar whether or not the list shows.
	 */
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
				Customimg.isShown();
			}
		}

		// Restarts the 12 s auto-hide from this call.
		mHandler.removeMessages(TIME_HIDE);

		Animation ani1, ani2, ani3;
		tvListRelative.setVisibility(View.VISIBLE);// 频道列表
		mShowing = true;
		// If the channel wheel is still VISIBLE from the last hide, the list reopens at the
		// channel level with the category that selectType names.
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

				// Once the channel wheel has slid in, the title, focus frame and middle row take
				// over.
				@Override
				public void onAnimationEnd(Animation animation) {

					barRelative.setVisibility(View.VISIBLE);
					focusImage.setVisibility(View.VISIBLE);

					View child = channelWheel.getChildAt(channelWheel
							.getCurrentPos());
					child.requestFocus();
				}
			});
			// The custom category is rebuilt through typeRight with its stored type view, since
			// its placeholders may have changed.
			if (poscu == defineList.size() - 1) {
				channelWheel.clearAnimation();
				typeRight(vzdy);
				
			} else {
				channelWheel.startAnimation(ani3);
			}

		} else {

			// Otherwise the list opens at the type level, centred, with the focus frame at its
			// narrow width.
			typeWheel.clearAnimation();
			typeWheel.setVisibility(View.VISIBLE);
			typeWheel.setCurrentPos(3);
			
			barRelative.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams fp = (RelativeLayout.LayoutParams) focusImage
					.getLayoutParams();
			fp.leftMargin = 0;
			fp.width = (int) (AliliveApplication.screenWidth/1920.0f*426);
			focusImage.setLayoutParams(fp);
			
			focusImage.setVisibility(View.VISIBLE);
		}

		// In on-demand mode inside the custom category, the rotation list reopens and
		// DIANBO_LIST_TIME centres the last played row 450 ms later.
		if (poscu == defineList.size() - 1  && DianboMediaControllerTV.sign && !channelWheellift) {
			channelLunboRight();
			mHandler.sendEmptyMessageDelayed(DIANBO_LIST_TIME, 450);
		}
		mHandler.sendEmptyMessageDelayed(TIME_HIDE, 12000);
	}


	/**
	 * 显示频道信息
	 */
	public void showInfo() {
		// Shows the bottom info bar and restarts the 12 s auto-hide.
		mHandler.removeMessages(TIME_HIDE);
		if (mediacontroller_buttom != null
				&& mediacontroller_buttom.getVisibility() != View.VISIBLE) {
			mediacontroller_buttom.setVisibility(View.VISIBLE);
			Animation bottomOpen = AnimationUtils.loadAnimation(mContext,
					R.anim.bottom_open);
			mediacontroller_buttom.setAnimation(bottomOpen);
		}
		// The shopping icon appears once for each time the host sets this flag, which is then
		// emptied.
		if (VideoPlayerActivity.shopp.equals("huanqiu")) {
			shopping.setVisibility(View.VISIBLE);
			VideoPlayerActivity.shopp = "";
		}
		mHandler.sendEmptyMessageDelayed(TIME_HIDE, 12000);

	}


	/**
	 * 显示停止提示
	 */
	public void showstop() {
		// Shows the spinner and the speed text during a stall; a spinner that is already visible
		// keeps running.
		if (stopImage.getVisibility() != View.VISIBLE) {
			stopImage.clearAnimation();
			stopImage.setVisibility(View.VISIBLE);
			stopImage.startAnimation(animation);
			stopText.setVisibility(View.VISIBLE);
		}

	}


	/**
	 * 隐藏停止提示
	 */
	public void hidestop() {
		// Hides the speed text and stops the spinner.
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
		// Same as showstop, and also shows the bitmap when no ad is up.
		if (stopImage.getVisibility() != View.VISIBLE) {
			stopImage.clearAnimation();
			stopImage.setVisibility(View.VISIBLE);
			stopImage.startAnimation(animation);
			stopText.setVisibility(View.VISIBLE);
		}
		if (adImage.getVisibility() != View.VISIBLE) {

			adImage.setImageBitmap(bit);
			adImage.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 隐藏时间显示提示
	 */
	public void hideDianboTime() {
		// Hides the on-demand clock.
		if(dianbotime.getVisibility()==View.VISIBLE)
		dianbotime.setVisibility(View.GONE);
	}

	/**
	 * 显示时间显示提示
	 */
	public void showDianboTime() {
		// Shows the on-demand clock and hides the source label that would overlap it.
		if(dianbotime.getVisibility()==View.GONE)
		dianbotime.setVisibility(View.VISIBLE);
		if(sourceIndexText.getVisibility()==View.VISIBLE){
			sourceIndexText.setVisibility(View.GONE);
		}
	}

	
	/**
	 * 隐藏停止提示
	 */
	public void hideAd() {
		// Hides the ad, the speed text and the spinner.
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
		// Opens the settings menu centred, clears menutool and restarts the auto-hide. The title
		// and focus frame appear once the slide-in ends.
		Log.e("lululu", "showMenu");
		menutool = false;
		mHandler.removeMessages(TIME_HIDE);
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
		mHandler.sendEmptyMessageDelayed(TIME_HIDE, 12000);
	}


	/**
	 * 隐藏菜单组件
	 */
	private void hideMenu() {
		// Closes the settings menu at once, without animation.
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
		// First digit of a typed number, shown only if the number box is closed. Later digits go
		// through tv_number's listener.
		if (mediacontroller_number != null
				&& mediacontroller_number.getVisibility() != View.VISIBLE) {
			if (sourceIndexText.getVisibility() == View.VISIBLE) {
				sourceIndexText.setVisibility(View.GONE);
			}

			mediacontroller_number.setVisibility(View.VISIBLE);
			tv_number.requestFocus();

			// Android digit key codes start at 7 for 0, so key code 12 shows 5.
			tv_number.setText(event - 7 + "");
			mShowing = true;
			mHandler.removeMessages(FADE_OUT);
			mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), 3 * 1000);
		}

	}


	/**
	 * 显示当前源编号
	 */
	public void showSourceIndex(int index) {

		// Shows the source number index as text and keeps index - 1 as the zero-based source.
		if (sourceIndexText != null) {
			if (sourceIndexText.getVisibility() != View.VISIBLE) {
				sourceIndexText.setVisibility(View.VISIBLE);

			}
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
			// alis is indexed from zero, so index 1 shows alis[0].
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
		// Moves the playing position and shows that category's channels in list.
		this.menuIndex = menuIndexNumber;
		this.secondMenuIndex = secondIndexNumber;
		this.list = sparseChannels.get(menuIds.get(menuIndex));
	}


	/**
	 * Replaces the channel lists with a copy of the caller's.
	 */
	public void refushList(SparseArray<ArrayList<Channel>> sparseChannels111) {
		try {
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
		// Steps to the next channel and moves on to the next category after the last row. An empty
		// list is first reloaded from menuIndex, or from the first category.
		if (list == null || list.size() == 0) {
			list = sparseChannels.get(menuIds.get(menuIndex));

			if (list == null || list.size() == 0) {
				menuIndex = 0;
				list = sparseChannels.get(menuIds.get(menuIndex));
			}
			secondMenuIndex = 0;
		}

		// Within the category, secondMenuIndex 2 of 5 becomes 3, and the shopping icon follows the
		// new channel's tvId.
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
			
			// Past the last row, playback starts at row 0 of the next category, wrapping after the
			// last one.
			secondMenuIndex = 0;
			if (menuIndex == menuIds.size() - 1) {
				menuIndex = -1;
			}

			++menuIndex;
			// If the next category is the rotation category 101, playback falls back to category
			// 0.
			if (menuIds.get(menuIndex) == 101) {
				menuIndex = 0;
			}
			ArrayList<Channel> next = sparseChannels.get(menuIds.get(menuIndex));

			// An empty category is skipped: the new call still holds the last channel of the
			// current list, so it steps on to the category after the empty one.
			if (next == null || next.size() == 0) {
				secondMenuIndex = list.size() - 1;
				this.PlayNext();
				return;
			}
			list = next;
			mChannel = list.get(secondMenuIndex);
			currentTVName = mChannel.title;
			
			if(mChannel.tvId.equals("huanqiu")){
				shopping.setVisibility(View.VISIBLE);
			}else{
				if(shopping.getVisibility()==View.VISIBLE)
				shopping.setVisibility(View.GONE);	
			}

		}
			// Drops a pending publish so that quick presses report only the last channel.
			mHandler.removeMessages(4);
			mHandler.sendEmptyMessage(4);
	}

	
	public void PlayLast() {
		// Steps to the previous channel; from row 0 it moves to the last row of the previous
		// category.
		if (secondMenuIndex > 0) {
			secondMenuIndex = secondMenuIndex - 1;
			if (list == null || list.size() == 0) {
				list = sparseChannels.get(menuIds.get(menuIndex));
				if (list == null || list.size() == 0) {
					menuIndex = 0;
					list = sparseChannels.get(menuIds.get(menuIndex));
				}
				secondMenuIndex = list.size() - 1;
			}
			// Clamps the index when the list is shorter than the stored position.
			if (secondMenuIndex > list.size() - 1)
				secondMenuIndex = list.size() - 1;
			mChannel = list.get(secondMenuIndex);
			currentTVName = mChannel.title;
			if (mChannel.tvId.equals("huanqiu")) {
				shopping.setVisibility(View.VISIBLE);
			} else if (shopping.getVisibility() == View.VISIBLE) {
				shopping.setVisibility(View.GONE);
			}
			mHandler.removeMessages(4);
			mHandler.sendEmptyMessage(4);
		} else {
			// From category 0 the step wraps to the last category.
			if (menuIndex == 0) {
				menuIndex = menuIds.size();
			}
			// The predecrement moves, for example, from category 3 to 2; landing on 101 steps back
			// once more.
			if (menuIds.get(--menuIndex) == 101) {
				// 跳过收藏分类
				menuIndex--;
				// Skipping from the first category wraps to the last one.
				if (menuIndex < 0) {
					menuIndex = menuIds.size() - 1;
				}
			}

			// An empty category repeats the step, since secondMenuIndex is still 0.
			list = sparseChannels.get(menuIds.get(menuIndex));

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


	/**
	 * Called by the host with the channel that is now playing.
	 */
	public void setCurrentChannel(Channel c) {
		mChannel = c;
	}


	/**
	 * Moves to the next rotation item, wrapping from the last to the first. It updates the info
	 * bar, tells the host to wait, and posts lunboRunnable 500 ms later.
	 */
	public void playNextLunBo() {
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
		message.what = Constant.LUNBO_WAIT;
		FatherHander.sendMessage(message);
		
		// Removing the earlier post means that only the last of several quick steps is resolved.
		mHandler.removeCallbacks(lunboRunnable);
		mHandler.postDelayed(lunboRunnable, 500);
	}


	/**
	 * Same as playNextLunBo in the other direction; from item 0 it wraps to the last item.
	 */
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
		message.what = Constant.LUNBO_WAIT;
		FatherHander.sendMessage(message);
		
		mHandler.removeCallbacks(lunboRunnable);
		mHandler.postDelayed(lunboRunnable, 500);
	}

	/**
	 * Shows the channel number and name, then fills the now and next lines from the cached guide
	 * or from an InfoEpgThread. The first call also starts the ten-second progress refresh.
	 */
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
		// Pads the number to three digits: "7" shows as 007 and "42" as 042. Four or more digits
		// leave the old text.
		if (num.length() == 1) {
			tv_info_num.setText("当前频道 : 00" + num);
		} else if (num.length() == 2) {
			tv_info_num.setText("当前频道 : 0" + num);
		} else if (num.length() == 3) {
			tv_info_num.setText("当前频道 : " + num);
		}
		tv_info_name.setText(name);
		
		responseImg();
		if(hashBack.containsKey(tvId)){
			SoftReference<Back> softback = hashBack.get(tvId);
			// A cached guide whose reference has been cleared is fetched again by a thread.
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
					// Finds the first entry of today that starts at or after now; the entry before
					// it is playing. With 19:00, 19:30 and 20:00 at 19:45, 20:00 is the first such
					// entry, so 19:30 is playing and 20:00 is next.
					Calendar cal = Calendar.getInstance();
					SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
					String dateString = formatter
							.format(cal.getTime());
					String[] nowTime = dateString.split(":");
					int nowMinutes = Integer
							.parseInt(nowTime[0]) * 60
							+ Integer
									.parseInt(nowTime[1]);
					ArrayList<BackItem> todayBack = back.backList.get(0);
					int size = todayBack.size();
					for (int i = 0; i < size; i++) {
						BackItem backItem = todayBack.get(i);
						String[] webTime = backItem.startTime.split(":");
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
						if (webMinutes >= nowMinutes) {
							// When the first entry already qualifies, it counts as playing, and
							// the second entry, if any, as next.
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
							mHandler.sendEmptyMessage(SHOW_INFO_PLAYING);
							return;
						}
					}
					// With no later entry today, the last one is playing and the first entry of
					// the next day, if loaded, is next.
					playingEpg = todayBack.get(size - 1).startTime
							+ todayBack.get(size - 1).title;
					if (back.backList.size() >= 2) {
						nextEpg = back.backList.get(1).get(0).startTime
								+ back.backList.get(1).get(0).title;
					} else {
						nextEpg = mContext.getString(R.string.actual);
					}
				}
				mHandler.sendEmptyMessage(SHOW_INFO_PLAYING);
			}
		}else{
			new InfoEpgThread(tvId,suffix).start();
		}

		// Started once. It posts REFLASH_INFO_PLAYING every 10 s until setEpgFirstTag(true) makes
		// the loop condition false.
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
						mHandler.sendEmptyMessage(REFLASH_INFO_PLAYING);
					}
				}
			}.start();
		}

	}


	/**
	 * Passing true stops the refresh loop after its next wake-up. Passing false while no thread
	 * runs keeps setNameAndrNum from starting one.
	 */
	public void setEpgFirstTag(boolean tag) {
		epgFirstTag = tag;
	}

	
	/**
	 * Writes the rotation channel's number and name and the item title into the info bar, and
	 * sends them to the host under LUNBO_NAME, with lunBoIndex as text. It does nothing until a
	 * rotation channel is set.
	 */
	public void response(String name) {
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
			
			// The channel id goes into the bundle under two keys.
			Bundle b = new Bundle();
			b.putString("name", name);
			b.putString("id", lunBoChannelIndex.id);
			b.putString("numid", lunBoChannelIndex.numid);
			b.putString("title", lunBoChannelIndex.title);
			b.putString("lunBoChannelIndex.id", lunBoChannelIndex.id);
			b.putString("lunBoIndex", lunBoIndex+"");
			Message m = new Message();
			m.setData(b);
			m.what = Constant.LUNBO_NAME;
			FatherHander.sendMessage(m);
			
			
		}
	}

	
	/**
	 * Each key restarts the 12 s auto-hide. At the classify level, a key-down while focus is
	 * outside the type wheel first gives focus to the wheel's current row.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		mHandler.removeMessages(TIME_HIDE);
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
		mHandler.sendEmptyMessageDelayed(TIME_HIDE, 12 * 1000);
		return super.dispatchKeyEvent(event);
	}


	/**
	 * Starts the auto-hide pass at once.
	 */
	public void shdisback() {
		mHandler.sendEmptyMessage(TIME_HIDE);
	}


	/** 向左 */
	private void funLeft() {
		// Folds the function wheel back to the menu. Once its slide ends, the menu rows animate
		// back, the centre row takes focus, and the function wheel, type image and arrow are
		// hidden.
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
				fp.leftMargin = (int) ((float) AliliveApplication.screenWidth / 1920 * 0);
				menuFocusImage.setLayoutParams(fp);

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


	/**
	 * Folds the switch wheel back to the function wheel in the same way, with the focus frame at
	 * design x 80.
	 */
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

		
	
	/**
	 * Scrolls the menu wheel to the chosen entry and, once its animation ends,
	 * opens the matching sub-wheel or runs the entry's action.
	 */
	private void menuRight(final int pos){
		
		Log.e("pos", pos+"");
		
		// Scrolls the menu wheel one row per step to the chosen entry: current 4 with
		// emptyStartPos 3 and pos 3 gives two steps down.
		int sec=menuWheel.getCurrentPos();
				
		if(sec!=menuWheelAdapter.emptyStartPos+pos){
			
			int hight = 0;
			
			if(sec<(menuWheelAdapter.emptyStartPos+pos)){
				
				hight=typeWheelItemHeight;
				
			}else{
				
				hight=-typeWheelItemHeight;				
			}
			
			for (int i = 0; i < Math.abs(sec-(menuWheelAdapter.emptyStartPos+pos)); i++){
				
				menuWheel.smoothScrollBy(0, hight);
			}
		}
					
		// Only the centre row's animation carries the listener that opens the next level; the six
		// others only animate.
		for (int i = -3; i < 4; i++) {
			
			final View view = menuWheel.getChildAt(menuWheelAdapter.emptyStartPos+pos+i);
			
			if(view==null)
				continue;
			
			if(i==0){
				
				AnimationSet set = TranAnimation.getAnimationSet(0, 0, 0, -typeWheelItemHeight*i, 1, 0, 300, new AccelerateInterpolator(), true);
				set.setAnimationListener(new Animation.AnimationListener(){

					@Override
					public void onAnimationStart(Animation animation) {
						
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						
						// Moves the focus frame to the second column and shows the type image and
						// the arrow.
						RelativeLayout.LayoutParams fp = (android.widget.RelativeLayout.LayoutParams) menuFocusImage.getLayoutParams();
						fp.leftMargin = (int) (AliliveApplication.screenWidth*80f/1920f);
						menuFocusImage.setLayoutParams(fp);
												
						menuTypeImage.clearAnimation();
						menuRightArrowImage1.clearAnimation();
						menuTypeImage.setVisibility(VISIBLE);
						menuRightArrowImage1.setVisibility(VISIBLE);
						
						
						switch (pos) {
						
						case 0:
							RelativeLayout.LayoutParams funPa=(android.widget.RelativeLayout.LayoutParams) funWheel.getLayoutParams();
							funPa.height=funWheelItemHeight*7;
							// Fits seven shorter rows into the menu wheel's height. With rows of
							// 130 and 100, the top margin is 30 * 3.5 = 105, so the middle row's
							// centre sits at 105 + 350 = 455, the same as 7 * 130 / 2.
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
									// Waits for the first three function rows before the slide-in.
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
									
									Message msg = mHandler.obtainMessage(START_ANIMATION);
									msg.obj = ani;
									msg.arg1 = 3;
									mHandler.sendMessage(msg);
								}
								
							}).start();
							
							break;

						// Subscription choice: the booked list or the item airing now.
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
									
									Message msg = mHandler.obtainMessage(START_ANIMATION);
									msg.obj = ani;
									msg.arg1 = 3;
									mHandler.sendMessage(msg);
								}
								
							}).start();
							break;
						// Source list, with rows of switchWheelItemHeight.
						case 2:
							RelativeLayout.LayoutParams funPa3=(android.widget.RelativeLayout.LayoutParams) funWheel.getLayoutParams();
							funPa3.height=switchWheelItemHeight*7;
							funPa3.topMargin=(int)((typeWheelItemHeight-switchWheelItemHeight)*3.5f);
							funWheel.setLayoutParams(funPa3);
							
							String[] sourceItems=null;
							boolean sourceValue=false;
							
							// On-demand sources come from alis.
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
								// A live channel without its own source names uses alis. If
								// copying them fails, a single line that cannot be chosen is
								// shown.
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
										aliliveindex = false;
										sourceItems=new String[1];
										sourceItems[0]="记录无法换源";
									}
								}else{
									aliliveindex = false;
									dianboindex = false;
									// The array size is the channel's tn, and its names fill the
									// first positions.
									sourceItems=new String[mChannel.tn];
									for(int i=0;i<mChannel.urlNameList.size();i++){
										sourceItems[i]=mChannel.urlNameList.get(i);
									}
								}
								sourceValue=true;
							}		
							
							// sourceIndex is passed as the row the tick starts on.
							funAdapter=new AdapterForFunWheel(mContext,sourceItems,typeWheelItemWidth, switchWheelItemHeight,sourceIndex,sourceValue,changeSourceKeyListener);
							funWheel.setAdapter(funAdapter);
							funWheel.setVisibility(VISIBLE);
							funWheel.reset();
							final int sourceCount=sourceItems.length;
							
							new Thread(new Runnable(){

								@Override
								public void run() {
									// Waits for the entries of the list shown, from alis or from
									// the channel's own names.
									while(funAdapter.getCount()<sourceCount){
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
									
									Message msg = mHandler.obtainMessage(START_ANIMATION);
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
							
							// Favourites: on-demand content and type 102 get one line that cannot
							// be chosen. Otherwise yes and no are shown, with the tick on the
							// current state.
							if(dianboFlag||mChannel.type.equals("102"))
							{
								collectItems=new String[1];
								collectItems[0]="无法收藏";
								collectValue=false;
								collectStartPos=0;
							}else{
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
									
									Message msg = mHandler.obtainMessage(START_ANIMATION);
									msg.obj = ani;
									msg.arg1 = 3;
									mHandler.sendMessage(msg);
								}
								
							}).start();
							
							break;
						// User centre: the host shows its dialog and the menu closes without
						// animation.
						case 4:
							
							VideoPlayerActivity.cdbool=false;
							FatherHander.sendEmptyMessage(Constant.USER_DIALOG);
							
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
							
						// App centre: the host gets what code 60 and the menu closes.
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
							
						// Launches the package when it is installed. Otherwise it opens the stored
						// package file for installation; with no file either, it shows a
						// downloading notice and sets qqbbFlag so that installApk can act later.
						case 6:
							PackageManager pm1=mContext.getPackageManager();
							
							try{
								pm1.getPackageInfo("com.qqbb", 0);
								Intent intent1=pm1.getLaunchIntentForPackage("com.qqbb");
								mContext.startActivity(intent1);
							}catch(PackageManager.NameNotFoundException e1){
								File apkfile = new File(mContext.getFilesDir()+"/qipotv", "亲亲宝贝.apk");
								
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
							
						// Same flow as case 6 for the store package, using appStoreFlag.
						case 7:
							PackageManager pm=mContext.getPackageManager();
							
							try{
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
				view.startAnimation(TranAnimation.getAnimationSet(0, 0, 0, -typeWheelItemHeight*i, 1, 0, 200, new AccelerateInterpolator(), true));
			}
		}
	}


	/**
	 * Opens the records played in the time slot of row cur. When the centre channel row's
	 * animation ends, they are loaded from the database into list and shown in the program wheel.
	 */
	private void RecrodRight(final int cur) {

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
							// list now holds record rows, which recordchannelKeyListener reads by
							// tag.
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
											.obtainMessage(START_ANIMATION);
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
	 * Opens the rotation list of the channel at lunBotypeIndex. The channel wheel scrolls to it,
	 * and when its row's animation ends, lunBoList is filled from lunBoMap and shown in the
	 * program wheel.
	 */
	private void channelLunboRight() {
		int pos = channelWheel.getCurrentPos();
		int hight;
		// Scroll steps: with the wheel at 2 and lunBotypeIndex 5, it takes three steps down.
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
							// The rotation list is looked up by the id of the channel row at
							// lunBotypeIndex.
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
											.obtainMessage(START_ANIMATION);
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
	 * Opens the guide loaded by EpgThread next to the channel row at the wheel's current position.
	 * boo is passed to the adapter as its subscription mode.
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
											.obtainMessage(START_ANIMATION);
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
	 * Opens the custom category's delete view in the program wheel without a row animation. boo
	 * true lists userList with the delete listener; false lists the delete actions.
	 */
	private void channeldiyRight(final boolean boo) {
		channelWheel.getCurrentPos();

		for (int i = -3; i < 4; i++) {
			// The rows are looked up at lunBotypeIndex, so the program wheel opens only when a row
			// exists there.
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
					// lunBoList now points at the custom list; each wait loop below compares
					// against the list its own adapter shows.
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
								while (adapter.getCount() < userList.size()) {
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
										.obtainMessage(START_ANIMATION);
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
										.obtainMessage(START_ANIMATION);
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
	 * Opens the add actions in the program wheel, shown like channeldiyRight without animation.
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
									.obtainMessage(START_ANIMATION);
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


	/**
	 * Rebuilds the custom category's channel wheel after a deletion, using the type view stored in
	 * vzdy and the same placeholder rules as typeRight.
	 */
	private void typeRightDelete(){

		int pos = (Integer) vzdy.getTag();
		list = sparseChannels.get(menuIds.get(pos - typeAdapter.emptyStartPos));
			if(pos-typeAdapter.emptyStartPos==defineList.size()-1){
				if(list.size()==0){
					Log.e("lululu", islistadds+"");
					if (pos-typeAdapter.emptyStartPos==defineList.size()-1) {
						if(islistadds==0){
							Log.e("lululu", "1");

							list.add(0, DiyChannelAdd);
							islistadds++;
						}
					}

					Customimg.setFocusable(false);
					Customimg.setBackgroundResource(R.drawable.custom_image);
					//TV上加载网络图片
					try {
						bitmapUtils.display(Customimg,url_custom_new);
					} catch (Exception e) {
						Log.e("err","....");
						Customimg.setBackgroundResource(R.drawable.custom_image);
					}

					if(Customimg.getDrawable()==null){
						Customimg.setBackgroundResource(R.drawable.custom_image);
					}
				}else{
					if(!list.get(0).id.equals("2000")){
					if(pos-typeAdapter.emptyStartPos==defineList.size()-1){
						if(islistadd==0){
							list.add(0, DiyChannelClean);
							list.add(0, DiyChannelAdd);
							islistadd++;
						}
					}
						try {
							if(Customimg.getVisibility()==0){
								Customimg.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							Log.e("......","zxc");
						}
					}
					int siz = list.size();
				}
			}
			// Yppllist shows for every category except the last two.
			if (defineList.size()-1==poscu||defineList.size()-2==poscu){
			}else{
				Yppllist.setVisibility(View.VISIBLE);
			}


		final AdapterForChannelWheel adapter = new AdapterForChannelWheel(mContext,list,
				(int)(AliliveApplication.screenWidth / 1920.0f * 344.0f), typeWheelItemHeight, channelKeyListener,hashBack,mLongClick,asynList,0);
		channelWheel.setAdapter(adapter);
		channelWheel.setVisibility(VISIBLE);
		channelWheel.requestFocus();
		channelWheel.reset();
		new Thread(new Runnable() {
			@Override
			public void run() {
				while(adapter.getCount() < list.size()){
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				AnimationSet ani = TranAnimation.getAnimationSet(-typeWheelItemWidth, 0, 0, 0, 1.0f, 1.0f, 200,
						new AccelerateInterpolator(), true);
				ShowAnim a = new ShowAnim();
				ani.addAnimation(a);
				Message msg = mHandler.obtainMessage(START_ANIMATION);
				msg.obj = ani;
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
			}
		}).start();
	}


	/**
	 * Opens the channel list of type row v. Pending text tasks are cancelled and the type rows
	 * animate. When the centre row's animation ends, the list is loaded, placeholders are added
	 * for the custom category, and an adapter is built.
	 */
	private void typeRight(View v) {
		int pos = (Integer) v.getTag();
		// The tag is the wheel slot; poscu is the category's index in defineList.
		poscu = (Integer) v.getTag() - typeAdapter.emptyStartPos;

		if(poscu==defineList.size()-1){
			vzdy = v;
		}

		if (defineList.size()-1==poscu){
			channelWheellift = false;
			Yppllist.setVisibility(View.GONE);
		}
		if (defineList.size()-2==poscu){
			Yppllist.setVisibility(View.GONE);
		}
		// Tasks from the previous list are cancelled without interrupting them.
		int asySize = asynList.size();
		for(int i=0; i<asySize; i++){
			asynList.get(i).cancel(false);
		}
		asynList.clear();
		final int aniPos = typeWheel.getCurrentPos();
		for (int i = -3; i < 4; i++) {

			View view = typeWheel.getChildAt(aniPos + i);
			if (view != null) {
				if (i == 0) {
					final AnimationSet set = TranAnimation.getAnimationSet(0, 0, 0, -typeWheelItemHeight * i,
							1.0f, 0f, 300, new AccelerateInterpolator(), true);
					set.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						@Override
						public void onAnimationEnd(Animation animation) {
							RelativeLayout.LayoutParams fp = (RelativeLayout.LayoutParams) focusImage.getLayoutParams();
							fp.leftMargin = (int)(AliliveApplication.screenWidth / 1920.0f * 110.0f);
							fp.width = (int)(AliliveApplication.screenWidth / 1920.0f * 540.0f);
							focusImage.setLayoutParams(fp);

							typeImage.clearAnimation();
							rightArrowImage1.clearAnimation();
							typeImage.setVisibility(VISIBLE);
							rightArrowImage1.setVisibility(VISIBLE);
							focusImage.setVisibility(VISIBLE);


							list = sparseChannels.get(menuIds.get(pos - typeAdapter.emptyStartPos));
							// Custom category placeholders: an empty list gets only the add row
							// and the custom image. A list that does not yet start with "2000"
							// gets the add and delete rows in front, so [A] becomes [add, delete,
							// A].
							if(poscu==defineList.size()-1){
								if(list.size()==0){
									Log.e("lululu", islistadds+"");
									hideInfodiy();
									if (poscu==defineList.size()-1) {
										if(islistadds==0){
											Log.e("lululu", "1");

											list.add(0, DiyChannelAdd);
											islistadds++;
										}
									}

									Customimg.setFocusable(false);
									Customimg.setBackgroundResource(R.drawable.custom_image);
									//TV上加载网络图片
									try {
										bitmapUtils.display(Customimg,url_custom_new);
									} catch (Exception e) {
										Log.e("err","....");
										Customimg.setBackgroundResource(R.drawable.custom_image);
									}

									if(Customimg.getDrawable()==null){
										Customimg.setBackgroundResource(R.drawable.custom_image);
									}
									hideInfodiy();
								}else{
									if(!list.get(0).id.equals("2000")){
									if(poscu==defineList.size()-1){
										if(islistadd==0){
											list.add(0, DiyChannelClean);
											list.add(0, DiyChannelAdd);
											islistadd++;
										}
									}
										try {
											if(Customimg.getVisibility()==0){
												Customimg.setVisibility(View.GONE);
											}
										} catch (Exception e) {
											Log.e("......","zxc");
										}
									}
									// With a single row, the info bar is closed.
									int siz = list.size();
									if(siz==1){
										hideInfodiy();
									}
								}
							}




							selectType = pos - typeAdapter.emptyStartPos;

							// The first category lists recent plays from the database instead
							// of sparseChannels, and uses recordKeyListener.
							if(selectType==0){//最近播放

									Yppllist.setVisibility(View.GONE);
									list = sqlLiteHelp.selectrecodtime();

									// isrecrodty tells the record listener whether right can open
									// anything.
									if (list.size()>0){
										isrecrodty = true;
									}else{
										isrecrodty = false;
									}
									final AdapterForChannelWheel adapter = new AdapterForChannelWheel(mContext,list,
											(int)(AliliveApplication.screenWidth / 1920.0f * 344.0f), typeWheelItemHeight, recordKeyListener,hashBack,mLongClick,asynList,"record");
									channelWheel.setAdapter(adapter);
									channelWheel.setVisibility(VISIBLE);
									channelWheel.requestFocus();
									channelWheel.reset();

									new Thread(new Runnable() {
										@Override
										public void run() {
										while(adapter.getCount() < list.size()){
											try {
												Thread.sleep(5);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
										final AnimationSet ani = TranAnimation.getAnimationSet(-typeWheelItemWidth, 0, 0, 0, 1.0f, 1.0f, 200,
												new AccelerateInterpolator(), true);
										ShowAnim a = new ShowAnim();
										ani.addAnimation(a);
										Message msg = mHandler.obtainMessage(START_ANIMATION);
										msg.obj = ani;
										msg.arg1 = 1;
										mHandler.sendMessage(msg);
									}
								}).start();



							}else {
								if (defineList.size() - 1 == poscu || defineList.size() - 2 == poscu) {
								} else {
									Yppllist.setVisibility(View.VISIBLE);
								}
								// Other categories pass pos to the adapter along with the channel
								// listener.
								final AdapterForChannelWheel adapter = new AdapterForChannelWheel(mContext, list,
										(int) (AliliveApplication.screenWidth / 1920.0f * 344.0f), typeWheelItemHeight, channelKeyListener, hashBack, mLongClick, asynList, pos);
								channelWheel.setAdapter(adapter);
								channelWheel.setVisibility(VISIBLE);
								channelWheel.requestFocus();
								channelWheel.reset();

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
										final AnimationSet ani = TranAnimation.getAnimationSet(-typeWheelItemWidth, 0, 0, 0, 1.0f, 1.0f, 200,
												new AccelerateInterpolator(), true);
										ShowAnim a = new ShowAnim();
										ani.addAnimation(a);
										Message msg = mHandler.obtainMessage(START_ANIMATION);
										msg.obj = ani;
										msg.arg1 = 1;
										mHandler.sendMessage(msg);
									}
								}).start();
							}

							barTitle.setText(mContext.getString(R.string.channel));
							RelativeLayout.LayoutParams barPa = (RelativeLayout.LayoutParams) barRelative.getLayoutParams();
							barPa.width = (int)(AliliveApplication.screenWidth / 1920.0f * 430.0f);
							barRelative.setLayoutParams(barPa);
						}
					});
					view.startAnimation(set);
				} else {
					view.startAnimation(TranAnimation.getAnimationSet(0, 0, 0, -typeWheelItemHeight * i, 1.0f, 0f,
							200, new AccelerateInterpolator(), true));
				}
			}
		}
	}



	/**
	 * 节目左
	 */
	public void programLeft() {
		// Folds the program wheel back to the channel wheel. Loading stops first; when the slide
		// ends, the channel rows animate back and the centre row takes focus.
		programLoadFlag = false;
		programProgressBar.setVisibility(GONE);
		final AnimationSet ani = TranAnimation.getAnimationSet(0, -typeWheelItemWidth, 0, 0, 1.0f, 1.0f, 200,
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
				RelativeLayout.LayoutParams fp = (RelativeLayout.LayoutParams) focusImage.getLayoutParams();
				fp.leftMargin = (int)(AliliveApplication.screenWidth / 1920.0f * 100.0f);
				focusImage.setLayoutParams(fp);
				for (int i = -3; i < 4; i++) {
					View view = channelWheel.getChildAt(pos + i);
					if (view != null) {
						if (i == 0) {
							final AnimationSet set = TranAnimation.getAnimationSet(0, 0, -typeWheelItemHeight * i, 0f,
									 1f, 1f, 200, new AccelerateInterpolator(), true);
							view.startAnimation(set);
						} else {
							view.startAnimation(TranAnimation.getAnimationSet(0, 0, -typeWheelItemHeight * i, 0f,
									 0f, 1f, 200, new AccelerateInterpolator(), true));
						}
					}
				}
				channelWheel.getChildAt(pos).requestFocus();

				programWheel.clearAnimation();
				programWheel.setVisibility(View.GONE);
				rightArrowImage2.setVisibility(View.GONE);
				barTitle.setText(mContext.getString(R.string.channel));
				RelativeLayout.LayoutParams barPa = (RelativeLayout.LayoutParams) barRelative.getLayoutParams();
				barPa.width = (int)(AliliveApplication.screenWidth / 1920.0f * 430.0f);
				barRelative.setLayoutParams(barPa);
			}
		});
		DismissAnim a = new DismissAnim();
		ani.addAnimation(a);
		programWheel.startAnimation(ani);
	}


	/**
	 * 频道左
	 */
	private void channelLeft() {
		// Folds the channel wheel back to the type wheel, and shows the side list again if it was
		// gone.
		if (Yppllist.getVisibility()==GONE){
			Yppllist.setVisibility(View.VISIBLE);
		}
		final AnimationSet ani = TranAnimation.getAnimationSet(0, -typeWheelItemWidth, 0, 0, 1.0f, 1.0f, 200,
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
				typeImage.clearAnimation();
				rightArrowImage1.clearAnimation();
				typeImage.setVisibility(View.GONE);
				rightArrowImage1.setVisibility(View.GONE);
				int pos = typeWheel.getCurrentPos();
				//类别滚轮动画（回来）
				for (int i = -3; i < 4; i++) {
					View view = typeWheel.getChildAt(pos + i);
					if (view != null) {
						view.startAnimation(TranAnimation.getAnimationSet(0, 0, -typeWheelItemHeight * i, 0f,
								1f, 1f, 200, new AccelerateInterpolator(), true));
					}
				}
				typeWheel.getChildAt(pos).requestFocus();
				//焦点条目动画
				RelativeLayout.LayoutParams fp = (RelativeLayout.LayoutParams) focusImage.getLayoutParams();
				fp.leftMargin = 0;
				fp.width = (int)(AliliveApplication.screenWidth / 1920.0f * 426.0f);
				focusImage.setLayoutParams(fp);
				//频道滚轮（消失）

				channelWheel.clearAnimation();
				// INVISIBLE is not VISIBLE, so the next show opens at the type level.
				channelWheel.setVisibility(View.INVISIBLE);

				barTitle.setText(mContext.getString(R.string.classify));
				RelativeLayout.LayoutParams barPa = (RelativeLayout.LayoutParams) barRelative.getLayoutParams();
				barPa.width = (int)(AliliveApplication.screenWidth / 1920.0f * 245.0f);
				barRelative.setLayoutParams(barPa);
			}
		});
		DismissAnim a = new DismissAnim();
		ani.addAnimation(a);
		channelWheel.startAnimation(ani);
	}

	/**
	 * Resets the playing position to the first channel of the first category.
	 */
	public void setCCTV1() {
		menuIndex = 0;
		secondMenuIndex = 0;
		list = sparseChannels.get(menuIds.get(menuIndex));
	}


    /**
     * Takes the channel lists after the host has deleted custom channels and shows the updated
     * user list in the switch wheel. num 0 without diyis animates it in, and diyis rebuilds the
     * channel wheel instead.
     */
    public void refushUserDeletcList(SparseArray<ArrayList<Channel>> sp, final int num) {
        try {
            sparseChannels = sp.clone();
        } catch (NoSuchMethodError e) {
            sparseChannels = new SparseArray<>();
            for (int i = 0; i < sp.size(); i++) {
                int key = sp.keyAt(i);
                sparseChannels.append(key, sp.get(key));
            }
        }

        // 98: 频道管理
        userList = sparseChannels.get(98);

        final AdapterForChannelWheel deleteAdapter = new AdapterForChannelWheel(
                mContext, userList, (int) (AliliveApplication.screenWidth / 1920f * 330f), typeWheelItemHeight,
                deleteUserChannelKeyListener, hashBack, asynList);
        switchWheel.setAdapter(deleteAdapter);
        Log.e("lululu", diyis + "--");
        if (num == 0 && !diyis) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 等待适配器生成全部条目
                    while (deleteAdapter.getCount() < userList.size()) {
                        try {
                            Thread.sleep(5);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    AnimationSet setAni = TranAnimation.getAnimationSet(-typeWheelItemWidth * 2, 0f, 0f, 0f,
                            1f, 1f, 200, new AccelerateInterpolator(), true);
                    ShowAnim showAnim = new ShowAnim();
                    setAni.addAnimation(showAnim);
                    Message msg = mHandler.obtainMessage(START_ANIMATION);
                    msg.obj = setAni;
                    msg.arg1 = 4;
                    mHandler.sendMessage(msg);
                }
            }).start();
        } else if (diyis) {

            typeRightDelete();
            diyis = false;

        }

    }


    private void channelClick(View v) {

        // Plays the channel row at the tag, or opens the custom actions for the placeholders. A
        // tag past the end of list does nothing.
        int secpos = (Integer) v.getTag();
        if (list.size() == 0 || list.size() <= secpos) {

        } else if (list.get(0).id.equals("2000") && secpos == 0) {
            channeldiyaddRight();
            return;
        } else if (list.size() > 1 && list.get(1).id.equals("2001") && secpos == 1) {
            channeldiyRight(false);
            return;
        } else {
            menuIndex = selectType;
            // The playing channel is not restarted unless a rotation item has played since.
            if (mChannel != null && list.get(secpos).numid.equals(mChannel.numid) && !islunbo) {
            } else {
                currentTVName = list.get(secpos).title;

                if (list.get(secpos).tvId.equals("huanqiu")) {
                    shopping.setVisibility(VISIBLE);
                } else if (shopping.getVisibility() == VISIBLE) {
                    shopping.setVisibility(GONE);
                }
                secondMenuIndex = secpos;
                mChannel = list.get(secpos);
                Log.e("channelClick", "channelClick1111");
                islunbo = false;

                mHandler.sendEmptyMessage(4);
            }
            Log.e("channelClick", islunbo + "");
        }
    }


    /**
     * Toggles the playback type: row 0 means true and row 1 false. A change moves the tick and
     * sends PLAY_TYPE.
     */
    private void softClick(View v) {
        SharedPreferences.Editor editor = sp.edit();

        int type = (Integer) v.getTag();
        boolean softType = sp.getBoolean("issoft", false);
        if (softType && type == 1) {
            editor.putBoolean("issoft", false);
            editor.commit();

            ((ImageView) ((RelativeLayout) switchWheel.getChildAt(4)).getChildAt(0))
                    .setImageResource(R.drawable.fun_select);
            ((ImageView) ((RelativeLayout) switchWheel.getChildAt(3)).getChildAt(0))
                    .setImageResource(R.drawable.fun_noselect);
            FatherHander.sendEmptyMessage(Constant.PLAY_TYPE);
        } else if (!softType && type == 0) {
            editor.putBoolean("issoft", true);
            editor.commit();

            ((ImageView) ((RelativeLayout) switchWheel.getChildAt(3)).getChildAt(0))
                    .setImageResource(R.drawable.fun_select);
            ((ImageView) ((RelativeLayout) switchWheel.getChildAt(4)).getChildAt(0))
                    .setImageResource(R.drawable.fun_noselect);
            FatherHander.sendEmptyMessage(Constant.PLAY_TYPE);
        }
    }


    /**
     * Toggles start on boot like softClick, but sends nothing to the host.
     */
    private void bootClick(View v) {
        SharedPreferences.Editor editor = sp.edit();
        int type = (Integer) v.getTag();
        boolean softType = sp.getBoolean("boot", false);
        if (softType && type == 1) {
            editor.putBoolean("boot", false);
            editor.commit();

            ((ImageView) ((RelativeLayout) switchWheel.getChildAt(4)).getChildAt(0))
                    .setImageResource(R.drawable.fun_select);
            ImageView image1 = (ImageView) ((RelativeLayout) switchWheel.getChildAt(3)).getChildAt(0);
            image1.setImageResource(R.drawable.fun_noselect);

        } else if (!softType && type == 0) {
            editor.putBoolean("boot", true);
            editor.commit();

            ((ImageView) ((RelativeLayout) switchWheel.getChildAt(3)).getChildAt(0))
                    .setImageResource(R.drawable.fun_select);
            ImageView image1 = (ImageView) ((RelativeLayout) switchWheel.getChildAt(4)).getChildAt(0);
            image1.setImageResource(R.drawable.fun_noselect);
        }
    }


    /**
     * Toggles smart switching like softClick and sends SMART_SWITCH_CHANNEL.
     */
    private void smartClick(View v) {
        SharedPreferences.Editor editor = sp.edit();

        int type = (Integer) v.getTag();
        boolean softType = sp.getBoolean("smartswitch", false);
        if (softType && type == 1) {
            editor.putBoolean("smartswitch", false);
            editor.commit();

            ((ImageView) ((RelativeLayout) switchWheel.getChildAt(4)).getChildAt(0))
                    .setImageResource(R.drawable.fun_select);
            ((ImageView) ((RelativeLayout) switchWheel.getChildAt(3)).getChildAt(0))
                    .setImageResource(R.drawable.fun_noselect);
            FatherHander.sendEmptyMessage(Constant.SMART_SWITCH_CHANNEL);
        } else if (!softType && type == 0) {
            editor.putBoolean("smartswitch", true);
            editor.commit();

            ((ImageView) ((RelativeLayout) switchWheel.getChildAt(3)).getChildAt(0))
                    .setImageResource(R.drawable.fun_select);
            ((ImageView) ((RelativeLayout) switchWheel.getChildAt(4)).getChildAt(0))
                    .setImageResource(R.drawable.fun_noselect);
            FatherHander.sendEmptyMessage(Constant.SMART_SWITCH_CHANNEL);
        }
    }



    /**
     * 功能设置项
     */
    private void funRight(View v) {
        // Opens the switch wheel of the function at the row tag. The function wheel scrolls to
        // that row, the rows animate, and the end of the centre row's animation builds the options
        // with the stored value ticked.
        final RelativeLayout.LayoutParams switchPa = (RelativeLayout.LayoutParams) switchWheel
                .getLayoutParams();
        switchPa.height = switchWheelItemHeight * 7;

        // Centres the shorter switch rows on the wheel, as menuRight does.
        switchPa.topMargin = (int) (3.5f * (typeWheelItemHeight - switchWheelItemHeight));

        switchWheel.setLayoutParams(switchPa);
        int pos = funWheel.getCurrentPos();
        final int select = (Integer) v.getTag();
        if (pos != funAdapter.emptyStartPos + select) {
            int hight;
            if (pos < funAdapter.emptyStartPos + select) {
                hight = funWheelItemHeight;
            } else {
                hight = -funWheelItemHeight;
            }
            for (int i = 0; i < Math.abs(pos - (funAdapter.emptyStartPos + select)); i++) {
                funWheel.smoothScrollBy(0, hight);
            }
        }
        for (int i = -3; i < 4; i++) {
            final View view = funWheel.getChildAt(funAdapter.emptyStartPos + select + i);
            if (view == null) {

            } else {
                if (i == 0) {
                    AnimationSet set = TranAnimation.getAnimationSet(0f, 0f, 0f, -funWheelItemHeight * i, 1f, 1f, 300,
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
                            menuRightArrowImage2.clearAnimation();
                            menuRightArrowImage2.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams fp = (RelativeLayout.LayoutParams) menuFocusImage
                                    .getLayoutParams();
                            fp.leftMargin = (int) (310 * (AliliveApplication.screenWidth / 1920f));
                            menuFocusImage.setLayoutParams(fp);
                            String[] funItems = mContext.getResources().getStringArray(R.array.switch_fun);
                            final AdapterForFunWheel funClickAdapter;
                            // Preset row for each function: row 0 when the stored flag is true for
                            // issoft, boot, smartswitch and leftright. Up/down uses row 1 for
                            // true, and the ratio uses its stored value capped at 1.
                            if (select == 0) {
                                int selected;
                                if (sp.getBoolean("issoft", false))
                                    selected = 0;
                                else
                                    selected = 1;
                                funClickAdapter = new AdapterForFunWheel(mContext, funItems,
                                        typeWheelItemWidth, switchWheelItemHeight, selected, true, softSwitchKeyListener);
                            } else if (select == 1) {
                                int selected;
                                if (sp.getBoolean("boot", false))
                                    selected = 0;
                                else
                                    selected = 1;
                                funClickAdapter = new AdapterForFunWheel(mContext, funItems,
                                        typeWheelItemWidth, switchWheelItemHeight, selected, true, bootSwitchKeyListener);
                            } else if (select == 2) {
                                int selected;
                                if (sp.getBoolean("smartswitch", false))
                                    selected = 0;
                                else
                                    selected = 1;
                                funClickAdapter = new AdapterForFunWheel(mContext, funItems,
                                        typeWheelItemWidth, switchWheelItemHeight, selected, true,
                                        smartSwitchKeyListener);
                            } else if (select == 3) {
                                int selected = sp.getInt("aspectratio", 1);
                                if (selected > 1)
                                    selected = 1;
                                funClickAdapter = new AdapterForFunWheel(mContext, mContext
                                        .getResources().getStringArray(R.array.aspect_ratio), typeWheelItemWidth,
                                        switchWheelItemHeight, selected, true, aspectRatioKeyListener);
                            } else if (select == 4) {
                                int selected;
                                if (sp.getBoolean("leftright", true))
                                    selected = 0;
                                else
                                    selected = 1;
                                funClickAdapter = new AdapterForFunWheel(mContext,
                                        mContext.getResources().getStringArray(R.array.left_right),
                                        typeWheelItemWidth, switchWheelItemHeight, selected, true,
                                        leftRightKeyListener);
                            } else {
                                int selected;
                                if (sp.getBoolean("updown", true))
                                    selected = 1;
                                else
                                    selected = 0;
                                funClickAdapter = new AdapterForFunWheel(mContext,
                                        mContext.getResources().getStringArray(R.array.up_down),
                                        (int) (typeWheelItemWidth * 1.2f), switchWheelItemHeight, selected, true,
                                        upDownKeyListener);
                            }

                            switchWheel.setAdapter(funClickAdapter);

                            switchWheel.setVisibility(VISIBLE);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Waits for two rows before the slide-in.
                                    while (funClickAdapter.getCount() < 2) {
                                        try {
                                            Thread.sleep(5);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    AnimationSet setAni = TranAnimation.getAnimationSet(-typeWheelItemWidth * 2, 0f, 0f,
                                            0f, 1f, 1f, 200, new AccelerateInterpolator(), true);
                                    ShowAnim showAnim = new ShowAnim();
                                    setAni.addAnimation(showAnim);
                                    Message msg = mHandler.obtainMessage(START_ANIMATION);
                                    msg.obj = setAni;
                                    msg.arg1 = 5;
                                    mHandler.sendMessage(msg);
                                }
                            }).start();

                        }
                    });
                    view.startAnimation(set);
                } else {
                    AnimationSet ani = TranAnimation.getAnimationSet(0f, 0f, 0f, -typeWheelItemHeight * i, 1f, 0f, 200,
                            new AccelerateInterpolator(), true);
                    view.startAnimation(ani);
                }
            }
        }
    }


    /**
     * Toggles the playing channel's favourite state: row 0 adds and row 1 removes, sending COLLECT
     * with arg1 1 or 2. Choosing the current state, on-demand content or type 102 does nothing.
     */
    private void collectClick(View v) {
        if (dianboFlag || mChannel.type.equals("102"))
            return;
        int type = (Integer) v.getTag();
        if (collectTag && type == 1) {
            ((ImageView) ((RelativeLayout) funWheel.getChildAt(4)).getChildAt(0))
                    .setImageResource(R.drawable.fun_select);
            ((ImageView) ((RelativeLayout) funWheel.getChildAt(3)).getChildAt(0))
                    .setImageResource(R.drawable.fun_noselect);
            Message m = FatherHander.obtainMessage(Constant.COLLECT);
            m.arg1 = 2;
            FatherHander.sendMessage(m);
            collectTag = false;
        } else if (!collectTag && type == 0) {
            ((ImageView) ((RelativeLayout) funWheel.getChildAt(3)).getChildAt(0))
                    .setImageResource(R.drawable.fun_select);
            ((ImageView) ((RelativeLayout) funWheel.getChildAt(4)).getChildAt(0))
                    .setImageResource(R.drawable.fun_noselect);
            Message m = FatherHander.obtainMessage(Constant.COLLECT);
            m.arg1 = 1;
            FatherHander.sendMessage(m);
            collectTag = true;
        }
    }


    public void setCollectTag(boolean flag) {
        this.collectTag = flag;
    }


    /**
     * 显示用户自定义频道列表
     */
    private void showDeleteUserChannel() {
        // Lists the user's channels for deletion in the switch wheel after stripping the
        // placeholders, and resets the placeholder counters.
        switchWheel.reset();
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).id.equals("2000")) {
                userList.remove(i);
                i--;
            } else if (userList.get(i).id.equals("2001")) {
                userList.remove(i);
                break;
            }
        }
        islistadds = 0;
        islistadd = 0;
        final RelativeLayout.LayoutParams switchPa = (RelativeLayout.LayoutParams) switchWheel
                .getLayoutParams();
        switchPa.height = typeWheelItemHeight * 7;
        switchPa.topMargin = 0;
        switchWheel.setLayoutParams(switchPa);
        int pos = funWheel.getCurrentPos();
        // The function rows animate around the current row, and the end of the centre row's
        // animation shows the list.
        for (int i = -3; i < 4; i++) {
            final View view = funWheel.getChildAt(pos + i);
            if (view == null) {

            } else {
                if (i == 0) {
                    AnimationSet set = TranAnimation.getAnimationSet(0f, 0f, 0f, -funWheelItemHeight * i, 1f, 1f, 300,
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
                            menuRightArrowImage2.clearAnimation();
                            menuRightArrowImage2.setVisibility(View.VISIBLE);

                            RelativeLayout.LayoutParams fp = (RelativeLayout.LayoutParams) menuFocusImage
                                    .getLayoutParams();
                            fp.leftMargin = (int) (400 * (AliliveApplication.screenWidth / 1920f));
                            menuFocusImage.setLayoutParams(fp);
                            final AdapterForChannelWheel deleteAdapter = new AdapterForChannelWheel(
                                    mContext, userList, (int) (AliliveApplication.screenWidth / 1920f * 330f),
                                    typeWheelItemHeight, deleteUserChannelKeyListener, hashBack, asynList);
                            switchWheel.setAdapter(deleteAdapter);
                            switchWheel.setVisibility(VISIBLE);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (deleteAdapter.getCount() < userList.size()) {
                                        try {
                                            Thread.sleep(5);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    AnimationSet setAni = TranAnimation.getAnimationSet(-typeWheelItemWidth * 2, 0f, 0f, 0f,
                                            1f, 1f, 200, new AccelerateInterpolator(), true);
                                    ShowAnim showAnim = new ShowAnim();
                                    setAni.addAnimation(showAnim);
                                    Message msg = mHandler.obtainMessage(START_ANIMATION);
                                    msg.obj = setAni;
                                    msg.arg1 = 4;
                                    mHandler.sendMessage(msg);
                                }
                            }).start();


                        }
                    });
                    view.startAnimation(set);
                } else {
                    AnimationSet aniSet = TranAnimation.getAnimationSet(0f, 0f, 0f, -typeWheelItemHeight * i, 1f, 0f, 200,
                            new AccelerateInterpolator(), true);
                    view.startAnimation(aniSet);
                }
            }
        }
    }


    /**
     * 删除用户频道
     */
    private void deleteUserChannel(int position) {
        // Asks for confirmation before deleting. A confirmation folds the program wheel and sends
        // USER_LIST_CHANGE with arg1 3 and the channel.
        final Channel channel = userList.get(position);
        final Dialog alertDialog = new MyAlertDialog.Builder(mContext, false)
                .setTitle("确定删除吗？")
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        programLeft();
                        Message m = new Message();
                        m.what = Constant.USER_LIST_CHANGE;
                        m.arg1 = 3;
                        m.obj = channel;
                        FatherHander.sendMessage(m);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.show();
        WindowManager.LayoutParams netDialoglp = alertDialog.getWindow()
                .getAttributes();
        netDialoglp.width = (int) (AliliveApplication.screenWidth / 1920f * 600f);
        netDialoglp.height = (int) (AliliveApplication.screenHeight / 1080f * 350f);
        alertDialog.getWindow().setAttributes(netDialoglp);
    }


    /**
     * Asks for confirmation before deleting all custom channels. A confirmation resets the
     * placeholder counters and sends USER_LIST_CHANGE with arg1 5.
     */
    private void deleteUserChannelall() {
    	Dialog alertDialog = new MyAlertDialog.Builder(mContext,false).setTitle("确定全部删除吗？")
				.setPositiveButton(new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						diyiss=true;
						islistadd = 0;
						islistadds = 0;
						Message m = new Message();
				 		m.what = Constant.USER_LIST_CHANGE;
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
				
				// Either button dismisses the dialog. After a confirmation diyiss is set and diyis
				// kept; after a cancel diyis is cleared. diyiss is reset in both cases.
				alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (!diyiss) {
							diyis=false;
						}
						diyiss=false;
					}
				});
				
				alertDialog.show();
				WindowManager.LayoutParams netDialoglp = alertDialog.getWindow().getAttributes();
				netDialoglp.width = (int) (AliliveApplication.screenWidth/1920.0f*600);
				netDialoglp.height = (int) (AliliveApplication.screenHeight/1080.0f*350);
				
				alertDialog.getWindow().setAttributes(netDialoglp);
			
	}




	/**
	 * Replaces the data given to initContorl and the playing position without rebuilding views or
	 * listeners.
	 */
	public void refulshData(SparseArray<ArrayList<Channel>> channels,
			HashMap<String, ArrayList<LunBoItem>> lunBoMap,
			HashMap<String, ArrayList<SelfBuiltItem>> selfBuiltMap,
			ArrayList<Integer> menuIds, HashMap<Integer, String> menu,
			int menuId, int secondMenuId) {
		try {
			this.sparseChannels = channels.clone();
		} catch (NoSuchMethodError e) {
			// clone() not available: copy the entries one by one
			this.sparseChannels = new SparseArray<ArrayList<Channel>>();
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
		this.currentTVName = menu.get(menuIds.get(menuId));
	}


	/**
	 * Hides the channel wheel so that the next show opens at the type level.
	 */
	public void clearChannelAnimation() {
		channelWheel.clearAnimation();
		channelWheel.setVisibility(INVISIBLE);
	}


	/**
	 * Moves the tick to the chosen source and tells the host. With sourceIndex 0, row 2 ticks
	 * child emptyStartPos + 2, clears child emptyStartPos and sends arg1 3. Choosing the current
	 * source still sends the message.
	 */
	private void changeSource(View v) {
		int pos = (Integer) (v.getTag());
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
				sourceIndex = pos;
			}
			Message msg = FatherHander.obtainMessage(Constant.CHANGE_SOURCE);
			msg.arg1 = pos + 1;
			FatherHander.sendMessage(msg);
		}
	}


	private void programClick(View v) {

		// Guide rows exist only when backItemList is non-empty. Tag -1 is the row that switches
		// between the future guide and the history.
		if (backItemList.size() != 0) {
			final int pos = (Integer) v.getTag();
			// Subscription mode shows the future guide: -1 loads the history with BackThread, and
			// other rows toggle their booking.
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
							// Runs off the UI thread because the database is written. The icon
							// change goes back through CHANGE_PROGRAM_IMAGE.
							BackItem backItem = backItemList.get(pos);
							ImageView image;
							// Child index of the row: pos + 2 with three or four rows, pos + 3
							// with one or two, and pos + 1 otherwise.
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
							Message msg = mHandler.obtainMessage(CHANGE_PROGRAM_IMAGE);
							// The booking records the category, so the booked list can find the
							// channel later.
							backItem.menuId = menuIds.get(selectType);
							if (backItem.isSubcribe) {
								backItem.isSubcribe = false;
								Calendar cal = Calendar.getInstance();
								String todyDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
								cal.add(Calendar.DATE, 1);
								String tomDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
								// Removing a booking for today or tomorrow cancels the host's
								// alarm when the delete succeeds.
								if (sqlLiteHelp.DeleteSubcribe(backItem, todyDate, tomDate)) {
									FatherHander.sendMessage(FatherHander.obtainMessage(Constant.CANCEL_ALARM));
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
								// A new booking starts a host alarm once stored, and is counted
								// through SUBCRIBE_STATISTICS.
								if (sqlLiteHelp.insertSubcribe(backItem, todyDate, tomDate)) {
									Message ms = FatherHander.obtainMessage(Constant.START_ALARM);
									ms.obj = backItem;
									FatherHander.sendMessage(ms);
								}
								msg.arg1 = 2;
								msg.obj = image;
								Log.e("msg.obj222", "" + msg.obj);
								Message subMsg = FatherHander.obtainMessage(Constant.SUBCRIBE_STATISTICS);
								subMsg.obj = backItem.channelString;
								FatherHander.sendMessage(subMsg);
							}
							mHandler.sendMessage(msg);
						}
					}).start();
				}
			} else if (pos == -1) {
				// History mode: -1 loads the future guide again with EpgThread, whose arg1 of 0
				// makes ADD_EPG call showProgram.
				dismissProgram();
				programLoadFlag = true;
				rightArrowImage2.setVisibility(View.VISIBLE);
				programProgressBar.setVisibility(View.VISIBLE);
				if (list.size() > secondSelectIndex) {
					Channel can = list.get(secondSelectIndex);
					if (!can.type.equals("") && TextUtils.isDigitsOnly(can.type)
							&& Integer.parseInt(can.type) == 102) {
						new EpgThread(list.get(secondSelectIndex).epg, "&isrec=1").start();
					} else {
						new EpgThread(list.get(secondSelectIndex).epg, "").start();
					}
				}
			} else {
				// A past item with a start time: the host is told to wait, and UrlThread fetches
				// the item's playback address.
				BackItem item = backItemList.get(pos);
				if (!item.startTime.equals("")) {
					
					Message m = new Message();
					Bundle b = new Bundle();
					b.putString("backTitle", backItemList.get(pos).title);
					m.setData(b);
					m.what = Constant.BACK_WAIT;
					FatherHander.sendMessage(m);

					UrlThread thread = new UrlThread(item.startTime,
							item.endTime, list.get(secondSelectIndex).tvId);
					thread.start();
				}
			}
		}

	}


	/**
	 * Closes the function wheel and then the menu wheel with their slide-outs, leaving the
	 * settings menu fully hidden.
	 */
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
				mShowing = false;
				menuBarRelative.setVisibility(View.INVISIBLE);
				RelativeLayout.LayoutParams barPa = (RelativeLayout.LayoutParams) menuBarRelative
						.getLayoutParams();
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


	/**
	 * Keeps only the item airing now. Its duration in seconds schedules SUBCRIBE_COMPELETE, so
	 * "1800" empties the list 30 minutes later; an earlier pending clear is removed first.
	 */
	public void addNowItems(BackItem item) {
		nowBackItems.clear();
		nowBackItems.add(item);
		if (mHandler.hasMessages(SUBCRIBE_COMPELETE)) {
			mHandler.removeMessages(SUBCRIBE_COMPELETE);
		}
		if (!TextUtils.isEmpty(item.duration) && TextUtils.isDigitsOnly(item.duration)) {
			mHandler.sendEmptyMessageDelayed(SUBCRIBE_COMPELETE,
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
		// Slides the program wheel out while a new load runs; ADD_EPG or BACK reopens it with
		// showProgram.
		AnimationSet ani = TranAnimation.getAnimationSet(0, -typeWheelItemWidth,
				0, 0, 1, 1, 200, new AccelerateInterpolator(), true);
		DismissAnim dismissAnim = new DismissAnim();
		ani.addAnimation(dismissAnim);

		programWheel.startAnimation(ani);

	}


	/**
	 * 首次显示节目单
	 * 
	 * @param isSubcribe
	 */
	private void showProgram(boolean isSubcribe) {
		// Shows backItemList in the program wheel in the given mode and sets the title to program.
		rightArrowImage2.setVisibility(View.VISIBLE);
		programWheel.clearAnimation();
		programWheel.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams fp = (RelativeLayout.LayoutParams) focusImage
				.getLayoutParams();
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

				Message msg = mHandler.obtainMessage(START_ANIMATION);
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


	/**
	 * Installs a downloaded package once menuRight has noted that it was missing. Other numbers
	 * are ignored.
	 */
	public void installApk(int num) {
		switch (num) {
		case QQBB:
			if (qqbbFlag) {
				Message msg = mHandler.obtainMessage(INSTALLAPK);
				msg.arg1 = QQBB;
				mHandler.sendMessage(msg);
			}
			break;
		case APPSTORE:
			if (appStoreFlag) {
				Message msg = mHandler.obtainMessage(INSTALLAPK);
				msg.arg1 = APPSTORE;
				mHandler.sendMessage(msg);
			}
			break;
		default:
			break;
		}
	}





	/**
	 * Offers the source dialog when no function wheel or ad shows and no dialog exists. The
	 * dialog's button opens the source list in the settings menu.
	 */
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
							// With the list open, it is hidden first, and the menu opens once its
							// closing animation ends.
							if (focusImage.getVisibility() == View.VISIBLE) {
								hide(true);
								menuRight(2);
								buildersource.dismiss();

							} else {

								menuRight(2);
								showMenu();
								buildersource.dismiss();

							}
						}
					});
		}
	}


	/**
	 * Goes back one level in whichever overlay is visible.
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


	/**
	 * Goes forward one level. For a regular channel it starts the guide load, as the right key
	 * does.
	 */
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
				switchWheel.getVisibility();
			}
		}
	}




    /**
     * Scrolls the innermost visible wheel num rows. The function wheel uses the function row
     * height for menu positions 0 to 2 and the source row height otherwise.
     */
    public void flingUp(int num) {
        if (tvListRelative.getVisibility() == View.VISIBLE) {
            if (programWheel.getVisibility() == View.VISIBLE) {
                for (int i = 0; i < num; i++) {
                    programWheel.smoothScrollBy(0, typeWheelItemHeight);
                }
            } else if (channelWheel.getVisibility() == View.VISIBLE) {
                for (int i = 0; i < num; i++) {
                    channelWheel.smoothScrollBy(0, typeWheelItemHeight);
                }
            } else if (typeWheel.getVisibility() == View.VISIBLE) {
                for (int i = 0; i < num; i++) {
                    typeWheel.smoothScrollBy(0, typeWheelItemHeight);
                }
            }
        } else if (tvMenuRelative.getVisibility() == View.VISIBLE) {
            if (switchWheel.getVisibility() == View.VISIBLE) {
                for (int i = 0; i < num; i++) {
                    switchWheel.smoothScrollBy(0, switchWheelItemHeight);
                }
            } else if (funWheel.getVisibility() == View.VISIBLE) {
                int pos = menuWheel.getCurrentPos();
                int hight = 0;
                if (pos == 0 || pos == 1 || pos == 2) {
                    hight = funWheelItemHeight;
                } else {
                    hight = switchWheelItemHeight;
                }
                for (int i = 0; i < num; i++) {
                    funWheel.smoothScrollBy(0, hight);
                }
            } else if (menuWheel.getVisibility() == View.VISIBLE) {
                for (int i = 0; i < num; i++) {
                    menuWheel.smoothScrollBy(0, typeWheelItemHeight);
                }
            }
        }
    }


    /**
     * Same as flingUp in the opposite direction.
     */
    public void flingDown(int num) {
        if (tvListRelative.getVisibility() == View.VISIBLE) {
            if (programWheel.getVisibility() == View.VISIBLE) {
                for (int i = 0; i < num; i++) {
                    programWheel.smoothScrollBy(0, -typeWheelItemHeight);
                }
            } else if (channelWheel.getVisibility() == View.VISIBLE) {
                for (int i = 0; i < num; i++) {
                    channelWheel.smoothScrollBy(0, -typeWheelItemHeight);
                }
            } else if (typeWheel.getVisibility() == View.VISIBLE) {
                for (int i = 0; i < num; i++) {
                    typeWheel.smoothScrollBy(0, -typeWheelItemHeight);
                }
            }
        } else if (tvMenuRelative.getVisibility() == View.VISIBLE) {
            if (switchWheel.getVisibility() == View.VISIBLE) {
                for (int i = 0; i < num; i++) {
                    switchWheel.smoothScrollBy(0, -switchWheelItemHeight);
                }
            } else if (funWheel.getVisibility() == View.VISIBLE) {
                int pos = menuWheel.getCurrentPos();
                int hight = 0;
                if (pos == 0 || pos == 1 || pos == 2) {
                    hight = funWheelItemHeight;
                } else {
                    hight = switchWheelItemHeight;
                }

                for (int i = 0; i < num; i++) {
                    funWheel.smoothScrollBy(0, -hight);
                }
            } else if (menuWheel.getVisibility() == View.VISIBLE) {
                for (int i = 0; i < num; i++) {
                    menuWheel.smoothScrollBy(0, -typeWheelItemHeight);
                }
            }
        }
    }



    /**
     * Plays the rotation item of row v from the channel at lunBotypeIndex. The info bar and the
     * host are told the title, then a thread resolves the url and sends LUNBO_LOADING. With isweb
     * true it only sends LUNBO_STOPORGO.
     */
    public void lunboClick(View v, boolean isweb, String epgname) {
    	VideoPlayerActivity.dianboshowtime = true;
    	
    	islunbo = true;
        dianbo_iv = (Integer) v.getTag();
        if (isweb)
        {

        	
        	   Message message = new Message();
        	message.what=Constant.LUNBO_STOPORGO;
        	FatherHander.sendMessage(message);
        } else {
        	
        	if(shopping.getVisibility()==View.VISIBLE)
        	{
        		shopping.setVisibility(View.GONE);
        	}
        	
        	if(poscu==defineList.size()-1)
        	{
        		VideoPlayerActivity.mDianboMediaControllerTV.hideInfo();
        	}
        	
        	// Marks on-demand playback for the other controller and the video view, and resets the
        	// track to 0.
        	DianboMediaControllerTV.sign=true;
 			DianboMediaControllerTV.sign1=true;
			VideoViewTV.zhibo=false;
			VideoViewTV.currentTrack = 0;
            // The playing position moves to the rotation channel: menuIndex takes selectType and
            // secondMenuIndex the channel's row.
            menuIndex = selectType;
            secondMenuIndex = lunBotypeIndex;

            lunBoChannelIndex = list.get(secondMenuIndex);
            // When an epgname is given, the stored lunBoIndex is kept.
            if (epgname == null || epgname.equals("")) {
                lunBoIndex = (Integer) v.getTag();
            }
           
            if(lunBoMap.get(lunBoChannelIndex.id)!=null)
            {
            	// The title is read from the selected channel's list, which the reassignment below
            	// holds, and it is sent in message 42 before the URL is resolved.
            	lunBoName = lunBoMap.get(lunBoChannelIndex.id).get(lunBoIndex).title;
            }
            markImage.setImageResource(R.drawable.load_first);
            response(lunBoName);

            Message message = new Message();
            Bundle b = new Bundle();
            b.putString("lunBoTitle", lunBoName);
            message.setData(b);
            message.what = Constant.LUNBO_WAIT;
            FatherHander.sendMessage(message);
            // The list for the selected channel replaces lunBoList after the title has been sent.
            lunBoList = lunBoMap.get(lunBoChannelIndex.id); // 获取当前位置轮播地址列表
            // The thread reads the position captured here rather than lunBoIndex, which later
            // steps may change.
            final int position = lunBoIndex;

            new Thread() {
                public void run() {
                    LunBoItem lunBoItem = lunBoList.get(position);
                    String[] lunBoUrl = null;
                    // Same resolution as lunboRunnable, but on a new thread.
                    if (new File(mContext.getFilesDir(),
                            lunBoItem.sourceFrom + ".lua").exists()) { // 有解析脚本
                        String content;
                        if (luaContent.containsKey(lunBoItem.sourceFrom)) {
                            content = luaContent.get(lunBoItem.sourceFrom);
                        } else {
                            File file = new File(mContext.getFilesDir(),
                                    lunBoItem.sourceFrom
                                            + ".lua");
                            content = AesDecrypt.decrypt(file
                                    .getAbsolutePath());
                            luaContent.put(lunBoItem.sourceFrom, content);
                        }
                        LuaState L = LuaStateFactory.newLuaState();
                        L.openLibs();
                        L.LdoString(content);
                        LuaObject object1 = L.getLuaObject("getByUrl");
                        Object[] obj = null;
                        try {
                            obj = object1.call(
                                    new Object[]{lunBoItem.url}, 1);
                        } catch (LuaException e) {
                            e.printStackTrace();
                        }
                        L.close();
                        if (obj != null && obj.length != 0
                                && obj[0] != null) {
                            String path = LuaJsonResult.getUrl(obj[0]
                                    .toString());
                            if (path.equals("")) {
                                lunBoUrl = null;
                            } else {
                                lunBoUrl = new String[]{path};
                            }
                        } else {
                            lunBoUrl = null;
                        }
                    } else {
                        lunBoUrl = new String[]{lunBoItem.url};
                    }

                    Log.e("positionposition", lunBoItem.title + "--"
                            + lunBoItem.sourceFrom);
                    Bundle b = new Bundle();
                    b.putStringArray("url", lunBoUrl);
                    b.putString("name", lunBoItem.title);
                    Message m = new Message();
                    m.setData(b);
                    m.what = Constant.LUNBO_LOADING;
                    FatherHander.sendMessage(m);

                };
            }.start();
        }
    }


    /**
     * Replays a rotation item from a record row: position is its index and tvId its lunBoMap key.
     * Otherwise it works like lunboClick.
     */
    public void lunboRecordClick(String position, boolean isweb, String tvId) {
    	dianbo_iv = Integer.parseInt(position);
    	
    	
    	
        islunbo = true;
        if (isweb)
        {
        	  Message message = new Message();
        		message.what=Constant.LUNBO_STOPORGO;
        		FatherHander.sendMessage(message);

        } else {
        	
        	
        	
        	if(shopping.getVisibility()==View.VISIBLE)
        	{
        		shopping.setVisibility(View.GONE);
        	}
           
        	
        	if(poscu==defineList.size()-1)
        	{
        		VideoPlayerActivity.mDianboMediaControllerTV.hideInfo();
        	}
        	
        	DianboMediaControllerTV.sign=true;
 			DianboMediaControllerTV.sign1=true;
 			VideoViewTV.zhibo=false;
			VideoViewTV.currentTrack = 0;
            menuIndex = selectType;

            lunBoIndex = Integer.parseInt(position);
            if(lunBoMap.get(tvId)!=null)
            {
            	lunBoName = lunBoMap.get(tvId).get(lunBoIndex).title;
            }
            markImage.setImageResource(R.drawable.load_first);
            response(lunBoName);
            
            
            Message message = new Message();
            Bundle b = new Bundle();
            b.putString("lunBoTitle", lunBoName);
            message.setData(b);
            message.what = Constant.LUNBO_WAIT;
            FatherHander.sendMessage(message);
            lunBoList = lunBoMap.get(tvId);// 获取当前位置轮播地址列表
            final int positionTemp = lunBoIndex;

            new Thread() {
                public void run() {
                    LunBoItem lunBoItem = lunBoList.get(positionTemp);
                    String[] lunBoUrl = null;
                    if (new File(mContext.getFilesDir(),
                            lunBoItem.sourceFrom + ".lua").exists()) { // 有解析脚本
                        String content;
                        if (luaContent.containsKey(lunBoItem.sourceFrom)) {
                            content = luaContent.get(lunBoItem.sourceFrom);
                        } else {
                            File file = new File(mContext.getFilesDir(),
                                    lunBoItem.sourceFrom
                                            + ".lua");
                            content = AesDecrypt.decrypt(file
                                    .getAbsolutePath());
                            luaContent.put(lunBoItem.sourceFrom, content);
                        }
                        LuaState L = LuaStateFactory.newLuaState();
                        L.openLibs();
                        L.LdoString(content);
                        LuaObject object1 = L.getLuaObject("getByUrl");
                        Object[] obj = null;
                        try {
                            obj = object1.call(
                                    new Object[]{lunBoItem.url}, 1);
                        } catch (LuaException e) {
                            e.printStackTrace();
                        }
                        L.close();
                        if (obj != null && obj.length != 0
                                && obj[0] != null) {
                            String path = LuaJsonResult.getUrl(obj[0]
                                    .toString());
                            if (path.equals("")) {
                                lunBoUrl = null;
                            } else {
                                lunBoUrl = new String[]{path};
                            }
                        } else {
                            lunBoUrl = null;
                        }
                    } else {
                        lunBoUrl = new String[]{lunBoItem.url};
                    }

                    Log.e("positionposition", lunBoItem.title + "--"
                            + lunBoItem.sourceFrom);
                    Bundle b = new Bundle();
                    b.putStringArray("url", lunBoUrl);
                    b.putString("name", lunBoItem.title);
                    Message m = new Message();
                    m.setData(b);
                    m.what = Constant.LUNBO_LOADING;
                    FatherHander.sendMessage(m);

                };
            }.start();
        }
    }




    /**
     * Scans the installed packages for the name, ignoring case.
     */
    private boolean isAvilible(Context context, String packageName) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);

        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false; // 判断是否存在pkName的包名程序，有就返回true，没有就返回false。
    }


    /**
     * Returns the second colon-separated field of the clock text, so "12:34:56" gives "34".
     */
    public String getnewTime() {
        String text = ((String) dianbotime.getText()).trim();
        String min = text.split(":")[1];

        return min;
    }


    //获取当前日期 (yyyyMMdd)
    public static String getnewallTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd");
        return sDateFormat.format(new Date());
    }


    /**
     * Same value as getnewTime.
     */
    public String getnewTimess() {
        String text = ((String) dianbotime.getText()).trim();
        String min = text.split(":")[1];

        return min;
    }



    /**
     * Fetches the channel history for tvId into backList and posts BACK.
     */
    private class BackThread extends Thread {

        private String tvId = "";

        public BackThread(String tvId) {
            this.tvId = tvId;
        }

        @Override
        public void run() {
            super.run();
            // Removes a pending FADE_OUT, so a typed number is not sent while the history loads.
            mHandler.removeMessages(FADE_OUT);
            BackListJson backListJson = new BackListJson(tvId, mContext);
            backList = backListJson.getList();
            mHandler.sendEmptyMessage(BACK);
        }
    }


    /**
     * Loads the guide for tvId from the cache or the network, keeps today's entries that start
     * after now plus the next day's entries, and posts ADD_EPG with arg1.
     */
    private class EpgThread extends Thread {

        private String tvId = "";
        private int arg1;
        private String suffix = "";

        public EpgThread(String tvId, String Suffix) {
            this.tvId = tvId;
            this.suffix = Suffix;
        }

        public EpgThread(String tvId, int arg1, String Suffix) {
            this.tvId = tvId;
            this.arg1 = arg1;
            this.suffix = Suffix;
        }

        @Override
        public void run() {
            // A result from an earlier load that is still pending is dropped.
            if (mHandler.hasMessages(ADD_EPG)) {
                mHandler.removeMessages(ADD_EPG);
            }
            Back back = null;
            // A cleared soft reference counts as a miss, and the new result is stored again.
            if (hashBack.containsKey(tvId)) {
                SoftReference<Back> softBack = hashBack.get(tvId);
                if (softBack != null && softBack.get() != null) {
                    back = softBack.get();
                } else {
                    EpgListJson epgListJson = new EpgListJson(tvId, mContext,
                            suffix);
                    back = epgListJson.getList();
                    hashBack.put(tvId, new SoftReference<Back>(back));
                }
            } else {
                EpgListJson epgListJson = new EpgListJson(tvId, mContext,
                        suffix);
                back = epgListJson.getList();
                hashBack.put(tvId, new SoftReference<Back>(back));
            }
            backItemList = new ArrayList<BackItem>();
            if (back != null && back.backList != null && back.backList.size() != 0) {
                int i;
                backItemList.clear();

                Calendar cal = Calendar.getInstance();
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                String timeStr = formatter.format(cal.getTime());

                String nowTimeList[] = timeStr.split(":");
                int nowtime = Integer.parseInt(nowTimeList[0]) * 60
                        + Integer.parseInt(nowTimeList[1]);

                ArrayList<BackItem> backListT = back.backList.get(0);
                for (i = 0; i < backListT.size(); i++) {
                    BackItem item = backListT.get(i);
                    String[] timesT = item.startTime.split(":");
                    if (timesT == null || timesT.length != 2
                            || !TextUtils.isDigitsOnly(timesT[0])
                            || !TextUtils.isDigitsOnly(timesT[1])) {
                        continue;
                    }
                    int time = Integer.parseInt(timesT[0]) * 60
                            + Integer.parseInt(timesT[1]);
                    // Only entries starting strictly later than now are kept: at 19:45, an entry
                    // at 19:45 is left out.
                    if (time > nowtime) {
                        backItemList.add(item);
                    }
                }

                int todaySize = 0;
                if (back.backList.size() >= 2) {
                    backItemList.addAll(back.backList.get(1));
                    todaySize = back.backList.get(1).size();
                } else {
                    todaySize = 0;
                }
                MediaControllerTV.this.todaySize = todaySize;
            }

            // Posted even when no guide came back, so an empty list still opens.
            Message msg = mHandler.obtainMessage(ADD_EPG);
            msg.arg1 = arg1;
            mHandler.sendMessage(msg);
        }
    }



    /**
     * Fetches the playback address of a past item from its start and end times and the channel
     * key, and sends it under BACK_LOADING with the key as the name.
     */
    private class UrlThread extends Thread {
        private String startTime;
        private String endTime;
        private String key;

        public UrlThread(String startTime, String endTime, String i) {
            this.startTime = startTime;
            this.endTime = endTime;
            key = i;
        }

        @Override
        public void run() {
            super.run();
            String url = "http://vdn.apps.cntv.cn/api/liveback.do?channel="
                    + key + "&starttime=";
            url += startTime;
            url = url + "&endtime=" + endTime + "&from=web";
            BackUrlJson backUrlJson = new BackUrlJson(url);
            String[] backUrl = backUrlJson.getUrl();
            Bundle b = new Bundle();
            b.putStringArray("url", backUrl);
            b.putString("name", key);
            Message m = new Message();
            m.setData(b);
            m.what = Constant.BACK_LOADING;
            FatherHander.sendMessage(m);
        }
    }



    /**
     * Fetches the guide for the info bar and sets playingEpg and nextEpg by the same rule as
     * setNameAndrNum, without touching the cache. The result is shown through SHOW_INFO_PLAYING.
     */
    class InfoEpgThread extends Thread {

        private String tvId = "";
        private String suffix = "";


        public InfoEpgThread(String tvId, String Suffix) {
            this.tvId = tvId;
            this.suffix = Suffix;
        }

        @Override
        public void run() {

            EpgListJson epgListJson = new EpgListJson(tvId, mContext, suffix);

            Back back = epgListJson.getList();

            if (back != null && back.backList != null && back.backList.size() != 0) {
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                String timeStr = formatter.format(cal.getTime());

                String nowTimeList[] = timeStr.split(":");
                int nowtime = Integer.parseInt(nowTimeList[0]) * 60
                        + Integer.parseInt(nowTimeList[1]);

                ArrayList<BackItem> backListT = back.backList.get(0);

                int i, size = backListT.size();
                for (i = 0; i < size; i++) {
                    BackItem item = backListT.get(i);

                    String[] timesT = item.startTime.split(":");
                    if (timesT == null || timesT.length != 2
                            || !TextUtils.isDigitsOnly(timesT[0])
                            || !TextUtils.isDigitsOnly(timesT[1])) {
                        continue;
                    }
                    int time = Integer.parseInt(timesT[0]) * 60
                            + Integer.parseInt(timesT[1]);

                    if (time >= nowtime) {
                        if (i == 0) {//第一个是正在播放的节目单
                            playingEpg = backListT.get(i).startTime
                                    + backListT.get(i).title;
                            if (size != 1) {
                                nextEpg = backListT.get(i + 1).startTime
                                        + backListT.get(i + 1).title;
                            } else {
                                nextEpg = mContext.getString(R.string.actual);
                            }
                        } else {
                            playingEpg = backListT.get(i - 1).startTime
                                    + backListT.get(i - 1).title;
                            nextEpg = backListT.get(i).startTime
                                    + backListT.get(i).title;
                        }

                        mHandler.sendEmptyMessage(SHOW_INFO_PLAYING);
                        return;
                    }

                }
                // The loop ended with i equal to size, so i - 1 is today's last entry.
                playingEpg = backListT.get(i - 1).startTime
                        + backListT.get(i - 1).title;

                if (back.backList.size() >= 2) {
                    nextEpg = back.backList.get(1).get(0).startTime
                            + back.backList.get(1).get(0).title;
                } else {
                    nextEpg = mContext.getString(R.string.actual);
                }
            } else {
                // With no guide, both lines show the R.string.actual text.
                playingEpg = mContext.getString(R.string.actual);
                nextEpg = mContext.getString(R.string.actual);
            }
            mHandler.sendEmptyMessage(SHOW_INFO_PLAYING);
        }
    }
}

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

public class MediaControllerTV extends FrameLayout {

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
	private ImageView tv_icon;//台标
	private ImageView typeImage;
	private TextView  stopText;
	private ImageView rightArrowImage1;
	private ImageView rightArrowImage2;
	
	private ImageView shopping;//购物
	private DigitalClockAli dianbotime;//倒计时
	private int dianbo_iv=0;//点播节目索引
	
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
	public static int secondMenuIndexali = 0;
	private int menuIndex = 0;
	private int selectType = 0;
	public int width = 0;
	public int height = 0;
	/**
	 * Menu ids sit together in one range: VipMenuId 97, UserMenuId 98, UserWebIndex 99,
	 * LunBoMenuId 101 and SelfItemMenuId 102. All are distinct, and 100 is not used among them.
	 */
	private static final int UserMenuId = 98;
	private static final int VipMenuId = 97;	
	public static boolean islunbo = false;
	private static final int LunBoMenuId = 101;
	private static final int SelfItemMenuId = 102;
	/**
	 * Starts equal to UserMenuId (98), so changing that constant also moves this starting value.
	 */
	private int UserIndex = UserMenuId;
	private int UserWebIndex = 99;
	private int lunBoIndex = 0;
	private int secondMenuIndex = 0;
	private int secondSelectIndex = 0;
	private int lunBotypeIndex = 0;
	/**
	 * Static, so one list is shared by every instance and outlives any single controller view.
	 * Changes made through one instance are seen by all the others.
	 */
	public static ArrayList<Channel> list = new ArrayList<Channel>();
	public static int islistadd = 0;
	public static int islistadds = 0;
	private ArrayList<Channel> userList = new ArrayList<Channel>();
	/**
	 * Null until assigned, not an empty array.
	 */
	private SparseArray<ArrayList<Channel>> sparseChannels = null;
	 
	
	private int sourceIndex;
	private TextView infoNextPlay;
	private TextView info_playing;
	
	/**
	 * These codes share one int space with BACK (14) and DIANBO_LIST_TIME (424), which are
	 * declared further down. No two of them currently share a value. Keep it that way when adding
	 * a code, since only the number tells them apart.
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
	private String server;
	private ImageFetcher mImageFetcher;
	
	/** 频道名称 */
	private String currentTVName;
	
	/* TV状态 */
	private ImageView stopImage;
    private boolean dianboFlag;
    
	private boolean mShowing = false;
	private Handler FatherHander;

	private NetSpeedSupervisor mSupervisor;
	private SqlLiteHelp sqlLiteHelp;
	
	private int poscu;
	 
	private ListView Yppllist;
	private boolean collectTag = false;

	private String userName = "";
 
	
    private Back backList;
    private int todaySize;
	private BackItem soonBakItem;
	private ImageView focusImage;
	
	private boolean programLoadFlag = false;
	/** 辅助重新加载回看 */
	private ArrayList<BackItem> nowBackItems = new ArrayList<BackItem>(); 
	 
	private String playingEpg;
	private String nextEpg;
	/**
	 * Declared apart from the message codes above, but it fills their gap between ADD_EPG (13) and
	 * HIDE_EPG (15).
	 */
	private static final int BACK = 14;
	
	/*用户订阅*/
	private ArrayList<BackItem> subcribeItems;
		
	private boolean subFlag ;
	
	/**
	 * One worker thread runs submitted tasks one at a time, in the order they were submitted. Each
	 * instance creates its own executor, and its thread stays alive until shutdown() is called on
	 * it.
	 */
	private ExecutorService lunboExecutorService = Executors.newSingleThreadExecutor(); 
	
	//应用类型
	private boolean appStoreFlag = false;
	private Typeface typeFace;
	
	private boolean qqbbFlag = false;

	private WheelLinearLayout menuWheel;

	private AdapterForFunWheel funAdapter;
	private int funWheelItemHeight;
	private String nameEpgInfo ="";
	private String numEpgInfo ="";
	private String tvIdEpgInfo = "";
	private String suffixEpgInfo ="";

	
	private WheelLinearLayout typeWheel;
	private AdapterForLinearLayout typeAdapter;
	private WheelLinearLayout funWheel;
	private int typeWheelItemHeight;
	private int typeWheelItemWidth;
	private AdapterForMenuWheel menuWheelAdapter;
	
	/**
	 * These four start null rather than empty.
	 */
	private HashMap<String, ArrayList<LunBoItem>> lunBoMap = null;
	private HashMap<String, ArrayList<SelfBuiltItem>> selfBuiltMap = null;
	private ArrayList<Integer> menuIds = null;
	private HashMap<Integer, String> menu = null;
	private ArrayList<HashMap<String, String>> defineList;
 
	private LunBoItem LunBoItemalld;
	private ArrayList<LunBoItem> lunBoList;
	private String lunBoName = "";

	//本地缓存回看
	private HashMap<String,SoftReference<Back>> hashBack = new HashMap<String,SoftReference<Back>>();

	private WheelLinearLayout programWheel;

	private WheelLinearLayout channelWheel;
	private boolean channelWheellift = false;
	private AdapterForProgramWheel programAdapter;
	private int switchWheelItemHeight;

	private boolean epgFirstTag = true;
	private Animation animaition;
 
	private ArrayList<BackItem> backItemList;
	private OnHiddenListener mHiddenListener;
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
	private View.OnLongClickListener  mLongClick;

	private Channel mChannel;
	
	private static final int DIANBO_LIST_TIME = 424;
	
	public static String url_custom_new ="";
	public static boolean isrecord = false;
	private LunBoItem LunBoItemdadd;
	private ArrayList<LunBoItem> lunBoListdiyadd;
	private ArrayList<LunBoItem> lunBoListdiy;
	private boolean diyis = false;
	
	private Channel DiyChannelAdd;
	private Channel DiyChannelClean;
	View.OnKeyListener lunboKeyListener;
	View.OnKeyListener lunboKeyListenerdiydelete;
	View.OnKeyListener lunboKeyListenerdiyadd;
	View.OnKeyListener lunboKeyListenerdiy;
	
	public static boolean prisd=true;

	public static boolean aliliveindex = false;
	private boolean tyLR = false;
	public static boolean programWheelLR = false;
	
	private Channel lunBoChannelIndex;
	public static boolean dianboindex = false;
	public static boolean isdianbostop = false;
	
	private boolean diyiss = false;
	private ImageView Customimg;
    
	private boolean menutool=false;

	private USBBroadcastReceiver usbBroadcastReceiver;
	private boolean isrecrodty = false;
	
	//收藏管理
	View.OnKeyListener channelManListener;
	View.OnClickListener channelManClick;
	View.OnKeyListener recordchannelKeyListener;
	
	private HashMap<String,String> luaContent = new HashMap<String, String>();

	private ArrayList<TextAsyn> asynList = new ArrayList<TextAsyn>();
	private Dialog alertDialog;
	private ImageView menuTypeImage;
	private ImageView menuFocusImage;
	private ImageView menuRightArrowImage1;
	private ImageView menuRightArrowImage2;
	private WheelLinearLayout switchWheel;

	public static AlertDialog dlg;
	public static View dianbo_view;
	
	public static KeyEvent ke=null;

	BitmapUtils bitmapUtils;

	public static MyAlertDialog_Source buildersource;
	public static String[] alis=null;
	
	
	/**
	 * A single callback with no arguments. It is private, so only code inside this class can
	 * implement it.
	 */
	private interface OnHiddenListener {
		void onHidden();
	}
}

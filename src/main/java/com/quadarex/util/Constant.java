/*
 * Gathers fixed values shared by the app: build identity strings, a flat set of int codes, and
 * HTTP endpoint strings, several of them built by appending a script name to self_server. Every
 * field is a static final primitive or String set from a constant expression, so javac inlines the
 * values into the classes that use them, and a change here takes effect only after those classes
 * are recompiled. The int codes are not grouped or ordered by value, and nothing checks that they
 * differ.
 */
package com.quadarex.util;

public class Constant {
	public static final String APP_NAME="Alilive";
	public static final String APP_CHANNEL="AliLive_Shop";
	public static final String APP_VERSION="4.2.9";
	/**
	 * Held as a String rather than an int, so any ordering done on it is textual: "72" sorts after
	 * "100" although 72 is the smaller number.
	 */
	public static final String APP_VersionCode="72";
	public static final int LUA_VERSION=1;

	public static final int YS_7PO=0x10007;
	public static final String MD5_CODE="YOUR_MD5_CODE";
	/**
	 * Hex and decimal literals are mixed below; 0x1, 0x2 and 0x5 are just 1, 2 and 5, so a new
	 * code must be checked against both forms.
	 */
	public static final int REQUEST_CHANNELS_SUCCESS=0x1;
	public static final int REQUEST_CHANNELS_FAIL=0x2;
	public static final int HTTP_REQUEST_EXCEPTION=0x5;
	public static final int PLAY_CHANGE=6;
	public static final int COLLECT_CHECK=7;
	public static final int SYN=9;
	public static final int SEARCH=10;
	public static final int CHANGE_SOURCE=11;
	public static final int CHANGE_SIZE=12;
	public static final int PLAY_TYPE=13;
	public static final int CHANGE_COLLECT=22;
	public static final int REFRUSH=24;
	public static final int USER_DIALOG=25;
	/**
	 * 26 and 27 are also the values of UNBINDING and BACK_LOADING further down, so code that
	 * switches on the number alone cannot tell these pairs apart.
	 */
	public static final int REQUEST_TIMELISTS_SUCCESS=26;
	public static final int REQUEST_TIMELISTS_FAIL=27;
	public static final int REQUEST_ERROR=3;
	public static final int USER_LIST_CHANGE=44;
	public static final int BEGIN_FIRST_PLAY = 68;
	public static final int PLAY = 69;
	public static final int SHOW_TIP=70;
	public static final int DISMISS_TIP=71;
	public static final int NEXT_LUA=67;
	public static final int RUN=100;
	public static final int START=102;
	public static final int DOWN=101;
	public static final int DELAY_MODE = 50;
	public static final int LOADIMAGEDISMISS = 52;
	public static final int CHANGE_UP_DOWN=64;
	public static final int SELF_REFULSH=66;
	public static final int COLLECT=21;
	public static final int UPDATE_LUA_CONTENT=123;
	public static final int CUSTOM=40;
	public static final int LUNBO_WAIT=42;
	public static final int LUNBO_LOADING=41;
	public static final int LUNBO_STOPORGO=424;
	public static final int DOUBLE_BUFFER=43;

	public static final int PLAY_NEXT_TV=4;
	public static final int PLAY_SELECT=5;
	public static final int FORMAT=19;
	public static final int POWER_COLLECT=23;
	public static final int SPEED=15;
	public static final int DIANBOSHOWTIME=987;
	public static final int DIANBOHIDETIME=988;
	public static final int LUNBO_NAME=852;
	public static final int START_PLAYER=20;
	public static final int DELETE_FILE=444;
	public static final int FILESCANE=377;
	public static final int FILESCAN=477;
	public static final int P2P_MODE = 51;
	public static final int TYPE_TIME=18;
	public static final int SOURCE=3700;
	public static final int XMLFILE_DOWNLOADED=14;
	public static final int RELOAD=16;
	public static final int RELEASE=17;
	public static final int UNBINDING=26;
	public static final int REQUEST_TIME=31;
	public static final int WAITING=32;
	public static final int LOADING_10SEC=33;
	public static final int LOADING_20SEC=34;
	public static final int LOADING_0SEC=35;
	public static final int LOADING_NEXT=36;
	/**
	 * Ends with an open url= parameter, so the target address is appended straight after it; an
	 * address containing & or # would split into extra query parts or a fragment unless it is
	 * encoded first.
	 */
	public static final String analy_url="http://zb.tvbox.example/index.php/youku/index?url=";
	public static final int SEND_TIME=37;
	public static final int DIALOG_DISMISS=38;
	public static final int WAIT_LONG=39;
	public static final int WORLD_CUP_SCORE = 61;
	public static final int FILE=47;
	public static final int CHANGE_ASPECT_RATIO = 58;
	public static final String count_url="http://www.tvbox.example/api/checkapp.php";
	public static final String statistics_url="http://www.partnertv.example/zbuploadsfile.php";
	public static final int BACK_LOADING = 27;
	public static final int BACK_WAIT = 28;
	public static final int ERROR_URL = 29;
	public static final String error_url="http://errvideo.cdn.example/alilive_error.flv";
	public static final int HOT_TV = 30;
	/**
	 * Buffering start is 500 here, while the related 501 to 504 codes are declared further down
	 * with the other MEDIA_ values.
	 */
	public static final int MEDIA_INFO_BUFFERING_START = 500;
	public static final String url_ad="http://zb.tvbox.example/zbinterfaceimg.php?number=1";
	public static final String self_search ="http://www.partnertv.example/vip/get_playbill.php?code=";
	/**
	 * Begins with &, so it only forms a valid query when appended to a URL that already has one,
	 * such as self_search followed by a code.
	 */
	public static final String epg_suffix="&isrec=1";

	public static final String url_vip="http://vip.tvbox.example/interface.php?mod=qingliuxun";
	public static final String url_update="http://zb.tvbox.example/zbinterfaceonlineupdate.php?typenumber=10000";
	public static final String self_server="http://zb.tvbox.example/";
	/**
	 * Ends with ?, so parameters are appended with no leading separator, e.g. a=1&b=2.
	 */
	public static final String mac_url = "http://down.tvbox.example/api/statistics.php?";
	public static final String server="http://www.tvbox.example/";
	public static final String url_tv="http://v.memberxml.example/member/xml.php";
    /**
     * These addresses depend on self_server ending in a slash; without it the script name would
     * run into the host name.
     */
    public static final String url_tv_new=self_server+"zbinterface.php";
    public static final String test_url = self_server+"zbinterfacetest.php";
    public static final String recommend_url=self_server+"zbinterfacenocrackapprcmnd.php";
    public static final String self_built=self_server+"zbinterfacerec.php";
    public static final String url_lunbo=self_server+"zbinterfacelunbo.php";
    public static final String url_custom=self_server+"zbinterfaceimgb.php";
    public static final String url_yppl=self_server+"zbinterfaceyppl.php";
    public static final String url_ypplback=self_server+"zbinterfaceypplback.php";
    /**
     * Ends with epg=, so the EPG key is appended directly.
     */
    public static final String url_epg=self_server+"index.php/myepg/getepg?epg=";

    public static final String p2p_url=self_server+"interfacep2p.php";
    public static final String app_commit="http://store.tvbox.example/api/interface?mod=box";
    public static final int SUBCRIBE_STATISTICS = 62;
    public static final int EXIT_DIANBO=63;
    public static final int LONG_COLLECT = 65;

    public static final int STATE1=111;
    public static final int STATE2=222;
    public static final int MEDIA_ERROR=502;
    public static final int MEDIA_INFO_BUFFERING_END=501;
    public static final int MEDIA_COMPELETION=503;
    public static final int MEDIA_PREPARED=504;
    public static final int TIPSTR=159;
    public static final int CANCEL_ALARM = 55;
    public static final int START_ALARM = 56;

    public static final String app_recommend_url="http://apps.cdn.example/AppStore.apk";
    public static final String qqbb_download="http://apps.cdn.example/QQBB.apk";
    public static final int AD_DOWNLOAD_COMPELETE = 57;
    /**
     * 改变屏幕
     */
    public static final int CHANGE_LEFT_RIGHT = 59;
    public static final int WORLD_CUP_DIALOG = 60;
    public static final int VIPDIALOG=333;

    public static final String dianbo_download="http://cos.myqcloud.com/YOUR_APP_ID/vbox/downloads/wanhuatong_box.apk";

    public static final int SMART_SWITCH_CHANNEL = 45;

    public static final int PLAY_SERCH_CHANNEL = 48;

    public static final int SHOW_DIALOG=456;

    /**
     * 102 is also START's value, and DOWNLOAD_FINISH and ERROR_NEXT share 103, so a handler
     * matching these by value treats each pair as one code.
     */
    public static final int DOWNLOAD = 102;
    public static final int DOWNLOAD_COMPLETE = 46;
    public static final int DOWNLOAD_FINISH = 103;
    public static final int ERROR_NEXT = 103;
    
    public static final String appstore_download = "http://channel.tvbox.example/apk/box_ali.apk";

}

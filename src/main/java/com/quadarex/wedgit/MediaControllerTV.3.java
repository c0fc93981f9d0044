package com.quadarex.wedgit;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quadarex.activity.VideoPlayerActivity;
import com.quadarex.api.YpplListXmlParser;
import com.quadarex.bean.Channel;
import com.quadarex.bean.LunBoItem;
import com.quadarex.util.AliliveApplication;
import com.quadarex.util.NetSpeedSupervisor;
import com.quadarex.util.UpdateManager;
import java.util.ArrayList;

import evdetor.com.R;

public class MediaControllerTV extends FrameLayout {
    private Context mContext;

    /**************************************************************************
     * 自定义代码块
     **************/
    private ImageView Customimg;
    private LunBoItem LunBoItemalld;
    private LunBoItem LunBoItemdadd;
    private Channel DiyChannelAdd;
    private Channel DiyChannelClean;

    private ArrayList<LunBoItem> lunBoListdiy;
    private ArrayList<LunBoItem> lunBoListdiyadd;

    private NetSpeedSupervisor mSupervisor;
    private ImageView stopImage;
    private TextView stopText;

    private ImageView shopping;
    private ImageView adImage;

    private Animation animaition;

    private ListView Yppllist;
    /**
     * Edge flags for the yppl list. They are set by selection changes and cleared by the opposite
     * arrow key.
     */
    private boolean yppb = false;
    private boolean yppbup = false;

    /**************************************************************************
     * 普通变量分割块
     **************/

    public static ArrayList<Channel> list = new ArrayList<Channel>();
    /**
     * Static flag shared across instances; leaving the yppl list always resets it to false.
     */
    public static boolean programWheelLR = false;
    private RelativeLayout tvMenuRelative;
    private RelativeLayout tvListRelative;
    private RelativeLayout menuBarRelative;
    private TextView barTitle;
    private TextView menuBarTitle;
    private RelativeLayout barRelative;
    private WheelLinearLayout typeWheel;
    private WheelLinearLayout channelWheel;
    private WheelLinearLayout programWheel;
    private WheelLinearLayout menuWheel;
    private WheelLinearLayout funWheel;
    private WheelLinearLayout switchWheel;
    private ProgressBar programProgressBar;
    private ImageView focusImage;
    private ImageView menuFocusImage;
    private ImageView typeImage;
    private ImageView menuTypeImage;
    private ImageView rightArrowImage1;
    private ImageView menuRightArrowImage1;
    private ImageView rightArrowImage2;
    private ImageView menuRightArrowImage2;

    private ImageView markImage;
    private int typeWheelItemHeight;
    private int funWheelItemHeight;
    private int switchWheelItemHeight;

    private int typeWheelItemWidth;

    private ProgressBar programBar;

    private LinearLayout mediacontroller_buttom = null;
    private LinearLayout mediacontroller_number = null;
    public int width = 0;
    public int height = 0;

    /**
     * Binds the child views from v, builds the fixed add/delete menu entries, and resizes the
     * views for the current screen. Every view id looked up here must exist in v, since the
     * results are cast and used without null checks.
     */
    private void initPartView(View v) {

        /**
         * 自定义block
         */
        int cur = 2000;
        // The same number fills id, numid, cid, tn and tvId, so these synthetic entries match
        // whichever field a lookup uses. The values 2000 to 2006 must not repeat among the custom
        // entries.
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

        // Items appear in insertion order, not id order. The delete menu lists 2002 then 2003.
        lunBoListdiy = new ArrayList<LunBoItem>();
        LunBoItemalld = new LunBoItem();
        LunBoItemalld.id = "2002";
        LunBoItemalld.title = "全部删除";
        lunBoListdiy.add(LunBoItemalld);

        // The field is reused for each new item, so after this block it refers only to the last
        // one added.
        LunBoItemalld = new LunBoItem();
        LunBoItemalld.id = "2003";
        LunBoItemalld.title = "单个删除";
        lunBoListdiy.add(LunBoItemalld);

        // The add menu shows 2006 first, then 2004 and 2005.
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
        ViewGroup.MarginLayoutParams margin9 = new ViewGroup.MarginLayoutParams(
                Customimg.getLayoutParams());
        // The margins come from the activity's display size, not the 1920x1080 design scale used
        // below. On 1920x1080: left = 640-60 = 580, top = (1080/7)/2 = 154/2 = 77, bottom =
        // 1080/5+25 = 241.
        margin9.setMargins(((VideoPlayerActivity.displayWidth / 3) - 60), (VideoPlayerActivity.displayHeight / 7) / 2, 0,
                (VideoPlayerActivity.displayHeight / 5+25));
        RelativeLayout.LayoutParams layoutParams9 = new RelativeLayout.LayoutParams(
                margin9);
        // Width is the display width minus the left margin and the top-margin value. On 1920x1080:
        // 1920-580-77 = 1263. Height takes the full display height even though top and bottom
        // margins are set.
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
        // The text size is in dip and scaled by the application-wide font factor, like the titles
        // below.
        stopText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.frontSize*25);

        mSupervisor = NetSpeedSupervisor.sharedInstance();

        // Animation.RESTART has the same int value (1) as Animation.RELATIVE_TO_SELF, so the 0.5f
        // pivots put the rotation centre at the middle of the animated view.
        animaition = new RotateAnimation(0, 360, Animation.RESTART,
                0.5f, Animation.RESTART, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        animaition.setInterpolator(lin);
        // Integer.MAX_VALUE repeats at 1200 ms per turn keep the spinner going for the whole
        // playback session; fillAfter holds the last frame once it is cancelled.
        animaition.setRepeatCount(Integer.MAX_VALUE);
        animaition.setFillAfter(true);
        animaition.setDuration(1200);

        // All sizes below scale design pixels from a 1920x1080 layout and truncate to int. On
        // 1280x720: item height 720/1080*130 = 86, item width 1280/1920*230 = 153, fun row 66,
        // switch row 56.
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
        FrameLayout.LayoutParams tvListRelativeParam = (FrameLayout.LayoutParams) tvListRelative
                .getLayoutParams();
        tvListRelativeParam.width = AliliveApplication.screenWidth;
        tvListRelative.setLayoutParams(tvListRelativeParam);
        // There is no action check here, so hide(false) runs on both the down and up events of
        // BACK; returning false still passes the key on.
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

        RelativeLayout.LayoutParams YppllistParam = (RelativeLayout.LayoutParams) Yppllist
                .getLayoutParams();
        YppllistParam.width = (int) (AliliveApplication.screenWidth / 1920f * 250);
        YppllistParam.rightMargin = (int) (AliliveApplication.screenWidth / 1920f * 31);
        YppllistParam.height = (int) (AliliveApplication.screenHeight / 1080f * 800);
        YppllistParam.topMargin = (int) (AliliveApplication.screenHeight / 1080f * 20);
        Yppllist.setLayoutParams(YppllistParam);
        Yppllist.setSelector(R.drawable.back_hover_null);
        Yppllist.setVerticalScrollBarEnabled(false);

        Yppllist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Reaching the last row arms yppb and reaching the first row arms yppbup; the key
                // listener reads them to stop focus leaving the list. Index 0 is tested second, so
                // with a one-item list only yppb is set. With an empty list, size-1 is -1 and
                // neither flag is set.
                if (arg2 == (YpplListXmlParser.list.size() - 1)) {
                    yppb = true;
                } else if (arg2 == 0) {
                    yppbup = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // The clicked position indexes YpplListXmlParser.listmid, so that list must stay in the
        // same order and length as the adapter rows. The first installed detail app is used, else
        // an update flow starts.
        Yppllist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                if (isAvilible(mContext, "com.mirono.epg")) {
                    Intent in = new Intent();
                    in.setAction("com.mirono.epg.action.Detail");
                    in.putExtra("intentMid", YpplListXmlParser.listmid.get(arg2));
                    mContext.startActivity(in);
                } else if (isAvilible(mContext, "com.eloov.epg")) {
                    Intent in = new Intent();
                    in.setAction("com.eloov.epg.action.Detail");
                    in.putExtra("intentMid", YpplListXmlParser.listmid.get(arg2));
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
        // Only ACTION_DOWN is handled. Returning false everywhere except the two edge cases lets
        // the default focus search and BACK handling still run.
        Yppllist.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View arg0, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        // BACK and LEFT do the same thing: hide the selector, clear the shared
                        // programWheelLR flag and hand focus back to the program wheel.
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
                        // DOWN clears the top-edge flag. When the last row is already selected it
                        // keeps focus here and consumes the key, so focus cannot drop out of the
                        // list.
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            yppbup = false;
                            if (yppb == true) {
                                Yppllist.requestFocus();
                                return true;
                            }
                            break;
                        // UP at the first row is consumed so focus stays in the list; the
                        // bottom-edge flag is cleared only when the key is let through.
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

        RelativeLayout.LayoutParams typeWheelParam1 = (RelativeLayout.LayoutParams) typeWheel
                .getLayoutParams();
        typeWheelParam1.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 65);
        // Each wheel is exactly seven type-item rows tall, so rows 0 to 6 are visible and index 3
        // is the middle one.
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

        // This lookup searches this controller's own view tree rather than v, so v must already be
        // attached under this view when initPartView runs; otherwise it returns null and the
        // cast's getLayoutParams call throws.
        programProgressBar = (ProgressBar) findViewById(R.id.mediacontrol_wheel_program_progress);
        RelativeLayout.LayoutParams ProgressBarParam = (RelativeLayout.LayoutParams) programProgressBar
                .getLayoutParams();
        ProgressBarParam.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 60);
        // Pushing the bar down three item heights lines it up with the middle (fourth) row of the
        // seven-row wheel.
        ProgressBarParam.topMargin = typeWheelItemHeight * 3;
        programProgressBar.setLayoutParams(ProgressBarParam);
        focusImage = (ImageView) v
                .findViewById(R.id.mediacontrol_focus_image);
        RelativeLayout.LayoutParams focusParam = (RelativeLayout.LayoutParams) focusImage
                .getLayoutParams();
        // The focus frame, type icon and arrows all centre near design y = 585: 476+218/2 = 585,
        // 544+83/2 ≈ 585, 568+34/2 = 585. Change them together to keep them aligned.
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

        FrameLayout.LayoutParams layout_info = (FrameLayout.LayoutParams) mediacontroller_buttom
                .getLayoutParams();
        // The width and height fields start at 0 and must be set before initPartView, or this bar
        // comes out 10 px high and 0 px wide. With 1920x1080 it is 1080/5+10 = 226 high and
        // 1920/10*5 = 960 wide; the integer division floors first, so 1366 gives 136*5 = 680.
        layout_info.height = height / 5 + 10;
        layout_info.width = width / 10 * 5;
        mediacontroller_buttom.setLayoutParams(layout_info);

        mediacontroller_number = (LinearLayout) v
                .findViewById(R.id.mediacontroller_number);

        markImage = (ImageView) v
                .findViewById(R.id.media_control_mark);
        FrameLayout.LayoutParams markParam = (FrameLayout.LayoutParams) markImage
                .getLayoutParams();
        markParam.height = (int) (AliliveApplication.screenHeight / 1080f * 171);
        markParam.width = (int) (AliliveApplication.screenWidth / 1920f * 359);
        markParam.topMargin = (int) (AliliveApplication.screenHeight / 1080f * 20);
        markParam.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 15);
        markImage.setLayoutParams(markParam);

    }

}

package com.quadarex.wedgit;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.quadarex.bean.Back;
import com.quadarex.bean.Channel;
import com.quadarex.util.AliliveApplication;
import com.quadarex.util.ShowAnim;
import com.quadarex.util.TextAsyn;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

import evdetor.com.R;

public class MediaControllerTV extends FrameLayout {

    private Context mContext;

    private String currentTVName;
    public static boolean islunbo = false;
    public static ArrayList<Channel> list = new ArrayList<Channel>();
    public static int islistadd = 0;
    public static int islistadds = 0;

    private View view;

    private int funWheelItemHeight;

    public int width = 0, height = 0;

    private int menuIndex = 0;


    private Channel mChannel;

    private boolean dianboFlag;

    private Handler FatherHander;

    private int selectType = 0;
    private int secondMenuIndex = 0;//二级菜单中频道的index

    private ArrayList<Channel> userList = new ArrayList<>();

    private SparseArray<ArrayList<Channel>> sparseChannels = null;
    private HashMap<String, SoftReference<Back>> hashBack = new HashMap<>();
    private boolean collectTag = false;

    private boolean diyis = false;

    private WheelLinearLayout funWheel;
    private WheelLinearLayout switchWheel;

    private int typeWheelItemHeight;
    private int typeWheelItemWidth;


    private int switchWheelItemHeight;
    private SharedPreferences sp;

    private ImageView menuFocusImage, menuRightArrowImage2, shopping;


    private AdapterForFunWheel funAdapter;


    private ArrayList<TextAsyn> asynList = new ArrayList<>();


    /**
     * 删除用户自定义频道
     */
    View.OnKeyListener deleteUserChannelKeyListener;

    public void refushUserDeletcList(SparseArray<ArrayList<Channel>> sp, final int num) {
        try {
            // Shallow copy: if SparseArray.clone() is missing at runtime, the pairs are appended
            // by hand. keyAt() runs in ascending key order, which append() expects. Either way the
            // channel lists themselves are shared, not copied.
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

        // Item width is 330 px on a 1920-wide reference. For example, on 1280 it becomes 220.
        final AdapterForChannelWheel deleteAdapter = new AdapterForChannelWheel(
                mContext, userList, (int) (AliliveApplication.screenWidth / 1920f * 330f), typeWheelItemHeight,
                deleteUserChannelKeyListener, hashBack, asynList);
        switchWheel.setAdapter(deleteAdapter);
        Log.e("lululu", diyis + "--");
        // Plays the slide-in animation only for num 0 when diyis is not set. With diyis set,
        // typeRightDelete() runs instead and the flag is cleared, so it runs once.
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
                    Message msg = mHandler.obtainMessage(24);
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

        // The tag is an index into the static list. An index past the end, or an empty list, does
        // nothing.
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
            // Clicking the channel already playing (same numid) does nothing, unless islunbo is
            // set.
            if (mChannel != null && list.get(secpos).numid.equals(mChannel.numid) && !islunbo) {
            } else {
                currentTVName = list.get(secpos).title;

                // Only the "huanqiu" channel shows the shopping image; other channels hide it if
                // it is showing.
                if (list.get(secpos).tvId.equals("huanqiu")) {
                    shopping.setVisibility(VISIBLE);
                } else if (shopping.getVisibility() == VISIBLE) {
                    shopping.setVisibility(GONE);
                }
                secondMenuIndex = secpos;
                mChannel = list.get(secpos);
                Log.e("channelClick", "channelClick1111");
                // Cleared before message 4 is sent, so the next click on the same channel is
                // ignored again.
                islunbo = false;

                mHandler.sendEmptyMessage(4);
            }
            Log.e("channelClick", islunbo + "");
        }
    }

    View.OnClickListener channelClick;


    /**
     * 设置项监听
     */
    View.OnKeyListener softSwitchKeyListener;

    private void softClick(View v) {
        SharedPreferences.Editor editor = sp.edit();

        int type = (Integer) v.getTag();
        // Tag 0 turns the setting on and tag 1 turns it off. A click that matches the stored value
        // does nothing and sends no message. Children 3 and 4 of switchWheel are the tag 0 and tag
        // 1 rows.
        boolean softType = sp.getBoolean("issoft", false);
        if (softType && type == 1) {
            editor.putBoolean("issoft", false);
            // commit() writes synchronously, so whoever handles message 13 reads the new value.
            editor.commit();

            ((ImageView) ((RelativeLayout) switchWheel.getChildAt(4)).getChildAt(0))
                    .setImageResource(R.drawable.fun_select);
            ((ImageView) ((RelativeLayout) switchWheel.getChildAt(3)).getChildAt(0))
                    .setImageResource(R.drawable.fun_noselect);
            FatherHander.sendEmptyMessage(13);
        } else if (!softType && type == 0) {
            editor.putBoolean("issoft", true);
            editor.commit();

            ((ImageView) ((RelativeLayout) switchWheel.getChildAt(3)).getChildAt(0))
                    .setImageResource(R.drawable.fun_select);
            ((ImageView) ((RelativeLayout) switchWheel.getChildAt(4)).getChildAt(0))
                    .setImageResource(R.drawable.fun_noselect);
            FatherHander.sendEmptyMessage(13);
        }
    }

    /**
     * 开机设置监听
     */
    View.OnKeyListener bootSwitchKeyListener;

    private void bootClick(View v) {
        SharedPreferences.Editor editor = sp.edit();
        int type = (Integer) v.getTag();
        // Same on/off rule as softClick, but no message is sent to FatherHander.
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
     * 智能开关设置监听
     */
    View.OnKeyListener smartSwitchKeyListener;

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
            // Same on/off rule as softClick, but message 45 is sent instead of 13.
            FatherHander.sendEmptyMessage(45);
        } else if (!softType && type == 0) {
            editor.putBoolean("smartswitch", true);
            editor.commit();

            ((ImageView) ((RelativeLayout) switchWheel.getChildAt(3)).getChildAt(0))
                    .setImageResource(R.drawable.fun_select);
            ((ImageView) ((RelativeLayout) switchWheel.getChildAt(4)).getChildAt(0))
                    .setImageResource(R.drawable.fun_noselect);
            FatherHander.sendEmptyMessage(45);
        }
    }

    /**
     * 左右键监听
     */
    View.OnKeyListener leftRightKeyListener;

    /**
     * 上下键监听
     */
    View.OnKeyListener upDownKeyListener;


    /**
     * 画面比例设置监听
     */
    View.OnKeyListener aspectRatioKeyListener;


    /**
     * 功能设置项
     */
    private void funRight(View v) {
        final RelativeLayout.LayoutParams switchPa = (RelativeLayout.LayoutParams) switchWheel
                .getLayoutParams();
        switchPa.height = switchWheelItemHeight * 7;

        // Centres the shorter switch rows against seven rows of the type wheel. For example, with
        // type rows of 60 and switch rows of 40: (7×60 − 7×40) / 2 = 3.5 × 20 = 70.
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
            // One smoothScrollBy of one row height per row of distance. The sign picks the
            // direction.
            for (int i = 0; i < Math.abs(pos - (funAdapter.emptyStartPos + select)); i++) {
                funWheel.smoothScrollBy(0, hight);
            }
        }
        // Animates the seven rows around the target, three either side. Rows missing near the ends
        // of the list come back null and are skipped.
        for (int i = -3; i < 4; i++) {
            final View view = funWheel.getChildAt(funAdapter.emptyStartPos + select + i);
            if (view == null) {

            } else {
                if (i == 0) {
                    // i is 0 here, so the vertical offset is zero. Only this centre row carries
                    // the listener that builds the next wheel.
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
                            // 310 px on a 1920-wide screen, scaled by width. For example, on a
                            // 1280-wide screen it becomes 206.
                            fp.leftMargin = (int) (310 * (AliliveApplication.screenWidth / 1920f));
                            menuFocusImage.setLayoutParams(fp);
                            String[] funItems = mContext.getResources().getStringArray(R.array.switch_fun);
                            final AdapterForFunWheel funClickAdapter;
                            // Row 0 means "on" for the boolean settings, matching tag 0 in the
                            // click handlers. Defaults: issoft, boot and smartswitch start off;
                            // leftright starts on.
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
                                // Stored aspect ratios above 1 are shown as row 1, because the
                                // wheel has only two rows.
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
                                // Reversed mapping: for up/down, true selects row 1 and false
                                // selects row 0.
                                if (sp.getBoolean("updown", true))
                                    selected = 1;
                                else
                                    selected = 0;
                                // The up/down wheel is 1.2 times wider than the other option
                                // wheels.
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
                                    // Same wait as for the channel wheel, but only until the two
                                    // option rows exist. The message is then 24 with arg1 5 rather
                                    // than 4.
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
                                    Message msg = mHandler.obtainMessage(24);
                                    msg.obj = setAni;
                                    msg.arg1 = 5;
                                    mHandler.sendMessage(msg);
                                }
                            }).start();

                        }
                    });
                    view.startAnimation(set);
                } else {
                    // The neighbouring rows move by whole type-wheel row heights, scaled by their
                    // distance i from the centre.
                    AnimationSet ani = TranAnimation.getAnimationSet(0f, 0f, 0f, -typeWheelItemHeight * i, 1f, 0f, 200,
                            new AccelerateInterpolator(), true);
                    view.startAnimation(ani);
                }
            }
        }
    }

    private void collectClick(View v) {
        // Collecting is ignored while dianboFlag is set or the channel type is "102". mChannel
        // must already be set.
        if (dianboFlag || mChannel.type.equals("102"))
            return;
        int type = (Integer) v.getTag();
        // Tag 0 collects (arg1 1) and tag 1 removes (arg1 2). collectTag tracks the current state,
        // so a repeated click sends nothing.
        if (collectTag && type == 1) {
            ((ImageView) ((RelativeLayout) funWheel.getChildAt(4)).getChildAt(0))
                    .setImageResource(R.drawable.fun_select);
            ((ImageView) ((RelativeLayout) funWheel.getChildAt(3)).getChildAt(0))
                    .setImageResource(R.drawable.fun_noselect);
            Message m = FatherHander.obtainMessage(21);
            m.arg1 = 2;
            FatherHander.sendMessage(m);
            collectTag = false;
        } else if (!collectTag && type == 0) {
            ((ImageView) ((RelativeLayout) funWheel.getChildAt(3)).getChildAt(0))
                    .setImageResource(R.drawable.fun_select);
            ((ImageView) ((RelativeLayout) funWheel.getChildAt(4)).getChildAt(0))
                    .setImageResource(R.drawable.fun_noselect);
            Message m = FatherHander.obtainMessage(21);
            m.arg1 = 1;
            FatherHander.sendMessage(m);
            collectTag = true;
        }
    }


    View.OnClickListener collectClick;

    /**
     * Only updates the flag; the tick images in funWheel are left as they are.
     */
    public void setCollectTag(boolean flag) {
        this.collectTag = flag;
    }

    /**
     * 显示用户自定义频道列表
     */
    private void showDeleteUserChannel() {
        switchWheel.reset();
        // Removes every "2000" entry, then the first "2001" entry, and stops there. Entries after
        // that "2001" are never checked. Because userList is the list stored under key 98, this
        // also edits the list the caller passed in.
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).id.equals("2000")) {
                userList.remove(i);
                i--;
            } else if (userList.get(i).id.equals("2001")) {
                userList.remove(i);
                break;
            }
        }
        // Both static counters restart whenever the custom-channel list is reopened.
        islistadds = 0;
        islistadd = 0;
        final RelativeLayout.LayoutParams switchPa = (RelativeLayout.LayoutParams) switchWheel
                .getLayoutParams();
        // Unlike funRight, the channel wheel uses type-wheel row heights, so no centring margin is
        // needed.
        switchPa.height = typeWheelItemHeight * 7;
        switchPa.topMargin = 0;
        switchWheel.setLayoutParams(switchPa);
        int pos = funWheel.getCurrentPos();
        // Animates around the current row of funWheel, not around a tapped target.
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
                            // 400 px on a 1920-wide reference, scaled to the real width.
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
                                    Message msg = mHandler.obtainMessage(24);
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
        // The channel is captured now, so the confirm button deletes this entry even if userList
        // changes while the dialog is open.
        final Channel channel = userList.get(position);
        final Dialog alertDialog = new MyAlertDialog.Builder(mContext, false)
                .setTitle("确定删除吗？")
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // programLeft() runs before message 44 (arg1 3) carries the channel to
                        // FatherHander.
                        programLeft();
                        Message m = new Message();
                        m.what = 44;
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
        // Size is set after show(). It is 600×350 on a 1920×1080 reference, so about 400×233 on
        // 1280×720.
        WindowManager.LayoutParams netDialoglp = alertDialog.getWindow()
                .getAttributes();
        netDialoglp.width = (int) (AliliveApplication.screenWidth / 1920f * 600f);
        netDialoglp.height = (int) (AliliveApplication.screenHeight / 1080f * 350f);
        alertDialog.getWindow().setAttributes(netDialoglp);
    }
}

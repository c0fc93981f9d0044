package com.quadarex.wedgit;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.quadarex.activity.VideoPlayerActivity;
import com.quadarex.api.BackListJson;
import com.quadarex.api.BackUrlJson;
import com.quadarex.api.EpgListJson;
import com.quadarex.api.LuaJsonResult;
import com.quadarex.bean.Back;
import com.quadarex.bean.BackItem;
import com.quadarex.bean.Channel;
import com.quadarex.bean.LunBoItem;
import com.quadarex.util.AesDecrypt;

import java.io.File;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

import evdetor.com.R;

/**
 * TV media controller: scrolling helpers, carousel playback, and the worker
 * threads that load back-catalogue and programme guide data and resolve
 * back-playback URLs.
 */
public class MediaControllerTV extends FrameLayout {
    private WheelLinearLayout switchWheel;
    private WheelLinearLayout menuWheel;
    private WheelLinearLayout typeWheel;
    private WheelLinearLayout funWheel;
    private WheelLinearLayout channelWheel;
    private WheelLinearLayout programWheel;
    private int switchWheelItemHeight;
    private int funWheelItemHeight;
    private int typeWheelItemHeight;
    private Handler FatherHander;

    private DigitalClockAli dianbotime;
    private int dianbo_iv;
    /**
     * Static flag, set by both carousel click handlers.
     */
    public static boolean islunbo = false;
	private ArrayList<HashMap<String, String>> defineList;

    //重播列表
    private ArrayList<BackItem> backItemList;
    private String playingEpg;//正在播放的节目单
    private String nextEpg;//即将播放的节目单

    private int todaySize;
    private Back backList;

    private Context mContext;
    /**
     * Static, so all instances share the same channel list.
     */
    public static ArrayList<Channel> list = new ArrayList<>(); //list是所有数据
    private int poscu;
    private String lunBoName = "";

    private int menuIndex = 0;
    private int selectType = 0;
    private int lunBoIndex = 0; // 轮播列表的位置
    private int secondMenuIndex = 0;
    private int lunBotypeIndex = 0;
    private ImageView markImage;
    private HashMap<String, ArrayList<LunBoItem>> lunBoMap = null;
    private ArrayList<LunBoItem> lunBoList; // 播放当前地址轮播列表
    private Channel lunBoChannelIndex; // 当前播放频道的轮播列表
    /**
     * Programme guides per channel id, held softly so they can be reclaimed.
     */
    private HashMap<String, SoftReference<Back>> hashBack = new HashMap<String, SoftReference<Back>>();
    private RelativeLayout tvListRelative;
    private RelativeLayout tvMenuRelative;
    /**
     * Decrypted parse scripts keyed by source name.
     */
    private HashMap<String, String> luaContent = new HashMap<String, String>();

    private ImageView shopping;



    public void flingUp(int num) {
        // Only the first visible wheel in this order scrolls: program, channel, type; then switch,
        // function, menu. Each of the num steps scrolls one item height.
        if (tvListRelative.getVisibility() == View.VISIBLE) {
            if (programWheel.getVisibility() == View.VISIBLE) {
                for (int i = 0; i < num; i++) {
                    // The program and channel wheels step by the type wheel's item height.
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
                // On the function wheel, menu positions 0 to 2 use the function item height and
                // all other positions use the switch item height.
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
     * Mirror of flingUp, scrolling the same wheel in the opposite direction.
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


    public void lunboClick(View v, boolean isweb, String epgname) {
    	VideoPlayerActivity.dianboshowtime = true;
    	
    	islunbo = true;
        dianbo_iv = (Integer) v.getTag();
        if (isweb)
        {

        	
        	   // Web items only notify the parent with message 424; no playback state is changed.
        	   Message message = new Message();
        	message.what=424;
        	FatherHander.sendMessage(message);
        } else {
        	
        	if(shopping.getVisibility()==View.VISIBLE)
        	{
        		shopping.setVisibility(View.GONE);
        	}
        	
        	// Selecting the last entry of defineList hides the on-demand info panel.
        	if(poscu==defineList.size()-1)
        	{
        		VideoPlayerActivity.mDianboMediaControllerTV.hideInfo();
        	}
        	
        	DianboMediaControllerTV.sign=true;
 			DianboMediaControllerTV.sign1=true;
			VideoViewTV.zhibo=false;
			VideoViewTV.currentTrack = 0;
            menuIndex = selectType;
            secondMenuIndex = lunBotypeIndex;

            lunBoChannelIndex = list.get(secondMenuIndex);
            // With a programme-guide name, lunBoIndex keeps its previous value instead of taking
            // the view's tag.
            if (epgname == null || epgname.equals("")) {
                lunBoIndex = (Integer) v.getTag();
            }
           
            if(lunBoList!=null)
            {
            	// The title is read from the list held before the reassignment below, and it is
            	// sent in message 42 before the URL is resolved.
            	lunBoName = lunBoList.get(lunBoIndex).title;
            }
            markImage.setImageResource(R.drawable.load_first);
            response(lunBoName);

            Message message = new Message();
            Bundle b = new Bundle();
            b.putString("lunBoTitle", lunBoName);
            message.setData(b);
            message.what = 42;
            FatherHander.sendMessage(message);
            // The list for the selected channel replaces lunBoList only after the title has been
            // sent.
            lunBoList = lunBoMap.get(lunBoChannelIndex.id); // 获取当前位置轮播地址列表
            // Copied into a final local so the worker uses the index as it was at click time.
            final int position = lunBoIndex;

            new Thread() {
                public void run() {
                    LunBoItem lunBoItem = lunBoList.get(position);
                    String[] lunBoUrl = null;
                    // A "<sourceFrom>.lua" file in the app files directory means the stored URL
                    // has to be resolved through that script first.
                    if (new File(mContext.getFilesDir(),
                            lunBoItem.sourceFrom + ".lua").exists()) { // 有解析脚本
                        String content;
                        // The decrypted script text is cached per source, so each file is
                        // decrypted only once per instance.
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
                        // A new Lua state is created for every resolve. Only the global function
                        // getByUrl is used, called with the item URL and one expected result.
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
                        // No result, or an empty parsed path, leaves the URL null. Message 41 is
                        // still sent with that null array.
                        if (obj != null && obj.length != 0
                                && obj[0] != null) {
                            String path = LuaJsonResult.getUtl(obj[0]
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
                        // Without a script, the stored URL is played as is.
                        lunBoUrl = new String[]{lunBoItem.url};
                    }

                    Log.e("positionposition", lunBoItem.title + "--"
                            + lunBoItem.sourceFrom);
                    Bundle b = new Bundle();
                    b.putStringArray("url", lunBoUrl);
                    b.putString("name", lunBoItem.title);
                    Message m = new Message();
                    m.setData(b);
                    m.what = 41;
                    FatherHander.sendMessage(m);

                };
            }.start();
        }
    }

    public void lunboRecordClick(String position, boolean isweb, String tvId) {
    	// The position must be a decimal integer, or parseInt throws before anything else runs.
    	dianbo_iv = Integer.parseInt(position);
    	
    	
    	
        islunbo = true;
        if (isweb)
        {
        	  Message message = new Message();
        		message.what=424;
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
            if(lunBoList!=null)
            {
            	lunBoName = lunBoList.get(lunBoIndex).title;
            }
            markImage.setImageResource(R.drawable.load_first);
            response(lunBoName);
            
            
            Message message = new Message();
            Bundle b = new Bundle();
            b.putString("lunBoTitle", lunBoName);
            message.setData(b);
            message.what = 42;
            FatherHander.sendMessage(message);
            // Unlike lunboClick, the list is looked up by the given channel id, not by the channel
            // at secondMenuIndex.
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
                        if (obj != null && obj.length != 0
                                && obj[0] != null) {
                            String path = LuaJsonResult.getUtl(obj[0]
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
                    m.what = 41;
                    FatherHander.sendMessage(m);

                };
            }.start();
        }
    }



    private boolean isAvilible(Context context, String packageName) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);

        for (int i = 0; i < pinfo.size(); i++) {
            // Package names are compared ignoring case, over every installed package.
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false; // 判断是否存在pkName的包名程序，有就返回true，没有就返回false。
    }

    public String getnewTime() {
        // Assumes the clock text is a String containing a colon. The part after the first colon is
        // returned, so "20:35" gives "35".
        String text = ((String) dianbotime.getText()).trim();
        String min = text.split(":")[1];

        return min;
    }

    //获取当前日期 (yyyyMMdd)
    public static String getnewallTime() {
        // Today in local time as eight digits: year, month and day.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd");
        String date = sDateFormat.format(new Date());
        return date;
    }

    public String getnewTimess() {
        String text = ((String) dianbotime.getText()).trim();
        String min = text.split(":")[1];

        return min;
    }


    private class BackThread extends Thread {

        private String tvId = "";

        public BackThread(String tvId) {
            this.tvId = tvId;
        }

        @Override
        public void run() {
            super.run();
            // Removes any queued message 16 before loading; message 14 signals that backList has
            // been replaced.
            mHandler.removeMessages(16);
            BackListJson backListJson = new BackListJson(tvId, mContext);
            backList = backListJson.getList();
            mHandler.sendEmptyMessage(14);
        }
    }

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
            // Drops any pending result message 13 so a stale load is not handled after this one.
            if (mHandler.hasMessages(13)) {
                mHandler.removeMessages(13);
            }
            Back back = null;
            // The cache holds soft references, so an entry can be cleared under memory pressure.
            // In that case the guide is fetched again and the entry replaced.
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
            // A new list is assigned on every run. If no data arrives it stays empty, and message
            // 13 is still sent with arg1.
            backItemList = new ArrayList<BackItem>();
            if (back != null && back.backList != null && back.backList.size() != 0) {
                int i;
                backItemList.clear();

                Calendar cal = Calendar.getInstance();
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                String timeStr = formatter.format(cal.getTime());

                String nowTimeList[] = timeStr.split(":");
                // Minutes since midnight, so "14:05" becomes 14 * 60 + 5 = 845. Start times are
                // converted the same way, which means the comparison ignores dates.
                int nowtime = Integer.parseInt(nowTimeList[0]) * 60
                        + Integer.parseInt(nowTimeList[1]);

                ArrayList<BackItem> backListT = back.backList.get(0);
                for (i = 0; i < backListT.size(); i++) {
                    BackItem item = backListT.get(i);
                    String[] timesT = item.startTime.split(":");
                    // Items whose start time is not two digit-only parts are skipped rather than
                    // ending the load.
                    if (timesT == null || timesT.length != 2
                            || !TextUtils.isDigitsOnly(timesT[0])
                            || !TextUtils.isDigitsOnly(timesT[1])) {
                        continue;
                    }
                    int time = Integer.parseInt(timesT[0]) * 60
                            + Integer.parseInt(timesT[1]);
                    // Only items from the first list that start strictly after now are kept. The
                    // whole second list is then appended after them.
                    if (time > nowtime) {
                        backItemList.add(item);
                    }
                }

                int todaySize = 0;
                if (back.backList.size() >= 2) {
                    backItemList.addAll(back.backList.get(1));
                    // todaySize counts only the appended second list, not the filtered items from
                    // the first list.
                    todaySize = back.backList.get(1).size();
                } else {
                    todaySize = 0;
                }
                MediaControllerTV.this.todaySize = todaySize;
            }

            Message msg = mHandler.obtainMessage(13);
            msg.arg1 = arg1;
            mHandler.sendMessage(msg);
        }
    }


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
            // The channel key and both times are added without encoding. The result is sent as
            // message 27 with the key as its name.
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
            m.what = 27;
            FatherHander.sendMessage(m);
        }
    }

    private interface OnHiddenListener {
        public abstract void onHidden();
    }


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

                    // The first item starting at or after now is taken as the next programme, and
                    // the item before it as the one playing. For example, with 08:00, 09:30 and
                    // 11:00 at 10:15 (615), the loop stops at 11:00 (660): 09:30 is playing and
                    // 11:00 is next.
                    if (time >= nowtime) {
                        // When even the first item has not started yet, it is still shown as
                        // playing, and the item after it (or the fallback string) as next.
                        if (i == 0) {//第一个是正在播放的节目单
                            // Start time and title are joined with no separator.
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

                        // Message 12 is sent exactly once on every path, including when there is
                        // no guide data.
                        mHandler.sendEmptyMessage(12);
                        return;
                    }

                }
                // No item starts later today, so the last one is treated as playing and the next
                // one is taken from the start of the second list.
                playingEpg = backListT.get(i - 1).startTime
                        + backListT.get(i - 1).title;

                if (back.backList.size() >= 2) {
                    nextEpg = back.backList.get(1).get(0).startTime
                            + back.backList.get(1).get(0).title;
                } else {
                    nextEpg = mContext.getString(R.string.actual);
                }
            } else {
                playingEpg = mContext.getString(R.string.actual);
                nextEpg = mContext.getString(R.string.actual);
            }
            mHandler.sendEmptyMessage(12);
        }
    }

}

/*
 * Runs an ad-enabled player session: it parses an ad XML into up to five ad-position listeners
 * (loading, TVC, exit, pause, TVD) and ties them into the base player's lifecycle. onPrepare
 * parses the XML and, if a loading listener was built, holds back the base prepare until that
 * listener reports its end. onStart schedules a 500 ms timer whose task compares the playback
 * second with the TVC length and posts message codes to a Handler, which updates or removes the
 * TVC countdown or starts and notifies the TVD listener. Pause, key and exit handlers route to
 * whichever ad is active through shared boolean flags, and once onExit sets isStop, onStart does
 * nothing.
 */
package com.belsalio.sdk.core.controller.v30;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.model.v30.AdPosBaseListener;
import com.belsalio.sdk.core.model.v30.AdPosExitListener;
import com.belsalio.sdk.core.model.v30.AdPosLoadingListener;
import com.belsalio.sdk.core.model.v30.AdPosPauseListener;
import com.belsalio.sdk.core.model.v30.AdPosTVCListener;
import com.belsalio.sdk.core.model.v30.AdPosTVDListener;
import com.belsalio.sdk.core.model.v30.parser.EpgPlayerParser;
import com.belsalio.sdk.core.view.v30.AdTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

class AdEpgPlayerController extends AdBasePlayerController {

    /**
     * Each listener stays null until the parser callback in Analytical finds a matching ad
     * position with media, so every use below checks for null or is guarded by a flag that only
     * that listener sets.
     */
    private AdPosLoadingListener mAdPosLoadingListener = null;
    private AdPosPauseListener mAdPosPauseListener = null;
    private AdPosExitListener mAdPosExitListener = null;
    private AdPosTVCListener mAdPosTVCListener = null;
    private AdPosTVDListener mAdPosTVDListener = null;
    private List<AdPos> adPosList;
    Context context;
    /**
     * Playback second at which the TVD listener was last started, or the second of the last seek;
     * -1 means not yet set, so the first timer tick always passes the comparison against it.
     */
    int iTime = -1;
    int TextStartTime = -1;
    int TextLength = 0;
    /**
     * Total TVC length in seconds, parsed from the ad position's alllength; it stays 0 when no TVC
     * position is parsed.
     */
    int mLength;
    private String text;
    /**
     * Remaining TVC seconds, written by the timer task and read by the Handler for the countdown;
     * for example mLength 15 at position 6000 ms gives 15 - 6 = 9.
     */
    int mlength;
    private int status = 0;
    private RelativeLayout relativeLayout;
    private AdTextView textView;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this controller, so
     * view work posted from the Timer thread runs on that thread instead.
     */
    Handler handler = new Handler() {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Pushes the remaining seconds to the TVC countdown and marks the TVC as
                    // active for pause and key routing.
                    if (mAdPosTVCListener != null) {
                        isTVC = true;
                        mAdPosTVCListener.setTimerText(mlength);
                    }
                    break;
                case 2:
                    // Ends the TVC once: clears the countdown, removes its view and drops the
                    // listener, so later ticks post neither code 1 nor code 2, then allows seeking
                    // again.
                    if (mAdPosTVCListener != null) {
                        isTVC = false;
                        isPauseStart = false;
                        mAdPosTVCListener.setTimerText(0);
                        mAdPosTVCListener.RemoverView();
                        mAdPosTVCListener = null;
                        mAdPlayerUIController.setCanSeek(true);
                    }
                    break;
                case 3:
                    // With no TVD showing, start returns whether the TVD began; iTime records the
                    // current second so the timer posts code 3 again only after playback passes
                    // it.
                    if (!isTVD) {
                        if (mAdPosTVDListener != null) {
                            isTVD = mAdPosTVDListener.start(getCurrentPosition()/1000);
                            iTime = getCurrentPosition() / 1000;
                        }
                    } else {
                        if (mAdPosTVDListener != null) {
                            isTVD = mAdPosTVDListener
                                    .start(getCurrentPosition() /1000);
                            // While a TVD is showing, start is called again and the flag then
                            // takes the result of notice, so it is notice that decides whether the
                            // TVD stays active.
                            isTVD = mAdPosTVDListener
                                    .notice(getCurrentPosition()/1000);
                        }
                    }

                    break;
                case 5:
                    // Builds a scrolling text banner at the bottom of the ad view; it is skipped
                    // when text is null or empty.
                    if (!TextUtils.isEmpty(text)) {
                        isTextView = true;
                        DisplayManagers instance = DisplayManagers
                                .GetInstance();
                        instance.init(mAdPlayerUIController.getAdView()
                                .getContext());
                        Paint paint = new Paint();
                        int textWidth = (int) paint.measureText(text);
                        textView = new AdTextView(mAdPlayerUIController.getAdView().getContext());
                        // The banner is the screen width plus the measured text width, so the text
                        // can start off one edge and scroll fully across.
                        android.widget.RelativeLayout.LayoutParams text_Parames = new RelativeLayout.LayoutParams(
                                instance.getScreenWidth() + textWidth,
                                LayoutParams.WRAP_CONTENT);
                        text_Parames.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        textView.setTextSize(26);
                        textView.setTextColor(Color.WHITE);
                        textView.setIncludeFontPadding(true);
                        textView.setText(text);
                        textView.setGravity(Gravity.RIGHT);
                        relativeLayout = new RelativeLayout(mAdPlayerUIController.getAdView().getContext());
                        relativeLayout.setGravity(Gravity.RIGHT);
                        // The background drawable is looked up by name at run time in the host
                        // app's package, so it need not be in this library's R class.
                        relativeLayout.setBackgroundResource(context.getResources().getIdentifier("ad_image_text","drawable",context.getPackageName()));
                        relativeLayout.setPadding(0, 0, 0, DisplayManagers.dip2px(context, 30));
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                instance.getScreenWidth() + textWidth,
                                LayoutParams.WRAP_CONTENT);
                        relativeLayout.addView(textView, params);
                        mAdPlayerUIController.getAdView().addView(relativeLayout, text_Parames);
                        relativeLayout.setVisibility(View.INVISIBLE);
                        textView.startScroll();
                        relativeLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 6:
                    // Assumes code 5 already built the banner with non-empty text, since textView
                    // and relativeLayout are only created there.
                    isTextView = false;
                    textView.stopScroll();
                    relativeLayout.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    boolean isLoadingStart = true;
    boolean isTimer = false;
    boolean isTVD = false;
    boolean isTVC = false;
    boolean isLoading = false;
    boolean isPauseStart = false;
    boolean isStopStart = false;
    boolean isStop = false;
    boolean isTextView = false;
    private Timer timer;
    /**
     * Runs every 500 ms on the Timer thread and only posts message codes, leaving all view changes
     * to the Handler.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            mlength =mLength-getCurrentPosition() / 1000;
            // 贴片关闭状态并大于贴片时长
            if ((getCurrentPosition() / 1000) >= mLength) {
                // Code 2 is posted only while the TVC is active, and the Handler nulls the
                // listener, so the removal happens once.
                if (isTVC && mAdPosTVCListener != null) {
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                }
            } else if ((getCurrentPosition() / 1000) <= mLength && (getCurrentPosition() / 1000) >= 0
                    && mAdPosTVCListener != null) { // 找到对应时长播放该帧
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }

            // Ticks come twice a second while the second value changes once; for example, with
            // iTime 4, position 4600 ms gives 4 > 4, false, and 5100 ms gives 5 > 4, which posts
            // code 3.
            if ((getCurrentPosition() / 1000) > iTime) {
                if (mAdPosTVDListener != null) {
                    Message message = new Message();
                    message.what = 3;
                    handler.sendMessage(message);
                }
            } else if (getCurrentPosition() / 1000 > iTime + 5
                    && iTime != -1) {
                if (mAdPosTVDListener != null) {
                    Message message = new Message();
                    message.what = 4;
                    handler.sendMessage(message);
                }
            } else if (Math.round(getCurrentPosition() / 1000) >= getDuration()) {
                // Cancelling and clearing the timer lets onSuperStart build a new Timer object
                // when timer is null.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        }
    };

    @Override
    public void onPrepare(final String adXml) {
        mAdPlayerUIController.setCanExit(false);
        Lg.d("AdEpgPlayer---------------------->:" + adXml);
        context = mAdPlayerUIController.getAdView().getContext();
        mAdPlayerUIController.setCanSeek(false);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd   hh:mm:ss");
        String dd = sdf.format(new Date());
        Lg.d("start======>" + dd);

        // Without registration defaults there is no report URL, so the ad XML is not parsed and
        // the base prepare runs with no ads.
        if(mAdRegister == null || mAdRegister.defaultreporturl == null || mAdRegister.defaultadinf == null){
            super.onPrepare(adXml);
            return;
        }

        Analytical(adXml);
        // A loading listener exists here only if the parser's success callback has already run
        // inside Analytical.
        if (mAdPosLoadingListener != null) {
            mAdPosLoadingListener
                    .setAdPosStatusListener(new AdPosBaseListener.IAdPosStatusListener() {

                        @Override
                        public void onAdStart() {
                            isLoading = true;
                        }

                        @Override
                        public void onAdEnd() {
                            isLoading = false;
                            // The base prepare is deferred until the loading ad ends; until then
                            // isLoading blocks pause ads and changes the exit path.
                            onSuperPrepare(adXml);
                        }
                    });
            if (mAdPosLoadingListener != null) {
                mAdPosLoadingListener.show();
            }
        } else {
            super.onPrepare(adXml);
        }
    }

    private void onSuperPrepare(String adXml) {
        super.onPrepare(adXml);
    }

    @Override
    public void onStart() {
        if(!isStop){
            onSuperStart();
        }

    }

    private void onSuperStart() {
        if(!isStop){
            if(timer==null){
                timer=new Timer();
            }
            if (mAdPosTVCListener != null) {
                // With a TVC, the timer is scheduled only on the first start after prepare or
                // reset, because isLoadingStart is cleared just below.
                if (isLoadingStart) {
                    // isTimer guards scheduling because a java.util.Timer rejects a TimerTask that
                    // has already been scheduled.
                    if (!isTimer) {
                        timer.schedule(task, 0, 500);
                        isTimer = true;
                    }
                }
                // The TVC starts only while it has no view, so resuming after a pause does not
                // restart it.
                if (mAdPosTVCListener.getView() == null) {
                    isTVC = true;
                    mAdPosTVCListener.start();
                }
            } else {
                if (!isTimer) {
                    timer.schedule(task, 0, 500);
                    isTimer = true;
                }
            }
            isLoadingStart = false;
            // Without a TVC, seeking is allowed at once; with one, it stays blocked until Handler
            // code 2 removes the TVC.
            if (mAdPosTVCListener == null) {
                isPauseStart = false;
                isLoading = false;
                mAdPlayerUIController.setCanSeek(true);
            }
            if (mAdPosExitListener != null) {
                mAdPlayerUIController.setCanExit(false);
            }
            if (isPauseStart) {
                isPauseStart = false;
            }
            // Resuming hides any pause ad before the base player restarts.
            if (mAdPosPauseListener != null) {
                mAdPosPauseListener.stop();
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd   hh:mm:ss");
            String dd = sdf.format(new Date());
            Lg.d("onStart======>" + dd);
            super.onStart();
        }

    }

    @Override
    public void onPause() {
        // An active TVD or TVC takes the pause: playback pauses and that ad's open is called
        // instead of showing the pause ad.
        if (isTVD) {
            super.onPause();
            mAdPosTVDListener.open();
        } else if (isTVC) {
            super.onPause();
            mAdPosTVCListener.open();
        } else {
            if (!isLoading) {
                // The pause ad is shown at most once per pause cycle, guarded by isPauseStart, and
                // never while a loading ad plays.
                if (mAdPosPauseListener != null && !isPauseStart) {
                    isPauseStart = true;
                    if (!isTVC) {
                        mAdPosPauseListener.show();
                    }
                }
                super.onPause();
            }
            super.onPause();
        }
    }

    @Override
    public void onReset() {
        // Restores the flags so the next start behaves like a first start; the pause ad is reset
        // only if it was shown.
        isLoadingStart = true;
        isLoading = false;
        isStopStart = false;
        if(mAdPosPauseListener!=null &&isPauseStart){
            mAdPosPauseListener.reset();
        }
        isPauseStart = false;
        super.onReset();
    }

    @Override
    public void onStop() {
        onStopExit();
    }

    private void onStopExit() {
        super.onStop();
    }

    /**
     * 保存加载好的广告位列表
     */
    public void setAdPosList(List<AdPos> adPosList) {
        this.adPosList = adPosList;
    }

    @Override
    public void onSeek(int pos) {
        // Stores the target second so the timer's comparison with iTime starts again from there;
        // seeking to 30500 ms gives iTime 30. When iTime is exactly 0 it stays 0.
        if (iTime != 0) {
            iTime = pos / 1000;
        } else {
            iTime = 0;
        }
        super.onSeek(pos);
    }

    /**
     * Matches each parsed ad position by id; a recognized position with at least one media info
     * builds its listener and gives it the report URL and the ad view. A later entry with the same
     * id replaces the earlier listener.
     */
    private void Analytical(String mXml) {
        if(mAdRegister==null){
            return;
        }
        EpgPlayerParser epgPlayerParser = new EpgPlayerParser();
        epgPlayerParser
                .setOnSuccessListener(new EpgPlayerParser.EpgPlayerSuccess() {

                    @Override
                    public void data(List<AdPos> adPoslist) {
                        for (AdPos adPos : adPoslist) {
                            if ("17101110".equals(adPos.id)) {
                                if (adPos.mediaInfoList.size() > 0) {
                                    mAdPosLoadingListener = new AdPosLoadingListener();
                                    mAdPosLoadingListener.setData(adPos);
                                    mAdPosLoadingListener.setReportUrl(mAdRegister.defaultreporturl);
                                    mAdPosLoadingListener.setViewGroup(mAdPlayerUIController
                                            .getAdView());
                                }

                            } else if ("15101010".equals(adPos.id)) {
                                if (adPos.mediaInfoList.size() > 0) {
                                    mAdPosTVCListener = new AdPosTVCListener();
                                    mAdPosTVCListener
                                            .setAdPosStatusListener(new AdPosBaseListener.IAdPosStatusListener() {

                                                @Override
                                                public void onAdStart() {
                                                }

                                                @Override
                                                public void onAdEnd() {
                                                }
                                            });
                                    mAdPosTVCListener.setViewGroup(mAdPlayerUIController
                                            .getAdView());
                                    mAdPosTVCListener.setData(adPos);
                                    mAdPosTVCListener.setReportUrl(mAdRegister.defaultreporturl);
                                    String length = adPos.alllength;
                                    // Integer.parseInt throws NumberFormatException if alllength
                                    // is null or not a plain integer, which ends this callback
                                    // before the remaining positions are handled.
                                    mLength = Integer.parseInt(length);
                                }

                            } else if ("17101410".equals(adPos.id)) {
                                if (adPos.mediaInfoList.size() > 0) {
                                    mAdPosExitListener = new AdPosExitListener();
                                    mAdPosExitListener.setAdPosStatusListener(new AdPosBaseListener.IAdPosStatusListener() {

                                        @Override
                                        public void onAdStart() {
                                            isStopStart = false;
                                        }

                                        // When the exit ad finishes, every listener is dropped so
                                        // no ad reacts during teardown, and the UI controller
                                        // exits.
                                        @Override
                                        public void onAdEnd() {
                                            isStopStart = true;
                                            if (mAdPlayerUIController != null) {
                                                mAdPosLoadingListener = null;
                                                mAdPosPauseListener = null;
                                                mAdPosExitListener = null;
                                                mAdPosTVCListener = null;
                                                mAdPosTVDListener = null;
                                                mAdPlayerUIController.onExit();
                                            }
                                        }
                                    });
                                    mAdPosExitListener.setData(adPos);
                                    mAdPosExitListener.setReportUrl(mAdRegister.defaultreporturl);
                                    mAdPosExitListener
                                            .setViewGroup(mAdPlayerUIController
                                                    .getAdView());
                                }

                            } else if ("17101210".equals(adPos.id)) {
                                if (adPos.mediaInfoList.size() > 0) {
                                    mAdPosPauseListener = new AdPosPauseListener();
                                    mAdPosPauseListener.setData(adPos);
                                    mAdPosPauseListener.setReportUrl(mAdRegister.defaultreporturl);
                                    mAdPosPauseListener
                                            .setViewGroup(mAdPlayerUIController
                                                    .getAdView());
                                }

                            } else if ("17101310".equals(adPos.id)) {
                                if (adPos.mediaInfoList.size() > 0) {
                                    // The TVD listener is built only when the first media info has
                                    // a non-empty source.
                                    if (adPos.mediaInfoList.get(0).getSource() != null) {
                                        if (!TextUtils.isEmpty(adPos.mediaInfoList.get(0)
                                                .getSource())) {
                                            mAdPosTVDListener = new AdPosTVDListener(
                                                    10);
                                            for (final MediaInfo mediaInfo : adPos.mediaInfoList) {
                                            }

                                            mAdPosTVDListener.setAdPosStatusListener(new AdPosBaseListener.IAdPosStatusListener() {

                                                @Override
                                                public void onAdStart() {
                                                    isTVD = true;
                                                }

                                                @Override
                                                public void onAdEnd() {
                                                    isTVD = false;
                                                }
                                            });
                                            mAdPosTVDListener.setData(adPos);
                                            mAdPosTVDListener.setReportUrl(mAdRegister.defaultreporturl);
                                            mAdPosTVDListener.setViewGroup(mAdPlayerUIController
                                                    .getAdView());
                                        }
                                    }
                                }

                            }
                        }
                        // The TVD gets the TVC length, so it must be set after the loop, once
                        // every position has been read.
                        if (mAdPosTVDListener != null) {
                            mAdPosTVDListener.setTime(mLength);
                        }
                        setAdPosList(adPoslist);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd   hh:mm:ss");
                        String dd = sdf.format(new Date());
                        Lg.d("end=====>" + dd);
                    }
                });
        epgPlayerParser.parse(mXml);
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isTVD) {
                    isTVD = mAdPosTVDListener.stop();
                } else {
                    if(!isStop){
                        onExit();
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (isTVD) {
                    mAdPosTVDListener.open();
                } else if (isTVC) {
                    mAdPosTVCListener.open();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode);
    }

    private void onExit(){
        // While a pause ad is showing, the first exit request only closes it and leaves playback
        // and the timer running.
        if (isPauseStart) {
            if(mAdPosPauseListener!=null){
                mAdPosPauseListener.stop();
                isPauseStart = false;
            }
        } else {
            isTVD = false;
            // isStop is set before the timer and task are cleared, so a later onStart cannot try
            // to schedule the cleared task.
            isStop = true;
            if(isLoading){
                if(mAdPosLoadingListener!=null){
                    mAdPosLoadingListener.stop();
                }
            }
            if(textView!=null){
                textView.stopScroll();
                mAdPlayerUIController.getAdView().removeView(textView);
            }
            super.onPause();
            if(timer!=null){
                timer.cancel();
                timer=null;
                task=null;
            }
            // isStopStart is true only after the exit ad ended, so in that case the player exits
            // without showing it again.
            if (!isStopStart) {
                if (!isLoading) {
                    isLoadingStart = true;
                    if(mAdPosPauseListener!=null){
                        mAdPosPauseListener.stop();
                    }
                    // The exit ad is shown only when no loading ad is playing and no TVC is
                    // active; its onAdEnd later exits through the UI controller. Every other path
                    // stops playback and exits at once.
                    if (mAdPosExitListener != null) {
                        if (!isTVC) {
                            mAdPlayerUIController.setCanSeek(false);
                            mAdPosExitListener.show();
                        } else {
                            super.onStop();
                            if (mAdPlayerUIController != null) {
                                mAdPlayerUIController.setCanExit(true);
                                mAdPlayerUIController.onExit();
                            }
                        }
                    } else {
                        super.onStop();
                        if (mAdPlayerUIController != null) {
                            mAdPlayerUIController.setCanExit(true);
                            mAdPlayerUIController.onExit();
                        }
                    }
                } else {
                    super.onStop();
                    if (mAdPlayerUIController != null) {
                        mAdPlayerUIController.setCanExit(true);
                        mAdPlayerUIController.onExit();
                    }
                }
            } else {
                if (mAdPlayerUIController != null) {
                    mAdPlayerUIController.setCanExit(true);
                    mAdPlayerUIController.onExit();
                }
            }
        }
    }
    @Override
    public void onCompletion(Runnable appListenerTask) {
        // The timer is cancelled before completion so no tick posts ad messages after playback has
        // ended.
        if(timer!=null){
            timer.cancel();
            timer=null;
            task=null;
        }

        super.onCompletion(appListenerTask);
    }


}

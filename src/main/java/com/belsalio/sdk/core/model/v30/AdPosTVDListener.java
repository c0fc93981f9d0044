/*
 * Schedules timed overlay ads on top of video playback, keyed by the player second at which each
 * one starts. setData turns each MediaInfo into an Image entry in a map; the player then calls
 * start each second to show the matching entry, either as a SudokuView or as a scrolling text
 * banner, and calls notice to hide it once its length has elapsed. stop and reset tear the current
 * view down. open handles a click on the visible ad by opening a web page or by launching or
 * downloading an app.
 */
package com.belsalio.sdk.core.model.v30;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.belsalio.sdk.core.Utils.v30.DeviceUtil;
import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.report.v30.ReportManager;
import com.belsalio.sdk.core.view.v30.AdTextView;
import com.belsalio.sdk.core.view.v30.AdWebView;
import com.belsalio.sdk.core.view.v30.DownDialog;
import com.belsalio.sdk.core.view.v30.JavaScriptInterface;
import com.belsalio.sdk.core.view.v30.SudokuView;
import com.mirono.android.client.UpAndAu.util.MD5Util;

import java.util.HashMap;

public class AdPosTVDListener extends AdPosBaseListener {
    private SudokuView sudokuView;
    private RelativeLayout relativeLayout;
    private AdWebView webView;
    /**
     * Maps start second to the Image shown then; two entries with the same key leave only the
     * later one.
     */
    HashMap hashmap = new HashMap();
    /**
     * Offset between player time and map keys; set by setTime and subtracted in start.
     */
    int mLength = 0;
    /**
     * Map key of the entry last shown, which open reads to find the clicked ad.
     */
    private int time;
    /**
     * One scheduled ad: size, position and link taken from its MediaInfo, with resId -1 meaning no
     * local resource.
     */
    class Image {
        int width, height, resId, position;
        String webURl;
        String url;
        MediaInfo mediaInfo;

        public Image(int w, int h, int id, String u, int p, String wb, MediaInfo mediaInfo) {
            width = w;
            height = h;
            resId = id;
            position = p;
            webURl = wb;
            url = u;
            this.mediaInfo = mediaInfo;
        }
    }

    private AdTextView textView;
    /**
     * True while an ad view or text banner is on screen; stop, reset and open all check it first.
     */
    boolean isView = false;

    private boolean isTextView;
    /**
     * Absolute player second at which notice ends the current ad; -1 until start has shown one.
     */
    private int lengthTime = -1;
    /**
     * Layout mode: 10 makes SudokuView use each entry's own size and position, while any other
     * value is passed as the position with zero size.
     */
    int i;


    public AdPosTVDListener(int i) {
        this.i = i;
    }

    @Override
    public void setData(AdPos adPos) {
        for (MediaInfo mediainfo : adPos.mediaInfoList) {
            // Anything that is not viewtype "3" is an image ad, with missing width or height
            // defaulting to 200, position to 9 and start time to 0.
            if (!"3".equals(mediainfo.getViewtype())) {
                int x = Integer.valueOf(!TextUtils.isEmpty(mediainfo.getWidth()) ? mediainfo.getWidth() : "200");
                int y = Integer.valueOf(!TextUtils.isEmpty(mediainfo.getHeight()) ? mediainfo.getHeight() : "200");
                int p = Integer.valueOf(!TextUtils.isEmpty(mediainfo.getMediapos()) ? mediainfo.getMediapos() : "9");
                int st = Integer.valueOf(TextUtils.isEmpty(mediainfo.getStarttime()) ? "0" : mediainfo.getStarttime());
                hashmap.put(st, new Image(x, y, -1, mediainfo.getSource(), p, mediainfo.getUrl(), mediainfo));
            } else if ("3".equals(mediainfo.getViewtype())) {
                // Text ads get position 0 only when mediapos is exactly "0", otherwise 9.
                int p = Integer.valueOf("0".equals(mediainfo.getMediapos()) ? mediainfo.getMediapos() : "9");
                int st = Integer.valueOf(TextUtils.isEmpty(mediainfo.getStarttime()) ? "0" : mediainfo.getStarttime());
                // The text key includes mLength as it stands now, so calling setTime after setData
                // does not move these keys.
                hashmap.put(st + mLength, new Image(0, 0, -1, mediainfo.getSource(), p, mediainfo.getUrl(), mediainfo));
            }
        }

        super.setData(adPos);
    }

    @SuppressLint("NewApi")
    public boolean start(final int Currenttime) {
        //当由广告播出时，查看广告数据列表中，是否含有当前的时间点
        if (hashmap.get(Currenttime - mLength) != null) {
            // With mLength 10 and Currenttime 30 the key is 20; a time of -1 is kept as -1.
            time = Currenttime != -1 ? Currenttime - mLength : -1;
            // Clears any ad still showing so the new one replaces it rather than stacking.
            if (sudokuView != null || isTextView) {
                stop();
            }
            int lengths = Integer.valueOf(TextUtils.isEmpty(((Image) hashmap.get(time)).mediaInfo.getLength()) ? "5" : ((Image) hashmap.get(time)).mediaInfo.getLength());
            // Length defaults to 5 seconds: at player second 30 the ad ends when notice sees 35 or
            // later.
            lengthTime = lengths + Currenttime;

            if (("3").equals(((Image) hashmap.get(time)).mediaInfo.getViewtype())) {
                isView = true;
                isTextView = true;
                String text = ((Image) hashmap.get(time)).mediaInfo.getSource();

                // The banner views are built once and reused; later text ads only change the text.
                if (text != null && textView == null && relativeLayout == null) {
                    final DisplayManagers display = DisplayManagers.GetInstance();
                    display.init(mViewGroup.getContext());

                    Paint pFont = new Paint();
                    // Width of the text measured with a default Paint, so the view is wide enough
                    // for the text to scroll fully across the screen.
                    int singleTextLength = (int) pFont.measureText(text);
                    textView = new AdTextView(mViewGroup.getContext());
                    LayoutParams text_Parames = new LayoutParams(display.getScreenWidth() + singleTextLength, LayoutParams.WRAP_CONTENT);

                    text_Parames.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    textView.setTextSize(26);
                    textView.setTextColor(Color.WHITE);
                    textView.setIncludeFontPadding(true);
                    textView.setGravity(Gravity.RIGHT);

                    relativeLayout = new RelativeLayout(mViewGroup.getContext());
                    relativeLayout.setGravity(Gravity.RIGHT);
                    // Background drawable is looked up by name at runtime in the host app's
                    // package.
                    relativeLayout.setBackgroundResource(mViewGroup.getContext().getResources().getIdentifier("ad_image_text",
                            "drawable", mViewGroup.getContext().getPackageName()));
                    relativeLayout.setPadding(0, 0, 0, DisplayManagers.dip2px(mViewGroup.getContext(), 30));
                    LayoutParams params2 = new LayoutParams(display.getScreenWidth() + singleTextLength, LayoutParams.WRAP_CONTENT);
                    relativeLayout.addView(textView, params2);
                    mViewGroup.addView(relativeLayout, text_Parames);
                    // Added hidden so the view exists before the text is set and scrolling starts.
                    relativeLayout.setVisibility(View.INVISIBLE);

                }
                if (text != null) {
                    textView.setText(text);
                    textView.startScroll();
                    relativeLayout.setVisibility(View.VISIBLE);
                } else {
                    // Nothing to show, yet isView and isTextView are already true, so notice and
                    // stop still treat the banner as active.
                    return false;
                }

            } else {
                ReportManager reportManager = ReportManager.getInstance();
                // Reports the impression before the view is built; the ad id must be at least two
                // characters for substring.
                reportManager.report(((Image) hashmap.get(time)).mediaInfo.getReportvalue(), 0, "0", mReportUrl, mAdPos.id.substring(0, 2));

                mAdPosStatusListener.onAdStart();
                // In mode 10 the entry supplies width, height and position; otherwise width and
                // height are 0 and i is the position.
                sudokuView = new SudokuView(mViewGroup.getContext(),i == 10 ? ((Image) hashmap.get(time)).width : 0, i == 10 ? ((Image) hashmap.get(time)).height : 0, i == 10 ? ((Image) hashmap.get(time)).position : i, false);
                String innertext = ((Image) hashmap.get(time)).mediaInfo.getInnercontent();
                String textURL = ((Image) hashmap.get(time)).mediaInfo.getSource();
                String inUrl = ((Image) hashmap.get(time)).mediaInfo.getInnersource();
                String innerNamePos = ((Image) hashmap.get(time)).mediaInfo.getInnernamepos();
                int innerMediaPos = 9;
                if (!TextUtils.isEmpty(((Image) hashmap.get(time)).mediaInfo.getInnermediapos())) {
                    // Inner media position defaults to 9 when not given.
                    innerMediaPos = Integer.valueOf(((Image) hashmap.get(time)).mediaInfo.getInnermediapos());
                }

                // For resId -1 the source URL is passed; otherwise mode 10 passes the resource id
                // as a string.
                if (((Image) hashmap.get(time)).resId == -1) {
                    sudokuView.setDataEmbedded(innertext, textURL, lengths, innerMediaPos, inUrl, innerNamePos, ((Image) hashmap.get(time)).mediaInfo);
                } else {
                    sudokuView.setDataEmbedded(innertext, i == 10 ? String.valueOf(((Image) hashmap.get(time)).resId)
                            : textURL, lengths, innerMediaPos, inUrl, innerNamePos, ((Image) hashmap.get(time)).mediaInfo);
                }

                // SudokuView calls RemoverView when its own timer finishes, which removes the view
                // and signals the end.
                sudokuView.setOnTimerTextListener(new SudokuView.TimerText() {
                    @Override
                    public void RemoverView() {
                        stop();
                        mAdPosStatusListener.onAdEnd();
                    }
                });
                mViewGroup.addView(sudokuView);
                isView = true;
            }

        } else if (Currenttime == -1 && hashmap.get(Currenttime) != null) {
            mAdPosStatusListener.onAdStart();
            // Entry stored under key -1: shown with fixed content instead of the entry's own
            // sources.
            sudokuView = new SudokuView(mViewGroup.getContext(), i == 10 ? ((Image) hashmap.get(Currenttime)).width : 0, i == 10 ? ((Image) hashmap.get(Currenttime)).height : 0, i == 10 ? ((Image) hashmap.get(Currenttime)).position : i, false);
            sudokuView.setDataEmbedded("", "http://images.example/img/new_img/2015/09/08/2015090814575833690.jpg", 5, 9, "http://admin-images.example/img/new_img/2015/09/28/2015092817380151305.png", "12", ((Image) hashmap.get(Currenttime)).mediaInfo);
            sudokuView.setOnTimerTextListener(new SudokuView.TimerText() {
                @Override
                public void RemoverView() {
                    stop();
                    mAdPosStatusListener.onAdEnd();
                }
            });
            mViewGroup.addView(sudokuView);
            isView = true;
        } else if (isTextView) {
            // Seconds with no entry still report true while the text banner is active.
            return true;
        } else if (sudokuView == null || !isView) {
            return false;
        }
        return true;
    }

    public boolean notice(int Currenttime) {
        //如果广告视图是展示状态，且广告的结束时间不是-1，且广告的结束时间不大于播放器的时间，则关闭广告
        if (isView && lengthTime != -1 && lengthTime <= Currenttime) {

            return stop();
        }
        return true;
    }

    public boolean stop() {
        if (isView) {//当广告为展示播放状态时
            // Cleared first so repeated calls return true without removing views twice.
            isView = false;

            if (sudokuView != null) {
                sudokuView.StopTask();
                mViewGroup.removeView(sudokuView);
                sudokuView = null;
            }
            if (this.webView != null) {
                mViewGroup.removeView(webView);
                sudokuView = null;
            }
            // The banner is only hidden, not removed, so the next text ad can reuse it.
            if (relativeLayout != null && relativeLayout.getVisibility() == View.VISIBLE && isTextView) {
                isTextView = false;
                textView.stopScroll();
                relativeLayout.setVisibility(View.INVISIBLE);
            }
            // Returns false after tearing down a shown ad, true when nothing was showing.
            mAdPosStatusListener.onAdEnd();

        } else {
            return true;
        }
        return false;
    }

    //重置视频广告的显示
    public boolean reset() {
        if (isView) {//当广告为展示播放状态时
            // Unlike stop, leaves the text banner as it is and does not call onAdEnd.
            isView = false;
            if (sudokuView != null) {
                sudokuView.StopTask();
                mViewGroup.removeView(sudokuView);
            }
            if (this.webView != null) {
                mViewGroup.removeView(webView);
            }
            sudokuView = null;
        } else {
            return true;
        }
        return false;
    }


    public void open() {
        if (isView && ("2").equals(((Image) hashmap.get(time)).mediaInfo.getSkiptype())) {

            AlertDialog.Builder builder = new AlertDialog.Builder(mViewGroup.getContext());
            final AlertDialog mWebDialog = builder.create();
            mWebDialog.show();
            mWebDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            AdWebView mDialogWv = new AdWebView(mViewGroup.getContext(), lp);
            mDialogWv.setJsExitListener(new JavaScriptInterface.ExitListener() {
                @Override
                public void onExit() {
                    // The page can close the dialog through the JavaScript exit callback.
                    mWebDialog.cancel();
                }
            });

            mWebDialog.setContentView(mDialogWv);
            mDialogWv.loadUrl("http://" + ((Image) hashmap.get(time)).webURl);
            mDialogWv.setVisibility(View.VISIBLE);
        } else if (isView && ("3").equals(((Image) hashmap.get(time)).mediaInfo.getSkiptype())) {
            String Package = ((Image) hashmap.get(time)).mediaInfo.getPackages();
            String url = ((Image) hashmap.get(time)).mediaInfo.getUrl();
            String fileName = "";
            if (url != null) {
                // Download file name is characters 8 to 23 of the URL's MD5 string plus ".apk";
                // with no URL it stays empty.
                fileName = MD5Util.getMD5String(url).substring(8, 24) + ".apk";
            }
            String appName = ((Image) hashmap.get(time)).mediaInfo.getName();
            String[] split = null;
            if (!TextUtils.isEmpty(((Image) hashmap.get(time)).mediaInfo.getApkinfo())) {
                String Split = ((Image) hashmap.get(time)).mediaInfo.getApkinfo();
                // apkinfo is read as one pair {"k":"v"}: text between {" and "} is split on ":"
                // into k and v, passed later as an intent extra.
                int i = Split.indexOf("{\"");
                int j = Split.indexOf("\"}");
                Split = Split.substring(i + 2, j);
                split = Split.split("\":\"");
            }

            boolean isInstall = DeviceUtil.checkPackageExist(mViewGroup.getContext(), Package);
            if (isInstall) {
                Intent intent = new Intent();
                // A custom action wins; otherwise the package's launch intent is used.
                if (((Image) hashmap.get(time)).mediaInfo.getAction() != null) {
                    intent.setAction(((Image) hashmap.get(time)).mediaInfo.getAction());
                } else {
                    intent = mViewGroup.getContext().getPackageManager().getLaunchIntentForPackage(Package);
                }
                if (split != null && split.length > 0) {
                    intent.putExtra(split[0], split[1]);
                }

                mViewGroup.getContext().startActivity(intent);
            } else {
                // App not installed, so a download dialog fetches it under the hashed file name.
                DownDialog downloadDialog = new DownDialog(mViewGroup.getContext(), url, fileName, appName);
                downloadDialog.start();
            }
        }
    }

    public void setTime(int Length) {
        // Sets the offset used by start, and by setData when it keys text ads.
        mLength = Length;


    }


}

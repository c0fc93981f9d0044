/*
 * Runs a pre-roll ad overlay. start() adds a full-size layer to mViewGroup holding a countdown
 * label at the top right, a hidden tips label at the top left and an optional embedded image, then
 * signals onAdStart. The caller passes the remaining seconds to setTimerText(), which updates the
 * countdown. It also compares elapsed time with each media entry's start time and length to show
 * or hide tips and send the start and end reports. The entry matched last is kept in mediaInfo2,
 * which open() uses on a click to open a web page or to launch or download an app. RemoverView()
 * takes the layer down and signals onAdEnd.
 */
package com.belsalio.sdk.core.model.v30;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belsalio.sdk.core.Utils.v30.DeviceUtil;
import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.report.v30.ReportManager;
import com.belsalio.sdk.core.view.v30.AdWebView;
import com.belsalio.sdk.core.view.v30.DownDialog;
import com.belsalio.sdk.core.view.v30.JavaScriptInterface;
import com.mirono.android.client.UpAndAu.util.MD5Util;

/**
 * 前贴广告资源加载
 * 
 */
public class AdPosTVCListener extends AdPosBaseListener {

	private RelativeLayout relativeLayout;

	private TextView mTimerText;

	boolean isView;
	private ReportManager reportManager;
	/**
	 * Counts start reports; it is only written to the log.
	 */
	int reportCount = 0;
	private TextView mTimerText2;
	// 接收MediaInfo对象
	MediaInfo mediaInfo2;
	/**
	 * Start time of the last reported segment. The value -1 lets a segment starting at 0 report on
	 * the first tick, and later ticks in the same second are skipped.
	 */
	int old = -1;
	/**
	 * End time, in elapsed seconds, of the segment matched last; 0 until a match.
	 */
	private int length;
	private SimpleDraweeView embeddedimageView;
	private GenericDraweeHierarchyBuilder embeddedbuilder;
	private GenericDraweeHierarchy embeddedhierarchy;
	/**
	 * Key and value parsed from apkinfo in open(). Because this is a field, a pair from an earlier
	 * click stays when a later entry has no apkinfo.
	 */
	private String[] split;

	public AdPosTVCListener() {
	}

	@SuppressLint("NewApi")
	public void start() {
		// Singleton used for every report from this listener.
		reportManager = reportManager.getInstance();

		if (!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getSource())) {
			// onAdStart fires only when the first entry has a source; the empty-source branch
			// reports without starting.
			mAdPosStatusListener.onAdStart();
			// 计时
			relativeLayout = new RelativeLayout(mViewGroup.getContext());
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			relativeLayout.setLayoutParams(params);
			/**
			 * 添加剩余时间展示
			 */
			mTimerText = new TextView(mViewGroup.getContext());
			LayoutParams lp4 = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp4.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			mTimerText.setGravity(Gravity.CENTER);
			// The background is looked up by the name ad_image_time in the host package; if no
			// such drawable exists, getIdentifier returns 0 and the label gets no background.
			mTimerText.setBackgroundResource(mViewGroup
					.getContext()
					.getResources()
					.getIdentifier("ad_image_time", "drawable",
							mViewGroup.getContext().getPackageName()));
			mTimerText.setPadding(15, 0, 15, 0);
			mTimerText.setTextColor(Color.WHITE);
			mTimerText.setTextSize(30);
			mTimerText.setLayoutParams(lp4);
			// params1 replaces lp4 when the label is added, so right alignment with 22-pixel
			// margins applies. lp4's top rule is dropped, and the label sits at the top by
			// default.
			LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params1.setMargins(22, 22, 22, 22);
			params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			relativeLayout.addView(mTimerText, params1);

			/**
			 * 添加提示信息展示
			 */
			mTimerText2 = new TextView(mViewGroup.getContext());
			LayoutParams lp5 = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp5.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			mTimerText2.setGravity(Gravity.CENTER);
			mTimerText2.setBackgroundResource(mViewGroup
					.getContext()
					.getResources()
					.getIdentifier("ad_image_time", "drawable",
							mViewGroup.getContext().getPackageName()));
			mTimerText2.setPadding(15, 0, 15, 0);
			mTimerText2.setTextColor(Color.WHITE);
			mTimerText2.setTextSize(30);
			mTimerText2.setLayoutParams(lp5);
			LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params2.setMargins(22, 22, 22, 22);
			params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			//隐藏
			mTimerText2.setVisibility(View.INVISIBLE);
			// Added hidden; it turns visible only when setTimerText matches an entry whose tips
			// are non-null.
			relativeLayout.addView(mTimerText2, params2);
			
			// The layer must be in place before the embedded image, because embedded() adds its
			// view to relativeLayout.
			mViewGroup.addView(relativeLayout);
			if(mAdPos.mediaInfoList.get(0).getInnersource()!=null){
				int innermediapos = 0;
				int w = 0;
				int h = 0;
				// Defaults here are position 9 and a 50 by 50 size; non-numeric values throw
				// NumberFormatException.
				innermediapos = Integer.valueOf(!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0)
						.getInnermediapos())?mAdPos.mediaInfoList.get(0).getInnermediapos():
							"9");
				w =	Integer.valueOf(!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0)
						.getInnerwidth())?mAdPos.mediaInfoList.get(0).getInnerwidth():
							"50");
				h =	Integer.valueOf(!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0)
						.getInnerheight())?mAdPos.mediaInfoList.get(0).getInnerheight():
							"50");
				SimpleDraweeView embedded = (SimpleDraweeView) embedded(innermediapos,w,h);
				embedded.setImageURI(Uri.parse(mAdPos.mediaInfoList.get(0).getInnersource()));
				
			}
			
			isView = true;
		} else {
			// url为空
			reportManager.report(mAdPos.mediaInfoList.get(0).getReportvalue(),
					0, "0", mReportUrl, mAdPos.id.substring(0, 2));
		}
	}

	/**
	 * 获取时间
	 */
	public TextView getView() {
		return mTimerText;
	}

	/**
	 * 设置时间
	 * 
	 * @param mlength
	 */
	public void setTimerText(int mlength) {
		// The number starts at index 5, after the five-character prefix, and the span colours
		// indices 5 to 7 or 5 to 8. For 125 it colours "125" and for 42 it colours "42". For 7 the
		// text is padded to "07" so the two-character span still fits. Values of 1000 or more have
		// only their first three digits coloured.
		SpannableStringBuilder style;
		// Does nothing until start() has created the countdown label.
		if (mTimerText != null) {

			if (mlength >= 100) {
				String string = "广告剩余:" + mlength + "秒";
				style = new SpannableStringBuilder(string);
				style.setSpan(new ForegroundColorSpan(Color.parseColor("#ffcb63")), 5, 8,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			} else if (mlength >= 10) {
				String string = "广告剩余:" + mlength + "秒";
				style = new SpannableStringBuilder(string);
				style.setSpan(new ForegroundColorSpan(Color.parseColor("#ffcb63")), 5, 7,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			} else {
				String string = "广告剩余:0" + mlength + "秒";
				style = new SpannableStringBuilder(string);
				style.setSpan(new ForegroundColorSpan(Color.parseColor("#ffcb63")), 5, 7,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			mTimerText.setText(style);
			// Elapsed seconds are |alllength - mlength|, with an empty alllength or starttime read
			// as 0. Example: alllength 30 and mlength 25 give 5, so an entry with starttime 5 and
			// length 10 matches, sets length to 15, shows its tips and reports flag "0". At
			// mlength 15 the elapsed time is 15 and no entry starts there, so the tips are hidden
			// and flag "1" is reported.
			for (MediaInfo mediainfo : mAdPos.mediaInfoList) {
				if (Math.abs(Integer
						.valueOf(TextUtils.isEmpty(mAdPos.alllength) ? "0"
								: mAdPos.alllength) - mlength)
						== Integer.valueOf(TextUtils.isEmpty(mediainfo
								.getStarttime()) ? "0" : mediainfo
								.getStarttime())) {
					int startTime = Math
							.abs(Integer
									.valueOf(TextUtils.isEmpty(mAdPos.alllength) ? "0"
											: mAdPos.alllength) - mlength);
					// 片段结束时间
					length = startTime
							+ Integer.valueOf(TextUtils.isEmpty(mediainfo
									.getLength()) ? "0" : mediainfo.getLength());
					

					//自定义信息展示
					mediaInfo2=mediainfo;
					// New tips text is set only while the label is hidden, so a following
					// segment's text appears only after the earlier one was hidden.
					if (mTimerText2.getVisibility() != View.VISIBLE&&mediaInfo2.getTips()!=null) {
						mTimerText2.setText(mediaInfo2.getTips());
						mTimerText2.setVisibility(View.VISIBLE);
					}

					// 到了上报时间
					if (old != startTime) {
						// Guarded by old, so each segment start is reported once even if this
						// method runs several times in the same second.
						reportManager.report(mediainfo.getReportvalue(), 0,
								"0", mReportUrl, mAdPos.id.substring(0, 2));
						Lg.e("汇报" + reportCount++);
					}
					old = startTime;
				} else {
					if (Math
							.abs(Integer.valueOf(TextUtils
									.isEmpty(mAdPos.alllength) ? "0"
									: mAdPos.alllength) - mlength) >= length) {

						// Only a visible label triggers the end report. The label becomes visible
						// only after a match, so mediaInfo2 is already set here.
						if (mTimerText2.getVisibility() != View.INVISIBLE) {
							mTimerText2.setVisibility(View.INVISIBLE);
							reportManager.report(mediaInfo2.getReportvalue(), 0,
									"1", mReportUrl, mAdPos.id.substring(0, 2));
							// 滑到下个时间点时不显示
						}
					}

				}

			}

		}
	}

	/**
	 * 移除view
	 */
	public void RemoverView() {
		// Clears isView first, so open() ignores clicks from now on.
		isView = false;
		mViewGroup.removeView(relativeLayout);
		mAdPosStatusListener.onAdEnd();
	}

	/**
	 * 广告点击事件
	 */
	public void open() {
		// A click does nothing until the overlay is up and a segment has matched; skip types other
		// than "2" and "3" are ignored.
		if (isView&&mediaInfo2!=null) {
			if("2".equals(mediaInfo2.getSkiptype())){
				AlertDialog.Builder builder = new AlertDialog.Builder(mViewGroup.getContext());
				final AlertDialog mWebDialog = builder.create();
				mWebDialog.show();
				mWebDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				LayoutParams lp = new LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				// The web view fills the dialog, which was sized to MATCH_PARENT after show().
				final AdWebView mDialogWv = new AdWebView(mViewGroup.getContext(), lp);
				// The page can close the dialog through the JavaScript exit callback.
				mDialogWv
						.setJsExitListener(new JavaScriptInterface.ExitListener() {

							@Override
							public void onExit() {
								mWebDialog.cancel();
							}
						});
				mWebDialog.setContentView(mDialogWv);
				mDialogWv.loadUrl("http://"+mediaInfo2.getUrl());
				mDialogWv.setVisibility(View.VISIBLE);
			}else if("3".equals(mediaInfo2.getSkiptype())){
				String Package = mediaInfo2.getPackages();
				String url = mediaInfo2.getUrl();
				// The download file name is characters 8 to 23 of the url's MD5Util string,
				// followed by .apk.
				String fileName = MD5Util.getMD5String(url).substring(8, 24)
						+ ".apk";
				String appName = mediaInfo2.getName();
				String apkinfo;
				if (!TextUtils.isEmpty(mediaInfo2.getApkinfo())) {
					apkinfo = mediaInfo2.getApkinfo();
					// apkinfo is cut between the first {" and the first "}, then split on ":"; for
					// {"key":"value"} this yields key and value, which are later added as an
					// intent extra.
					int i = apkinfo.indexOf("{\"");
					int j = apkinfo.indexOf("\"}");
					apkinfo = apkinfo.substring(i + 2, j);
					split = apkinfo.split("\":\"");
				}
				boolean isInstall = DeviceUtil.checkPackageExist(
						mViewGroup.getContext(), Package);
				if (isInstall) {
					Intent intent = new Intent();
					// A configured action builds an intent carrying only that action. Otherwise
					// the package's launch intent is used, and a missing launch intent ends the
					// click.
					if(mediaInfo2.getAction()!=null){
						intent.setAction(mediaInfo2.getAction());
					}else{
						intent = mViewGroup.getContext()
								.getPackageManager()
								.getLaunchIntentForPackage(Package);
					}
					if (intent == null) {
						return;
					}
					if(split != null && split.length>1){
						intent.putExtra(split[0], split[1]);
					}
					mViewGroup.getContext().startActivity(intent);
				} else {
					// For an app that is not installed, DownDialog receives the url, the file name
					// and the app name.
					DownDialog downDialog = new DownDialog(
							mViewGroup.getContext(), url, fileName,
							appName);
					downDialog.start();
				}
				
			}
				
		}

	}

	/**
	 * 对图片进行嵌入
	 * 
	 * @param n
	 * @param w
	 * @param h
	 */
	private View embedded(int n, int w, int h) {
		// Uses the same placement codes as the pause ad's embedded image, but the view goes
		// straight into the full-size layer, so the position is relative to the whole overlay.
		LayoutParams embeddedlayoutParams = new LayoutParams(
				w, h);
		switch (n) {
		case 1:
			// 上左
			embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			break;
		case 2:
			// 上中
			embeddedlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			break;
		case 3:
			// 上右
			embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		case 4:
			// 中左
			embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			embeddedlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			break;
		case 5:
			// 面中中
			DisplayManagers.GetInstance().init(mViewGroup.getContext());
			embeddedlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			break;
		case 6:
			// 中右
			embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			embeddedlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			break;
		case 7:
			// 下左
			embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		case 8:
			// 下中
			embeddedlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		case 9:
			// 下右
			embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;

		default:
			break;
		}
		// Stored in a field; each call replaces the reference.
		embeddedimageView = new SimpleDraweeView(
				mViewGroup.getContext());
		LayoutParams imag_params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		embeddedimageView.setLayoutParams(embeddedlayoutParams);
		embeddedimageView.setScaleType(ImageView.ScaleType.FIT_XY);
		if (embeddedbuilder == null) {
			embeddedbuilder = new GenericDraweeHierarchyBuilder(mViewGroup
					.getContext().getResources());
			embeddedhierarchy = embeddedbuilder.setFadeDuration(500).build();
			embeddedhierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
			// The second call replaces the first, so CENTER_INSIDE is the scale type in effect:
			// the image is scaled down if needed to fit within w by h and is never cropped.
			embeddedhierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
		}
		embeddedimageView.setHierarchy(embeddedhierarchy);
		relativeLayout.addView(embeddedimageView);
		return embeddedimageView;
	}

}

/*
 * Shows up to four ad images side by side as equal-width clickable tiles and sends an exposure
 * report for each one it shows. The constructor builds four tiles, each a container holding a
 * Fresco drawee view with rounded corners, and hides them all. setData walks the ad list and takes
 * the first media item of each of the first four ads. It loads that item's source into the
 * matching tile, makes the tile visible, reports through the shared ReportManager and attaches a
 * click handler. A click opens the ad's page in a full-screen dialog web view or launches or
 * downloads an app, depending on the skip type.
 */
package com.belsalio.sdk.core.view.v30;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belsalio.sdk.core.R;
import com.belsalio.sdk.core.Utils.v30.DeviceUtil;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.report.v30.ReportManager;
import com.mirono.android.client.UpAndAu.util.MD5Util;

import java.util.List;

public class RecommendedADView extends LinearLayout{
	/**
	 * Image views for the four tiles, in left-to-right order; list index i goes into imageViewN
	 * with N = i + 1.
	 */
	private SimpleDraweeView imageView1;// 图片对象
	private SimpleDraweeView imageView2;// 图片对象
	private SimpleDraweeView imageView3;// 图片对象
	private SimpleDraweeView imageView4;// 图片对象

	/**
	 * Tile containers that carry each image's click target, selector background and visibility;
	 * they stay INVISIBLE until setData fills them, so empty tiles still hold their share of the
	 * width.
	 */
	private LinearLayout itmelinearLayout1, itmelinearLayout2,
			itmelinearLayout3, itmelinearLayout4;// 内部itme横向布局
	// 最近一次设置了点击监听的条目
	LinearLayout oulitmelinearLayout;
	/**
	 * Kept for building the dialogs and web view in click handlers and for starting activities
	 * from them.
	 */
	Context context;
	/**
	 * Passed to every exposure report in setData; it is null until setReportUrl is called.
	 */
	String mReportUrl;

	/**
	 * Obtained in initView from ReportManager.getInstance(), so every instance reports through
	 * that same manager.
	 */
	private ReportManager reportManager;

	public RecommendedADView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	/**
	 * Builds the fixed widget tree once: four tiles added left to right to this horizontal layout,
	 * each holding one image view that fills it.
	 */
	@SuppressLint("NewApi")
	private void initView(Context context) {
		reportManager = ReportManager.getInstance();
		// 横向布局
		this.setOrientation(LinearLayout.HORIZONTAL);

		// 布局参数
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		this.setLayoutParams(lp);

		itmelinearLayout1 = new LinearLayout(context);
		itmelinearLayout2 = new LinearLayout(context);
		itmelinearLayout3 = new LinearLayout(context);
		itmelinearLayout4 = new LinearLayout(context);
		itmelinearLayout1.setVisibility(View.INVISIBLE);
		itmelinearLayout2.setVisibility(View.INVISIBLE);
		itmelinearLayout3.setVisibility(View.INVISIBLE);
		itmelinearLayout4.setVisibility(View.INVISIBLE);

		// 布局参数
		LayoutParams itmelayoutParams = new LayoutParams(0,
				LayoutParams.MATCH_PARENT, 1);
		// One params object is shared by all four tiles: width 0 with weight 1 splits the row into
		// four equal columns, each with a 1-pixel margin on every side.
		itmelayoutParams.setMargins(1, 1, 1, 1);

		// 布局参数
		itmelinearLayout1.setPadding(0, 0, 0, 0);
		itmelinearLayout1.setLayoutParams(itmelayoutParams);
		itmelinearLayout2.setLayoutParams(itmelayoutParams);
		itmelinearLayout3.setLayoutParams(itmelayoutParams);
		itmelinearLayout4.setLayoutParams(itmelayoutParams);

		// 设置条目背景选择器
		Drawable drawable1 = getResources().getDrawable(
				R.drawable.dashiye_selector);
		itmelinearLayout1.setBackgroundDrawable(drawable1);
		itmelinearLayout1.setClickable(true);
		// Because the tile is focusable in touch mode, Android uses a first tap on an unfocused
		// tile to give it focus, and the click listener fires on a tap once the tile already has
		// focus.
		itmelinearLayout1.setFocusable(true);// 设置可否获得焦点
		itmelinearLayout1.setFocusableInTouchMode(true);// 設置触摸是否获得焦点

		Drawable drawable2 = getResources().getDrawable(
				R.drawable.dashiye_selector);
		itmelinearLayout2.setBackgroundDrawable(drawable2);
		itmelinearLayout2.setClickable(true);
		itmelinearLayout2.setFocusable(true);// 设置可否获得焦点
		itmelinearLayout2.setFocusableInTouchMode(true);// 設置触摸是否获得焦点

		Drawable drawable3 = getResources().getDrawable(
				R.drawable.dashiye_selector);
		itmelinearLayout3.setBackgroundDrawable(drawable3);
		itmelinearLayout3.setClickable(true);
		itmelinearLayout3.setFocusable(true);// 设置可否获得焦点
		itmelinearLayout3.setFocusableInTouchMode(true);// 設置触摸是否获得焦点

		Drawable drawable4 = getResources().getDrawable(
				R.drawable.dashiye_selector);
		itmelinearLayout4.setBackgroundDrawable(drawable4);
		itmelinearLayout4.setClickable(true);
		itmelinearLayout4.setFocusable(true);// 设置可否获得焦点
		itmelinearLayout4.setFocusableInTouchMode(true);// 設置触摸是否获得焦点

		// 布局参数
		itmelinearLayout1.setGravity(Gravity.CENTER);
		itmelinearLayout2.setGravity(Gravity.CENTER);
		itmelinearLayout3.setGravity(Gravity.CENTER);
		itmelinearLayout4.setGravity(Gravity.CENTER);

		imageView1 = new SimpleDraweeView(context);
		imageView2 = new SimpleDraweeView(context);
		imageView3 = new SimpleDraweeView(context);
		imageView4 = new SimpleDraweeView(context);

		// 布局
		LinearLayout.LayoutParams imag_params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		imageView1.setLayoutParams(imag_params);
		imageView2.setLayoutParams(imag_params);
		imageView3.setLayoutParams(imag_params);
		imageView4.setLayoutParams(imag_params);
		//设定圆角
		  RoundingParams roundingParams = RoundingParams.fromCornersRadius(13.4f);
		  // Every tile uses a 13.4-pixel corner radius and a 500 ms fade-in; only the first tile
		  // also centre-crops its image around the middle point, while the others get the default
		  // hierarchy plus FIT_XY.
		  PointF focusPoint = new PointF(0.5f, 0.5f);
		 GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
		GenericDraweeHierarchy hierarchy = builder
		    .setFadeDuration(500)
		    .setActualImageFocusPoint(focusPoint)
		    .setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
		    .setRoundingParams(roundingParams)
		    .build();
		imageView1.setHierarchy(hierarchy);
		
		GenericDraweeHierarchyBuilder builder2 = new GenericDraweeHierarchyBuilder(getResources());
		GenericDraweeHierarchy hierarchy2 = builder2
		    .setFadeDuration(500)
		    .setRoundingParams(roundingParams)
		    .build();
		imageView2.setHierarchy(hierarchy2);
		imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
		
		GenericDraweeHierarchyBuilder builder3= new GenericDraweeHierarchyBuilder(getResources());
		GenericDraweeHierarchy hierarchy3 = builder3
		    .setFadeDuration(500)
		    .setRoundingParams(roundingParams)
		    .build();
		imageView3.setHierarchy(hierarchy3);
		imageView3.setScaleType(ImageView.ScaleType.FIT_XY);

		GenericDraweeHierarchyBuilder builder4= new GenericDraweeHierarchyBuilder(getResources());
		GenericDraweeHierarchy hierarchy4 = builder4
		    .setFadeDuration(500)
		    .setRoundingParams(roundingParams)
		    .build();
		imageView4.setHierarchy(hierarchy4);
		imageView4.setScaleType(ImageView.ScaleType.FIT_XY);
		
		// Each image goes into its tile before the tiles are added, and the order of the four
		// addView calls below sets the left-to-right order.
		itmelinearLayout1.addView(imageView1);
		itmelinearLayout2.addView(imageView2);
		itmelinearLayout3.addView(imageView3);
		itmelinearLayout4.addView(imageView4);

		this.addView(itmelinearLayout1);
		this.addView(itmelinearLayout2);
		this.addView(itmelinearLayout3);
		this.addView(itmelinearLayout4);
	}
	
	/**
	 * Fills tiles from adInfos by position: only indices 0 to 3 are used, and later entries are
	 * skipped. For each used entry, mediaInfoList must be non-empty and id must have at least two
	 * characters, or get(0) and substring(0, 2) throw. An entry whose first media source is null
	 * or empty leaves its tile as it was, with no new image, report or listener.
	 */
	public void setData(final List<AdPos> adInfos) {
		// Holds the tile filled at the current index; reset to null after its listener is
		// attached, so an index that fills nothing attaches nothing.
		LinearLayout itmelinearLayout = null;
		for(int i=0;i<adInfos.size();i++){
			if(i==0){
				if(!TextUtils.isEmpty(adInfos.get(i).mediaInfoList.get(0).getSource()))
					{
					Uri uri = Uri.parse(adInfos.get(i).mediaInfoList.get(0).getSource());
					// Decoding all frames and auto-playing lets animated images such as GIFs play
					// in the tile; setting the controller replaces any image from an earlier call.
					ImageDecodeOptions imageDecodeOptions = ImageDecodeOptions.newBuilder()
							   .setDecodeAllFrames(true)
							   .build();

							ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
							    .setImageDecodeOptions(imageDecodeOptions) // animated gifs
							    .build();

							DraweeController controller = Fresco.newDraweeControllerBuilder()
							    .setImageRequest(request)
							    .setAutoPlayAnimations(true)
							    .build();
							imageView1.setController(controller);
				itmelinearLayout1.setVisibility(View.VISIBLE);
				itmelinearLayout = itmelinearLayout1;
				// Exposure report sent as soon as the tile is filled. It passes the media item's
				// report value, the fixed 0 and "0", the report URL and the first two characters
				// of the ad id, so for an id "AB123" the last argument is "AB".
				reportManager
				.report(adInfos.get(i).mediaInfoList.get(0)
						.getReportvalue(), 0, "0", mReportUrl,adInfos.get(i).id.substring(0, 2));

				}
			}else if(i==1){
				if(!TextUtils.isEmpty(adInfos.get(i).mediaInfoList.get(0).getSource()))
				{
					Uri uri = Uri.parse(adInfos.get(i).mediaInfoList.get(0).getSource());
					ImageDecodeOptions imageDecodeOptions = ImageDecodeOptions.newBuilder()
							   .setDecodeAllFrames(true)
							   .build();

							ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
							    .setImageDecodeOptions(imageDecodeOptions) // animated gifs
							    .build();

							DraweeController controller = Fresco.newDraweeControllerBuilder()
							    .setImageRequest(request)
							    .setAutoPlayAnimations(true)
							    .build();
							imageView2.setController(controller);
				itmelinearLayout2.setVisibility(View.VISIBLE);
				itmelinearLayout = itmelinearLayout2;
				reportManager
				.report(adInfos.get(i).mediaInfoList.get(0)
						.getReportvalue(), 0, "0", mReportUrl,adInfos.get(i).id.substring(0, 2));
				}
			}else if(i==2){
				if(!TextUtils.isEmpty(adInfos.get(i).mediaInfoList.get(0).getSource()))
					{
					Uri uri = Uri.parse(adInfos.get(i).mediaInfoList.get(0).getSource());
					ImageDecodeOptions imageDecodeOptions = ImageDecodeOptions.newBuilder()
							   .setDecodeAllFrames(true)
							   .build();

							ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
							    .setImageDecodeOptions(imageDecodeOptions) // animated gifs
							    .build();

							DraweeController controller = Fresco.newDraweeControllerBuilder()
							    .setImageRequest(request)
							    .setAutoPlayAnimations(true)
							    .build();
							imageView3.setController(controller);
				itmelinearLayout3.setVisibility(View.VISIBLE);
				itmelinearLayout = itmelinearLayout3;
				reportManager
				.report(adInfos.get(i).mediaInfoList.get(0)
						.getReportvalue(), 0, "0", mReportUrl,adInfos.get(i).id.substring(0, 2));
				}
			}else if(i==3){
				if(!TextUtils.isEmpty(adInfos.get(i).mediaInfoList.get(0).getSource()))
					{
					Uri uri = Uri.parse(adInfos.get(i).mediaInfoList.get(0).getSource());
					ImageDecodeOptions imageDecodeOptions = ImageDecodeOptions.newBuilder()
							   .setDecodeAllFrames(true)
							   .build();

							ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
							    .setImageDecodeOptions(imageDecodeOptions) // animated gifs
							    .build();

							DraweeController controller = Fresco.newDraweeControllerBuilder()
							    .setImageRequest(request)
							    .setAutoPlayAnimations(true)
							    .build();
							imageView4.setController(controller);
				itmelinearLayout4.setVisibility(View.VISIBLE);
				itmelinearLayout = itmelinearLayout4;
				reportManager
				.report(adInfos.get(i).mediaInfoList.get(0)
						.getReportvalue(), 0, "0", mReportUrl,adInfos.get(i).id.substring(0, 2));
				}	
			}
			// Skips attaching when this tile is the one most recently given a listener; within one
			// pass each tile is filled at most once, so this is only true on a later setData call.
			if(itmelinearLayout!=null&&oulitmelinearLayout!=itmelinearLayout){
				 // Captures the index so that, on click, the handler reads the ad at that position
				 // of the list passed in this call.
				 final int k=i;
			itmelinearLayout
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Skip type "2" opens the ad URL in a web view inside a dialog and "3"
							// opens or installs an app; any other value makes the click do
							// nothing.
							if ("2".equals(adInfos.get(k).mediaInfoList.get(0).getSkiptype())) {

								AlertDialog.Builder mWebDialog = new AlertDialog.Builder(
										context);
								final AlertDialog mDialog = mWebDialog
										.create();

								// The dialog is shown first, then its window is sized to fill the
								// screen, and only then does the web view become its content.
								mDialog.show();
								mDialog.getWindow()
										.setLayout(
											   android.view.ViewGroup.LayoutParams.MATCH_PARENT, // 设置宽度
												android.view.ViewGroup.LayoutParams.MATCH_PARENT); // 设置高度

								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
										 android.view.ViewGroup.LayoutParams.MATCH_PARENT,
										 android.view.ViewGroup.LayoutParams.MATCH_PARENT);
								AdWebView mDialogWv = new AdWebView(
										context, lp);
								// The page can close the dialog through the JavaScript exit
								// callback, which cancels it.
								mDialogWv.setJsExitListener(new JavaScriptInterface.ExitListener() {
									
									@Override
									public void onExit() {
										mDialog.cancel();
									}
								});
								mDialog.setContentView(mDialogWv);
								mDialogWv.loadUrl("http://" + adInfos.get(k).mediaInfoList.get(0).getUrl());
								mDialogWv.setVisibility(View.VISIBLE);
							} else if ("3".equals(adInfos.get(k).mediaInfoList.get(0).getSkiptype())) {

								String Pkgname = adInfos.get(k).mediaInfoList.get(0)
										.getPkgname();
								String url = adInfos.get(k).mediaInfoList.get(0).getUrl();
								// The download file name is characters 8 to 23 of the MD5 string
								// of the URL plus ".apk", so the same URL always maps to the same
								// 16-character name.
								String name = MD5Util.getMD5String(url).substring(8, 24) + ".apk";
								String Appname = adInfos.get(k).mediaInfoList.get(0).getName();
								String[] apkinfo = null;
								if(!TextUtils.isEmpty(adInfos.get(k).mediaInfoList.get(0).getApkinfo())){
									String apkinfoString = adInfos.get(k).mediaInfoList
											.get(0).getApkinfo();
									// 格式: {"key":"value"}
									int  ind = apkinfoString.indexOf("{\"");
								    // Extracts one key/value pair for an intent extra: for
								    // {"from":"ad"}, ind is 0 and ind1 is 11, the substring is
								    // from":"ad, and the split gives ["from", "ad"].
								    int ind1 = apkinfoString.indexOf("\"}");
									apkinfoString = apkinfoString.substring(ind+2, ind1);
									apkinfo = apkinfoString.split("\":\"");
								}
								// Whether the target package is on the device decides between
								// launching it and offering the download.
								boolean isInstall = DeviceUtil.checkPackageExist(
										context, Pkgname);

								if (isInstall) {
									Intent componentIntent = new Intent();
									// A non-null action from the media item builds an intent with
									// only that action set; otherwise the package's launch intent
									// is used.
									if(adInfos.get(k).mediaInfoList.get(0).getAction()!=null){
										componentIntent.setAction(adInfos.get(k).mediaInfoList.get(0).getAction());
									}else{
										componentIntent = context
												.getPackageManager()
												.getLaunchIntentForPackage(
														Pkgname);
									}
									// The extra is added only when apkinfo was parsed into at
									// least a key and a value.
									if (apkinfo!=null&&apkinfo.length > 1) {
										// A value of "?" makes the extra carry the media item's
										// mid instead of the literal value.
										if("?".equals(apkinfo[1])){
											componentIntent
											.putExtra(apkinfo[0],adInfos.get(k).mediaInfoList.get(0).getMid());
										}else
										componentIntent
												.putExtra(apkinfo[0],apkinfo[1]);
								}
								context.startActivity(componentIntent);
							}else{
								// For a package that is not installed, the download dialog gets
								// the URL, the MD5-derived file name and the app name.
								DownDialog downDialog = new DownDialog(
										context, url, name, Appname);
								downDialog.start();
							}
						}
					}});
				// Remembered so the guard above can compare against the last tile given a
				// listener; clearing the local keeps the next index from reusing this tile.
				oulitmelinearLayout = itmelinearLayout;
				itmelinearLayout = null;
		}}
	}
	/**
	 * Call this before setData, since each report reads the field at the moment its tile is
	 * filled.
	 */
	public void setReportUrl(String reportUrl) {
		this.mReportUrl = reportUrl;
	}

}

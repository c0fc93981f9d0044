/*
 * Builds the exit-ad panel: a heading text above a horizontally scrolling row of
 * Item_relativeLayout tiles. Each constructor casts its context to Activity and calls initView,
 * which builds the fixed layout and the empty container Linea_item. setView drops media entries
 * whose source type is "1". On the UI thread it then calls fillData to add one tile per remaining
 * entry, binds each tile's name and image, reports an impression and attaches a click handler. A
 * click either opens the entry's page in a full-screen web dialog or starts or downloads its app,
 * depending on the entry's skip type.
 */
package com.belsalio.sdk.core.view.v30;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsalio.sdk.core.Utils.v30.DeviceUtil;
import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.AdRegister;
import com.belsalio.sdk.core.report.v30.ReportManager;
import com.mirono.android.client.UpAndAu.util.MD5Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 退出广告自定义view
 * 
 */
public class ExitAdView extends LinearLayout {

	/**
	 * Scratch fields that setView overwrites for every entry, so after its loop they hold the last
	 * entry's source and name.
	 */
	private String imgUrlB;
	private String name;
	/**
	 * Kept in step with item_list: fillData appends a tile here and its poster layout there at the
	 * same index.
	 */
	private List<Item_relativeLayout> item = new ArrayList<Item_relativeLayout>();
	private List<RelativeLayout> item_list = new ArrayList<RelativeLayout>();
	
	private ReportManager reportManager;
	
	AdPos adPos;
	
	LinearLayout Linea_item;
	String url;
	String[] split = null;
	Activity Ctext;

	public ExitAdView(Context context) {
		super(context);
		// The cast throws ClassCastException for any context that is not an Activity; Ctext is
		// later used for dialogs and startActivity.
		Ctext = (Activity) context;
		initView(context);
	}

	public ExitAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Ctext = (Activity) context;
		initView(context);
	} 

	@SuppressLint("NewApi")
	public ExitAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Ctext = (Activity) context;
		initView(context);
	}

	private void initView(Context context) {
		reportManager = ReportManager.getInstance();
		DisplayManagers instance = DisplayManagers.GetInstance();
		// The shared DisplayManagers is initialised with this context before its size helpers are
		// used below.
		instance.init(context);
		setOrientation(VERTICAL);
		setFocusable(true);
		setFocusableInTouchMode(true);

		LayoutParams exit_params = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT); // 整个layout
		setLayoutParams(exit_params);

		LinearLayout text_layout = new LinearLayout(context);
		LayoutParams text_param = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		text_param.setMargins(DisplayManagers.GetInstance().dip2px(context, 25.0F), 0, 0, 0);
		// Vertical margins go through changeHeightSize while the left margin is a fixed 25 dip
		// converted by dip2px.
		text_param.bottomMargin = instance.changeHeightSize(5);
		text_param.topMargin = instance.changeHeightSize(200);
		text_layout.setLayoutParams(text_param);

		TextView textView = new TextView(context);
		textView.setText("\u4e3a\u60a8\u63a8\u8350:");
		textView.setTextSize(DisplayManagers.GetInstance().changeTextSize(25));
		text_layout.addView(textView);
		addView(text_layout);

		LinearLayout item_layout = new LinearLayout(context);
		item_layout.setOrientation(LinearLayout.HORIZONTAL);

		LayoutParams item_params = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT); // 设置外部的layout
		item_layout.setLayoutParams(item_params);
		item_layout.setGravity(Gravity.CENTER_VERTICAL);
		addView(item_layout);

		HorizontalScrollView item_scrollView = new HorizontalScrollView(context);
		item_scrollView.setHorizontalScrollBarEnabled(false);

		LayoutParams scroll_params = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT); // 设置滑动控件
		item_params.leftMargin = instance.changeWidthSize(20);
		item_layout.setLayoutParams(scroll_params);
		item_layout.addView(item_scrollView);

		// The scroll view's only child; fillData appends every tile to it, so the row scrolls once
		// the tiles are wider than the screen.
		Linea_item = new LinearLayout(context);
		Linea_item.setOrientation(LinearLayout.HORIZONTAL);
		Linea_item.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams Linea_item_params = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		Linea_item.setLayoutParams(Linea_item_params);
		item_scrollView.addView(Linea_item);
	}

	/**
	 * Every branch that runs builds a tile with null image and name, zero padding, and appends it
	 * to item, item_list and Linea_item. The real data is bound later by setView, so size 3 leaves
	 * three blank tiles at indices 0 to 2.
	 */
	protected void fillData(int size) {
		for (int i = 0; i < size; i++) {
			String imageUri = null;
			String name = null;
			if (i == 0) {
				Item_relativeLayout item_relativeLayout = new Item_relativeLayout(
						Ctext, imageUri, name);
				item_relativeLayout.setPadding(0, 0, 0, 0);
				item_list.add(item_relativeLayout.getRelaView());
				item.add(item_relativeLayout);
				Linea_item.addView(item_relativeLayout);
			} else if (1 <= i && i < size) {
				Item_relativeLayout item_relativeLayout = new Item_relativeLayout(
						Ctext, imageUri, name);
				item_relativeLayout.setPadding(0, 0, 0, 0);
				item_list.add(item_relativeLayout.getRelaView());
				item.add(item_relativeLayout);
				Linea_item.addView(item_relativeLayout);
			} else if (i == size) {
				Item_relativeLayout item_relativeLayout = new Item_relativeLayout(
						Ctext, imageUri, name);
				item_list.add(item_relativeLayout.getRelaView());
				item.add(item_relativeLayout);
				Linea_item.addView(item_relativeLayout);
			}
		}
	}
	public void setView(AdPos info,Activity activity,AdRegister mRegister)
	{
		adPos = info;
		// Removes entries in place from the caller's list, and j-- rechecks the entry that shifted
		// into slot j. For source types [1,2,1,1], slot 0 is removed and rechecked, "2" is kept,
		// then both remaining "1"s are removed, leaving [2].
		for(int j=0;j<adPos.mediaInfoList.size();j++){
			if("1".equals(adPos.mediaInfoList.get(j).getSourcetype()))
			{
				adPos.mediaInfoList.remove(j);
				j--;
			}
		}
		Lg.e(adPos.mediaInfoList.size()  + "adPos.size");
		// Tiles are created and changed here, so this work is posted to the activity's UI thread.
		activity.runOnUiThread(new Runnable() {	

			@Override
			public void run() {
				// Tiles are created from the filtered count, so tile i and media entry i share an
				// index in the loop below.
				fillData(adPos.mediaInfoList.size());
				for(int i=0;i<adPos.mediaInfoList.size();i++)
				{
					// The click listener needs an effectively final copy of the loop index.
					int index = i;
					if(adPos.mediaInfoList.size() > 0){
						
						// Impression report, with 0 as the second argument where clicks pass 1;
						// substring(0, 2) throws if the position id is shorter than two
						// characters.
						reportManager.report(adPos.mediaInfoList.get(i).getReportvalue(),0,
								"0",mRegister.defaultreporturl,adPos.id.substring(0, 2));
						if(i < adPos.mediaInfoList.size())
						{
							imgUrlB = adPos.mediaInfoList.get(i).getSource();
							name = adPos.mediaInfoList.get(i).getName();
							Lg.d(adPos.mediaInfoList.get(i).toString());
						}else{
							reportManager.report(adPos.mediaInfoList.get(1).getReportvalue(),0,
									"0",mRegister.defaultreporturl,adPos.id.substring(0, 2));
							imgUrlB = adPos.mediaInfoList.get(1).getSource();
							name = adPos.mediaInfoList.get(1).getName();
							Lg.d(adPos.mediaInfoList.get(1).toString());
						}
					}else{
						reportManager.report(adPos.mediaInfoList.get(i).getReportvalue(),0,
								"0",mRegister.defaultreporturl,adPos.id.substring(0, 2));
						imgUrlB = adPos.mediaInfoList.get(i).getSource();
						name = adPos.mediaInfoList.get(i).getName();
						Lg.d(adPos.mediaInfoList.get(i).toString());
					}
					item.get(i).setData(name, imgUrlB);
					Lg.e(item.size() +"item.size");
					Lg.e("i="+i);
					item.get(i).getView().setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							String type = null;		//创建跳转类型的变量
							// The skip type is read when the click happens, so the handler uses
							// the list as it is at that moment.
							if(adPos.mediaInfoList.get(index).getSkiptype() != null)
								type = adPos.mediaInfoList.get(index).getSkiptype();
							if("2".equals(type))		//与跳转类型的变量值相等
							{
								//当点击跳转广告时进行上报
								reportManager.report(adPos.mediaInfoList.get(index).getReportvalue(),1,
										"0",mRegister.defaultreporturl,adPos.id.substring(0, 2));
								// The dialog is shown before its window is stretched to full
								// screen and its content set; the page's JavaScript exit callback
								// cancels it.
								AlertDialog.Builder builder = new AlertDialog.Builder(Ctext);
								final AlertDialog mWebDialog = builder.create();
								mWebDialog.show();
								mWebDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
								LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
										LayoutParams.MATCH_PARENT);
								AdWebView mDialogWv = new AdWebView(Ctext, lp);
								mDialogWv.setJsExitListener(new JavaScriptInterface.ExitListener() {
									
									@Override
									public void onExit() {
										mWebDialog.cancel();
										
									}
								});
								mWebDialog.setContentView(mDialogWv);
								mDialogWv.loadUrl("http://" + adPos.mediaInfoList.get(
										index).getUrl());
								mDialogWv.setVisibility(View.VISIBLE);
							} else if ("3".equals(type)) {
								reportManager.report(adPos.mediaInfoList.get(index).getReportvalue(),1,
										"0",mRegister.defaultreporturl,adPos.id.substring(0, 2));
								String Pkgname = adPos.mediaInfoList.get(index)
										.getPkgname();
								String url = adPos.mediaInfoList.get(index).getUrl();
								// The file name is characters 8 to 23 of the url's MD5 string plus
								// ".apk".
								String fileName = MD5Util.getMD5String(url)
										.substring(8, 24) + ".apk";
								String appName = adPos.mediaInfoList.get(index)
										.getName();
								if(!TextUtils.isEmpty(adPos.mediaInfoList.get(index).getApkinfo())){
									String Split = adPos.mediaInfoList.get(index).getApkinfo();
									// Takes the text between the first {" and the following "},
									// then splits it on ":". For {"key":"val"} this yields
									// key":"val, which splits into [key, val].
									int i = Split.indexOf("{\"");
									int j = Split.indexOf("\"}");
									Split = Split.substring(i+2, j);
									split = Split.split("\":\"");
								}
								boolean isInstall = DeviceUtil.checkPackageExist(Ctext,	
										Pkgname);
									if (isInstall) {   //手机桌面如果存在此应用就做如下操作
										Intent intent = new Intent();
										if(null != adPos.mediaInfoList.get(index).getAction())
										{
											// When the entry has an action, a fixed detail action
											// is used instead of the package's launch intent.
											intent.setAction("com.mirono.epg.action.Detail");
										}else{
											intent = Ctext.getPackageManager()
													.getLaunchIntentForPackage(Pkgname);
										}
										if(split != null && split.length > 1){
											// A value of "?" means the entry's mid is sent as the
											// extra in place of the literal text.
											if("?".equals(split[1]))
											{
												intent.putExtra(split[0], adPos.mediaInfoList.get(index).getMid());
											}else{
												intent.putExtra(split[0], split[1]);
											}
										}
										Ctext.startActivity(intent);
	
									} else {						//手机桌面如果没有此应用就进行如下动作
										// Apps not found on the device are handed to DownDialog,
										// with the url, the hashed file name and the display name.
										DownDialog dialog = new DownDialog(Ctext,  	//建立下载对话的类
											url, fileName, appName);
										dialog.start();
									}
							}
						} 
					});
				}
			}
		});
	}
	/**
	 * Returns the live list, so changes made by the caller affect this view's own list.
	 */
	public List<Item_relativeLayout> getItem() {
		return item;
	}

	public List<RelativeLayout> getPosterLayout() {
		return item_list;
	}
}

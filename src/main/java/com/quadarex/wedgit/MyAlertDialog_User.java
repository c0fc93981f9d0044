/*
 * Shows a user dialog with three focusable panels (binding, sync and about), whose sizes and
 * margins are scaled from a 1920×1080 design to AliliveApplication's screen size. A single hover
 * image uses the bind panel's layout params and is slid sideways with TranslateAnimation as focus
 * moves between panels, with previousX remembering where it last stopped. setKey, setName and
 * setSynFlag rewrite panel text and take effect only after onCreate has looked up the views.
 * Clicks on the bind and sync panels report to the owner by sending Constant message codes through
 * the supplied Handler.
 */
package com.quadarex.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarex.activity.VideoPlayerActivity;
import com.quadarex.proxy.Utils;
import com.quadarex.util.AliliveApplication;
import com.quadarex.util.Constant;

import evdetor.com.R;

public class MyAlertDialog_User extends Dialog {

	/**
	 * Only this constructor stores the Handler and activity: the panel click listeners send
	 * through myHandler, and the restart action in setSynFlag passes activity.
	 */
	public MyAlertDialog_User(Context context, int theme, Handler handler,VideoPlayerActivity activity) {
		super(context, theme);
		this.context = context;
		this.myHandler = handler;
		this.activity=activity;
	}

	public MyAlertDialog_User(Context context) {
		super(context);
		this.context = context;
	}

	private Context context;
	VideoPlayerActivity activity;
	private Handler myHandler;
	RelativeLayout bindRelative;
	private ImageView bindImage;
	private ImageView hoverImage;
	/**
	 * Pixel X offset where the hover image was last animated to: 0 for the bind panel, the scaled
	 * 512 for sync and the scaled 1024 for about.
	 */
	private float previousX;
	private TextView bindStateText;
	private TextView bindNameText;
	private TextView bindTileText;
	private TextView bindWebsiteText;
	private ImageView synImage;
	private TextView synText;
	private TextView synTitleText1;
	private TextView synTitleText2;
	private ImageView aboutImage;
	private TextView aboutText;
	private TextView aboutVersionText;
	private TextView aboutqqText;

	private TextView aboutWebsiteText;

	/**
	 * Resets the bind panel to the not-bound state text and shows the website line; before
	 * onCreate the views are still null, so the call does nothing.
	 */
	public void setKey(String key) {
		if (bindStateText != null) {
			bindStateText.setText(getContext().getString(R.string.nobind));
			bindNameText.setText("");
			bindTileText.setText("QQ群：100000000");
			bindWebsiteText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Puts the sync prompt back to its idle text and shows the second prompt again, which re-arms
	 * the sync panel's click, then asks whether to restart through a MyAlertDialog. Confirming
	 * calls Utils.restartApplication; cancelling only closes it. Does nothing before onCreate.
	 */
	public void setSynFlag() {
		if (synTitleText1 != null) {
			synTitleText1.setText(getContext().getString(R.string.syn_title1));
			synTitleText2.setVisibility(View.VISIBLE);
			MyAlertDialog.Builder netBuilder = new MyAlertDialog.Builder(
					context, true);
			netBuilder
					.setTitle(
							context.getResources().getString(
									R.string.restart_app))
					.setNegativeButton(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.setPositiveButton(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Utils.restartApplication(
									context, activity);
						}
					});
			Dialog dialog = netBuilder.create();
			dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
			dialog.show();
			// The size is set after show() and scaled from 600×350 design units; on a 1280×720
			// screen that gives 400×233 pixels.
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = (int) (AliliveApplication.screenWidth / 1920f * 600);
			lp.height = (int) (AliliveApplication.screenHeight / 1080f * 350);
			dialog.getWindow().setAttributes(lp);
		}
	}

	/**
	 * Switches the bind panel to the fixed user-centre heading and hides the website line, which
	 * still keeps its space because it is INVISIBLE rather than GONE.
	 */
	public void setName(String name) {
		if (bindStateText != null) {
			bindStateText.setText("用户中心");
			bindNameText.setText("");
			bindTileText.setText("QQ群：100000000");
			bindWebsiteText.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_user);

		RelativeLayout re = (RelativeLayout) findViewById(R.id.dialog_user_bg);
		re.setBackgroundDrawable(new BitmapDrawable(this.getContext()
				.getResources(), Utils.readBitMap(context,R.drawable.file_dialog_bg)));

		bindRelative = (RelativeLayout) findViewById(R.id.dialog_user_bind_relative);
		RelativeLayout synRelative = (RelativeLayout) findViewById(R.id.dialog_user_syn_relative);
		RelativeLayout aboutRelative = (RelativeLayout) findViewById(R.id.dialog_user_about_relative);
		// One drawable instance is set as the background of all three panels.
		Bitmap bitmap = Utils.readBitMap(getContext(),
				R.drawable.user_dialog_re_bg);
		BitmapDrawable bitDrawable = new BitmapDrawable(getContext()
				.getResources(), bitmap);
		bindRelative.setBackgroundDrawable(bitDrawable);
		synRelative.setBackgroundDrawable(bitDrawable);
		aboutRelative.setBackgroundDrawable(bitDrawable);

		hoverImage = (ImageView) findViewById(R.id.dialog_user_hover);
		bindImage = (ImageView) findViewById(R.id.dialog_user_bind_image);
		bindStateText = (TextView) findViewById(R.id.dialog_user_bind_state);
		bindNameText = (TextView) findViewById(R.id.dialog_user_bind_name);
		bindTileText = (TextView) findViewById(R.id.dialog_user_bind_title);
		bindWebsiteText = (TextView) findViewById(R.id.dialog_user_bind_web);
		bindWebsiteText.setText("");

		synImage = (ImageView) findViewById(R.id.dialog_user_syn_image);
		synText = (TextView) findViewById(R.id.dialog_user_syn_title);
		synTitleText1 = (TextView) findViewById(R.id.dialog_user_syn_prompt1);
		synTitleText2 = (TextView) findViewById(R.id.dialog_user_syn_prompt2);

		bindStateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				30 * AliliveApplication.frontSize);
		bindNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				22 * AliliveApplication.frontSize);
		bindTileText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				22 * AliliveApplication.frontSize);
		bindWebsiteText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				22 * AliliveApplication.frontSize);

		synText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				30 * AliliveApplication.frontSize);
		synTitleText1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				22 * AliliveApplication.frontSize);
		synTitleText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				22 * AliliveApplication.frontSize);

		aboutImage = (ImageView) findViewById(R.id.dialog_user_about_image);
		aboutText = (TextView) findViewById(R.id.dialog_user_about_title);
		aboutVersionText = (TextView) findViewById(R.id.dialog_user_about_version);
		aboutVersionText.setText("");
		aboutqqText = (TextView) findViewById(R.id.dialog_user_about_qq);
	
		// The about panel's QQ view shows the version label followed by the package versionName;
		// if the lookup throws, the view keeps its layout text.
		try {
			PackageInfo pkInfo = getContext().getPackageManager()
					.getPackageInfo(getContext().getPackageName(), 0);
			aboutqqText.setText(getContext().getString(R.string.version) + pkInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		aboutWebsiteText = (TextView) findViewById(R.id.dialog_user_about_web);
		aboutWebsiteText.setText("");

		aboutText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				30 * AliliveApplication.frontSize);
		aboutVersionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				22 * AliliveApplication.frontSize);
		aboutqqText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				22 * AliliveApplication.frontSize);
		aboutWebsiteText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				22 * AliliveApplication.frontSize);

		// Each size below is the design value × screenWidth/1920 horizontally or ×
		// screenHeight/1080 vertically, truncated by the int cast; on 1280×720 a panel is 314×428
		// with a 153 top margin.
		RelativeLayout.LayoutParams bindPa = (RelativeLayout.LayoutParams) bindRelative
				.getLayoutParams();
		bindPa.width = (int) (AliliveApplication.screenWidth / 1920f * 472);
		bindPa.height = (int) (AliliveApplication.screenHeight / 1080f * 642);
		bindPa.topMargin = (int) (AliliveApplication.screenHeight / 1080f * 230);
		bindRelative.setLayoutParams(bindPa);
		// The hover image gets the very same LayoutParams object, so it covers the bind panel's
		// box, and any later edit of bindPa moves both.
		hoverImage.setLayoutParams(bindPa);
		hoverImage.setImageBitmap(Utils.readBitMap(getContext(),
				R.drawable.user_dialog_re_bghover));

		RelativeLayout.LayoutParams synPa = (RelativeLayout.LayoutParams) synRelative
				.getLayoutParams();
		synPa.width = (int) (AliliveApplication.screenWidth / 1920f * 472);
		synPa.height = (int) (AliliveApplication.screenHeight / 1080f * 642);
		synPa.topMargin = (int) (AliliveApplication.screenHeight / 1080f * 230);
		// These margins give 472 + 40 = 512, the design offset the hover image moves to for the
		// sync panel, and twice that, 1024, for about.
		synPa.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 40);
		synPa.rightMargin = (int) (AliliveApplication.screenWidth / 1920f * 40);
		synRelative.setLayoutParams(synPa);

		RelativeLayout.LayoutParams aboutPa = (RelativeLayout.LayoutParams) aboutRelative
				.getLayoutParams();
		aboutPa.width = (int) (AliliveApplication.screenWidth / 1920f * 472);
		aboutPa.height = (int) (AliliveApplication.screenHeight / 1080f * 642);
		aboutPa.topMargin = (int) (AliliveApplication.screenHeight / 1080f * 230);
		aboutRelative.setLayoutParams(aboutPa);

		RelativeLayout.LayoutParams bindImagePa = (RelativeLayout.LayoutParams) bindImage
				.getLayoutParams();
		bindImagePa.width = (int) (AliliveApplication.screenWidth / 1920f * 196);
		bindImagePa.height = (int) (AliliveApplication.screenHeight / 1080f * 214);
		bindImagePa.topMargin = (int) (AliliveApplication.screenHeight / 1080f * 80);
		bindImagePa.bottomMargin = (int) (AliliveApplication.screenHeight / 1080f * 30);
		bindImage.setLayoutParams(bindImagePa);
		// The three panel icons share one LayoutParams object, and so do the three bottom text
		// lines below.
		synImage.setLayoutParams(bindImagePa);
		aboutImage.setLayoutParams(bindImagePa);

		RelativeLayout.LayoutParams bindWebPa = (RelativeLayout.LayoutParams) bindWebsiteText
				.getLayoutParams();
		bindWebPa.bottomMargin = (int) (AliliveApplication.screenHeight / 1080f * 80);
		bindWebsiteText.setLayoutParams(bindWebPa);
		synTitleText2.setLayoutParams(bindWebPa);
		aboutWebsiteText.setLayoutParams(bindWebPa);

		ImageView titleBarImage = (ImageView) findViewById(R.id.dialog_user_left_image);
		TextView TitleText = (TextView) findViewById(R.id.dialog_user_title);
		TitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				30 * AliliveApplication.frontSize);
		RelativeLayout.LayoutParams barPa = (RelativeLayout.LayoutParams) titleBarImage
				.getLayoutParams();
		barPa.width = (int) (AliliveApplication.screenWidth / 1920f * 21);
		barPa.height = (int) (AliliveApplication.screenHeight / 1080f * 34);
		barPa.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 70);
		barPa.topMargin = (int) (AliliveApplication.screenHeight / 1080f * 50);
		titleBarImage.setLayoutParams(barPa);
		RelativeLayout.LayoutParams titlePa = (RelativeLayout.LayoutParams) TitleText
				.getLayoutParams();
		titlePa.topMargin = (int) (AliliveApplication.screenHeight / 1080f * 30);
		titlePa.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 130);
		TitleText.setLayoutParams(titlePa);

		bindRelative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends UNBINDING only when the state text currently equals the binded string; in
				// the not-bound or user-centre states a click only sets the flag.
				VideoPlayerActivity.cdbool = true;
				if (bindStateText.getText().equals(
						getContext().getString(R.string.binded)))
					myHandler.sendEmptyMessage(Constant.UNBINDING);
			}
		});

		bindRelative.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Slides the hover image back to 0 only when it was somewhere else; when previousX
				// is already 0, as after dismiss, nothing animates.
				if (previousX != 0 && hasFocus) {
					TranslateAnimation ani = new TranslateAnimation(
							previousX, 0, 0, 0);
					// Fill-after keeps the image drawn at the end offset while its layout position
					// stays put, which is why previousX must track where it is.
					ani.setFillAfter(true);
					ani.setDuration(300);
					hoverImage.startAnimation(ani);
					previousX = 0;
				}
			}
		});

		synRelative.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Runs from wherever the hover last stopped to the sync offset: 512 pixels on
					// a 1920-wide screen, 341 on a 1280-wide one.
					TranslateAnimation ani = new TranslateAnimation(
							previousX,
							(int) (AliliveApplication.screenWidth / 1920f * 512),
							0, 0);
					ani.setFillAfter(true);
					ani.setDuration(300);
					hoverImage.startAnimation(ani);
					previousX = (int) (AliliveApplication.screenWidth / 1920f * 512);
				}
			}
		});

		aboutRelative.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Always starts from the sync offset rather than previousX, and ends at the
					// scaled 1024, which is 682 pixels on a 1280-wide screen.
					TranslateAnimation ani = new TranslateAnimation(
							(int) (AliliveApplication.screenWidth / 1920f * 512),
							(int) (AliliveApplication.screenWidth / 1920f * 1024),
							0, 0);
					ani.setFillAfter(true);
					ani.setDuration(300);
					hoverImage.startAnimation(ani);
					previousX = (int) (AliliveApplication.screenWidth / 1920f * 1024);
				}
			}
		});

		synRelative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VideoPlayerActivity.cdbool = true;
				// Acts only while the second prompt is visible. It switches to the syncing text,
				// hides that prompt so further clicks send nothing, and posts SYN; setSynFlag
				// shows the prompt again.
				if (synTitleText2.getVisibility() == View.VISIBLE) {
					synTitleText1.setText(getContext().getString(R.string.syning));
					synTitleText2.setVisibility(View.INVISIBLE);
					myHandler.sendEmptyMessage(Constant.SYN);
				}
			}
		});

		aboutRelative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VideoPlayerActivity.cdbool = true;
			}
		});
	}

	@Override
	public void dismiss() {
		// Needs onCreate to have run, since bindRelative is set there. previousX is cleared before
		// requestFocus, so the bind panel's focus listener fired by that call does not animate,
		// and the next showing starts with focus and previousX on the bind panel.
		VideoPlayerActivity.cdbool = true;
		previousX = 0;
		bindRelative.requestFocus();
		super.dismiss();
	}
}

/*
 * Builds a back/exit dialog that scales its layout from a 1920x1080 design to
 * AliliveApplication.screenWidth and screenHeight, shows a Gallery of items that open an EPG
 * detail screen, and offers two buttons plus two panels that call the positive or negative
 * listener. The listeners must be set before the dialog is first shown, because onCreate only
 * attaches the panel click handlers when they are already non-null. Focus changes swap highlight
 * images and a sliding hover image, and share state with VideoPlayerActivity through its static
 * fields back_dialog_bl and back_dialog. show() always hands focus back to the confirm button.
 */
package com.quadarex.wedgit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarex.activity.VideoPlayerActivity;
import com.quadarex.api.YpplListXmlParser;
import com.quadarex.util.AliliveApplication;
import com.quadarex.util.UpdateManager;

import java.util.List;

import evdetor.com.R;

public class BackAlertDialog extends Dialog {
	/**
	 * back_backk1 is the highlight shown while backout has focus, and back_backk2 is the one shown
	 * while backoff has focus.
	 */
	private ImageView back_backk1, back_backk2, back_title, back_linl,
			back_title_bottom, back_imge_left, back_imge_right;
	private LinearLayout back_num_linear, backmlin, back_buten1, back_buten2;
	private Button backout, backoff;
	private Gallery backgallery;
	private ImageView back_img2, back_img1;
	private TextView back_text;
	/**
	 * Stored here and only read later. The positive listener is reached from backoff and
	 * exitLinear, the negative one from backout and cancelLinear.
	 */
	private DialogInterface.OnClickListener positiveButtonClickListener;
	private DialogInterface.OnClickListener negativeButtonClickListener;

	private LinearLayout cancelLinear;
	private ImageView hoverImage;
	/**
	 * Stays false until cancelLinear's first focus change, so that change skips the slide-back
	 * animation.
	 */
	private boolean firstFlag = false;
	/**
	 * Distance in pixels that hoverImage slides between the cancel and exit panels.
	 */
	private int hoverWidth;
	/**
	 * Updated on every gallery selection. Within this class it is only logged.
	 */
	private int selectedIndex = 0;
	public static int selectItem;
	private Context context;

	/**
	 * theme is passed to Dialog; the one-argument constructor uses R.style.dialog instead.
	 */
	public BackAlertDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public BackAlertDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	public void setPositiveButton(
			DialogInterface.OnClickListener positiveButtonClickListener) {
		this.positiveButtonClickListener = positiveButtonClickListener;
	}

	public void setNegativeButton(
			DialogInterface.OnClickListener negativeButtonClickListener) {
		this.negativeButtonClickListener = negativeButtonClickListener;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.back_dialog);
		back_imge_right = (ImageView) findViewById(R.id.back_imge_right);
		RelativeLayout.LayoutParams back_imge_rightPa = (RelativeLayout.LayoutParams) back_imge_right
				.getLayoutParams();
		// Every size below uses this pattern: design pixels times the screen-to-design ratio, in
		// float math and then truncated. For a 1280-wide screen this gives 1280/1920*20 = 13.33,
		// so 13.
		back_imge_rightPa.rightMargin = (int) ((AliliveApplication.screenWidth / 1920f) * 20f);
		back_imge_right.setLayoutParams(back_imge_rightPa);

		back_imge_left = (ImageView) findViewById(R.id.back_imge_left);
		RelativeLayout.LayoutParams back_imge_leftPa = (RelativeLayout.LayoutParams) back_imge_left
				.getLayoutParams();
		back_imge_leftPa.leftMargin = (int) ((AliliveApplication.screenWidth / 1920f) * 20f);
		back_imge_left.setLayoutParams(back_imge_leftPa);

		back_text = (TextView) findViewById(R.id.back_title_text);
		RelativeLayout.LayoutParams back_textPa = (RelativeLayout.LayoutParams) back_text
				.getLayoutParams();
		back_textPa.topMargin = (int) ((AliliveApplication.screenHeight / 1080f) * 18f);
		back_text.setLayoutParams(back_textPa);

		back_backk1 = (ImageView) findViewById(R.id.back_backk1);
		RelativeLayout.LayoutParams back_backk1Pa = (RelativeLayout.LayoutParams) back_backk1
				.getLayoutParams();
		// The same 435 design-pixel top offset is shared by back_backk1, back_backk2,
		// back_num_linear and back_title_bottom, so they line up in one row.
		back_backk1Pa.topMargin = (int) ((AliliveApplication.screenHeight / 1080f) * 435f);
		back_backk1Pa.rightMargin = (int) ((AliliveApplication.screenWidth / 1920f) * 389f);
		back_backk1Pa.width = (int) ((AliliveApplication.screenWidth / 1920f) * 395f);
		back_backk1.setLayoutParams(back_backk1Pa);

		back_backk2 = (ImageView) findViewById(R.id.back_backk2);
		RelativeLayout.LayoutParams back_backk2Pa = (RelativeLayout.LayoutParams) back_backk2
				.getLayoutParams();
		back_backk2Pa.topMargin = (int) ((AliliveApplication.screenHeight / 1080f) * 435f);
		back_backk2Pa.leftMargin = (int) ((AliliveApplication.screenWidth / 1920f) * 396f);
		back_backk2.setLayoutParams(back_backk2Pa);

		back_num_linear = (LinearLayout) findViewById(R.id.back_num_linear);
		RelativeLayout.LayoutParams back_num_linearPa = (RelativeLayout.LayoutParams) back_num_linear
				.getLayoutParams();
		back_num_linearPa.topMargin = (int) ((AliliveApplication.screenHeight / 1080f) * 435f);
		back_num_linear.setLayoutParams(back_num_linearPa);

		back_title = (ImageView) findViewById(R.id.back_title_show);
		RelativeLayout.LayoutParams back_titlePa = (RelativeLayout.LayoutParams) back_title
				.getLayoutParams();
		// A negative top margin lifts the title above its anchor. At 1080 screen height this is
		// exactly -25.
		back_titlePa.topMargin = (int) ((AliliveApplication.screenHeight / 1080f) * -25f);
		back_title.setLayoutParams(back_titlePa);

		back_title_bottom = (ImageView) findViewById(R.id.back_title_show_bottom);
		RelativeLayout.LayoutParams back_title_bottomPa = (RelativeLayout.LayoutParams) back_title_bottom
				.getLayoutParams();
		back_title_bottomPa.topMargin = (int) ((AliliveApplication.screenHeight / 1080f) * 435f);
		back_title_bottom.setLayoutParams(back_title_bottomPa);

		back_linl = (ImageView) findViewById(R.id.back_r_lin);
		RelativeLayout.LayoutParams back_linlPa = (RelativeLayout.LayoutParams) back_linl
				.getLayoutParams();
		back_linlPa.width = (int) ((AliliveApplication.screenWidth / 1920f) * 10f);
		back_linlPa.height = (int) ((AliliveApplication.screenHeight / 1080f) * 150f);
		back_linlPa.leftMargin = (int) ((AliliveApplication.screenWidth / 1920f) * 50f);
		back_linl.setLayoutParams(back_linlPa);
		// 返回 全屏
		back_buten1 = (LinearLayout) findViewById(R.id.back_lin_back);
		LinearLayout.LayoutParams back_buten1Pa = (LinearLayout.LayoutParams) back_buten1
				.getLayoutParams();
		back_buten1Pa.width = (int) ((AliliveApplication.screenWidth / 1920f) * 60f);
		back_buten1Pa.height = (int) ((AliliveApplication.screenHeight / 1080f) * 200f);
		back_buten1.setLayoutParams(back_buten1Pa);
		// 返回
		back_buten2 = (LinearLayout) findViewById(R.id.back_lin_off);
		LinearLayout.LayoutParams back_buten2Pa = (LinearLayout.LayoutParams) back_buten2
				.getLayoutParams();
		back_buten2Pa.width = (int) ((AliliveApplication.screenWidth / 1920f) * 60f);
		back_buten2Pa.height = (int) ((AliliveApplication.screenHeight / 1080f) * 200f);
		back_buten2Pa.leftMargin = (int) ((AliliveApplication.screenWidth / 1920f) * 25f);
		back_buten2.setLayoutParams(back_buten2Pa);

		back_img2 = (ImageView) findViewById(R.id.back_ms_img2);
		LinearLayout.LayoutParams back_img2Pa = (LinearLayout.LayoutParams) back_img2
				.getLayoutParams();
		back_img2Pa.weight = (int) ((AliliveApplication.screenWidth / 1920f) * 30f);
		back_img2Pa.height = (int) ((AliliveApplication.screenHeight / 1080f) * 30f);
		back_img2.setLayoutParams(back_img2Pa);

		back_img1 = (ImageView) findViewById(R.id.back_ms_img1);
		LinearLayout.LayoutParams back_img1Pa = (LinearLayout.LayoutParams) back_img1
				.getLayoutParams();
		back_img1Pa.weight = (int) ((AliliveApplication.screenWidth / 1920f) * 30f);
		back_img1Pa.height = (int) ((AliliveApplication.screenHeight / 1080f) * 30f);
		back_img1.setLayoutParams(back_img1Pa);

		backgallery = (Gallery) findViewById(R.id.back_gallery);
		RelativeLayout.LayoutParams backgalleryPa = (RelativeLayout.LayoutParams) backgallery
				.getLayoutParams();
		backgalleryPa.width = (int) ((AliliveApplication.screenWidth / 1920f) * 1200f);
		backgalleryPa.height = (int) ((AliliveApplication.screenHeight / 1080f) * 280f);
		backgalleryPa.leftMargin = (int) ((AliliveApplication.screenWidth / 1920f) * 50f);
		backgalleryPa.rightMargin = (int) ((AliliveApplication.screenWidth / 1920f) * 50f);
		backgallery.setLayoutParams(backgalleryPa);
		// The gallery's item count comes from ImageAdapter, and positions are mapped onto
		// YpplListXmlParser.listbackmid in the click handler below.
		backgallery.setAdapter(new ImageAdapter(context));
		backgallery.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The first installed package is used, checking com.mirono.epg before
				// com.eloov.epg. If neither is installed, UpdateManager.yppldate() runs instead of
				// starting an activity.
				if (isAvilible(context, "com.mirono.epg")) {
					Intent in = new Intent();
					in.setAction("com.mirono.epg.action.Detail");
					// The modulo keeps any gallery position inside the list. For example, position
					// 7 with 3 entries sends listbackmid.get(1). If the list is empty, size() is 0
					// and the modulo throws ArithmeticException.
					in.putExtra("intentMid",
							YpplListXmlParser.listbackmid.get(position
									% YpplListXmlParser.listbackmid.size()));
					context.startActivity(in);
				} else if (isAvilible(context, "com.eloov.epg")) {
					Intent in = new Intent();
					in.setAction("com.eloov.epg.action.Detail");
					in.putExtra("intentMid",
							YpplListXmlParser.listbackmid.get(position
									% YpplListXmlParser.listbackmid.size()));
					context.startActivity(in);

				} else {
					UpdateManager manager = new UpdateManager(context, true);
					manager.yppldate();
				}

			}
		});

		// This runs on both gaining and losing focus, because hasFocus is ignored. It sets
		// back_dialog_bl, which backout's focus listener reads to tell that focus came from the
		// gallery.
		backgallery.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				VideoPlayerActivity.back_dialog_bl = true;
				hoverImage.setVisibility(View.VISIBLE);
				back_backk2.setVisibility(View.GONE);
				back_backk1.setVisibility(View.GONE);
			}
		});

		backgallery.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				selectedIndex = position;
				// The selected position is published to VideoPlayerActivity. backout's focus
				// listener compares it with 100.
				VideoPlayerActivity.back_dialog = position;
				Log.e("ass", selectedIndex + "");
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				Log.e("ass", "----");

			}
		});
		// Starts in the middle of the adapter's items so the user can scroll both ways. With 1000
		// items, selection starts at 500.
		backgallery.setSelection(backgallery.getCount() / 2);
		// 线
		backmlin = (LinearLayout) findViewById(R.id.back_m_lin);
		RelativeLayout.LayoutParams backmlinPa = (RelativeLayout.LayoutParams) backmlin
				.getLayoutParams();
		backmlinPa.leftMargin = (int) ((AliliveApplication.screenWidth / 1920f) * 90f);
		backmlinPa.width = (int) ((AliliveApplication.screenWidth / 1920f) * 135f);
		backmlinPa.height = (int) ((AliliveApplication.screenHeight / 1080f) * 200f);
		backmlin.setLayoutParams(backmlinPa);

		// 按钮
		backout = (Button) findViewById(R.id.back_back);
		LinearLayout.LayoutParams backoutPa = (LinearLayout.LayoutParams) backout
				.getLayoutParams();

		backout.setLayoutParams(backoutPa);
		backout.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23
				* AliliveApplication.frontSize);
		backout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// backout takes focus first, which fires its focus listener before the negative
				// listener runs. The negative listener must be set before this click, since it is
				// called directly.
				backout.requestFocus();
				negativeButtonClickListener
						.onClick(BackAlertDialog.this,
								AlertDialog.BUTTON_NEGATIVE);

			}
		});

		backout.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				// If focus left the gallery while item 100 was selected, focus is bounced on to
				// backoff and the gallery flag is cleared. The else branch does not clear
				// back_dialog_bl, so it stays true until this bounce happens.
				if (VideoPlayerActivity.back_dialog_bl
						&& VideoPlayerActivity.back_dialog == 100) {
					backoff.requestFocus();
					hoverImage.setVisibility(View.GONE);
					VideoPlayerActivity.back_dialog_bl = false;
				} else {
					hoverImage.setVisibility(View.GONE);
					back_backk1.setVisibility(View.VISIBLE);
					back_backk2.setVisibility(View.GONE);
				}

			}
		});
		// backoff is made focusable in touch mode and given focus before the dialog is shown, so
		// the confirm button starts focused.
		backoff = (Button) findViewById(R.id.back_off);
		backoff.setFocusable(true);
		backoff.setFocusableInTouchMode(true);
		backoff.requestFocus();
		backoff.requestFocusFromTouch();

		// Matches the initial focus on backoff: its highlight starts visible without waiting for a
		// focus change.
		back_backk2.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams backoffPa = (LinearLayout.LayoutParams) backoff
				.getLayoutParams();

		backoff.setLayoutParams(backoffPa);
		backoff.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23
				* AliliveApplication.frontSize);
		backoff.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Called directly, so the positive listener must be set before backoff can be
				// clicked.
				positiveButtonClickListener.onClick(BackAlertDialog.this,
						AlertDialog.BUTTON_POSITIVE);
			}
		});

		// Any focus change on backoff, gained or lost, turns on its highlight and hides the other
		// highlight and the hover image.
		backoff.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				hoverImage.setVisibility(View.GONE);
				back_backk2.setVisibility(View.VISIBLE);
				back_backk1.setVisibility(View.GONE);
			}
		});
		// 取消 或者 退出
		cancelLinear = (LinearLayout) findViewById(R.id.back_linear_canael);
		LinearLayout exitLinear = (LinearLayout) findViewById(R.id.back_linear_exit);
		LinearLayout sumLinear = (LinearLayout) findViewById(R.id.back_sum_linear);
		RelativeLayout.LayoutParams sumPa = (RelativeLayout.LayoutParams) sumLinear
				.getLayoutParams();

		sumPa.width = (int) ((AliliveApplication.screenWidth / 1920f) * 650f);
		sumPa.height = (int) ((AliliveApplication.screenHeight / 1080f) * 313f);

		sumLinear.setLayoutParams(sumPa);
		ImageView cancelImage = (ImageView) findViewById(R.id.load_cancel_image);
		ImageView exitImage = (ImageView) findViewById(R.id.load_exit_image);
		// One LayoutParams object is given to both cancelImage and exitImage, so both get
		// identical size and margins.
		LinearLayout.LayoutParams pa = (LinearLayout.LayoutParams) cancelImage
				.getLayoutParams();
		pa.width = (int) ((AliliveApplication.screenWidth / 1920f) * 116f);
		pa.height = (int) ((AliliveApplication.screenHeight / 1080f) * 127f);

		pa.topMargin = (int) ((AliliveApplication.screenHeight / 1080f) * 50f);
		pa.bottomMargin = (int) ((AliliveApplication.screenHeight / 1080f) * 20f);
		cancelImage.setLayoutParams(pa);
		exitImage.setLayoutParams(pa);

		hoverImage = (ImageView) findViewById(R.id.back_hover);
		// The slide distance (312 design pixels) is wider than the hover image itself (299), so
		// the image moves one panel step rather than one image width. On a 1280-wide screen this
		// is 208 pixels.
		hoverWidth = (int) ((AliliveApplication.screenWidth / 1920f) * 312f);
		RelativeLayout.LayoutParams hoverPa = (RelativeLayout.LayoutParams) hoverImage
				.getLayoutParams();
		hoverPa.width = (int) ((AliliveApplication.screenWidth / 1920f) * 299f);
		hoverPa.height = (int) ((AliliveApplication.screenHeight / 1080f) * 256f);

		hoverPa.topMargin = (int) ((AliliveApplication.screenHeight / 1080f) * 131f);
		hoverPa.leftMargin = (int) ((AliliveApplication.screenWidth / 1920f) * 256f);
		hoverImage.setLayoutParams(hoverPa);
		// The check happens once, during onCreate. A listener set after the dialog is created
		// leaves exitLinear and cancelLinear without click handlers.
		if (null != positiveButtonClickListener) {
			exitLinear.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					positiveButtonClickListener.onClick(BackAlertDialog.this,
							AlertDialog.BUTTON_POSITIVE);
				}
			});
		}

		if (null != negativeButtonClickListener) {
			cancelLinear.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					cancelLinear.requestFocus();
					negativeButtonClickListener.onClick(BackAlertDialog.this,
							AlertDialog.BUTTON_NEGATIVE);
				}
			});
		}

		// Both focus gain and loss start the slide right by hoverWidth. setFillAfter keeps the
		// image drawn at the end offset, because a TranslateAnimation does not move the view's
		// layout position.
		exitLinear.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				TranslateAnimation an = new TranslateAnimation(0, hoverWidth, 0,
						0);
				an.setFillAfter(true);
				an.setDuration(200);
				hoverImage.startAnimation(an);

			}
		});

		// The slide back from hoverWidth to 0 is skipped on the first focus change, while the
		// image still sits at its layout position. Every later change animates it back.
		cancelLinear.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (firstFlag) {
					TranslateAnimation an = new TranslateAnimation(hoverWidth,
							0, 0, 0);
					an.setFillAfter(true);
					an.setDuration(200);
					hoverImage.startAnimation(an);
				}

				firstFlag = true;

			}
		});

		TextView cancelText = (TextView) findViewById(R.id.back_cancel_text);
		TextView enterText = (TextView) findViewById(R.id.back_enter_text);
		cancelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30
				* AliliveApplication.frontSize);
		enterText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30
				* AliliveApplication.frontSize);
	}

	private boolean isAvilible(Context context, String packageName) {
		// Scans every installed package and compares names case-insensitively. It returns true at
		// the first match and false if nothing matches.
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
				return true;
		}
		return false;
	}

	/**
	 * onCreate runs inside the first super.show(), so backoff is set by the time focus is
	 * requested. Each later show also returns focus to backoff.
	 */
	@Override
	public void show() {
		super.show();
		backoff.requestFocus();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

}

/*
 * Shows a video-source prompt with three buttons, each swapping between a focused and an unfocused
 * image as focus moves. The change button takes initial focus. The over button clears
 * VideoPlayerActivity.isoversourec, repeats a hint toast several times, and closes the dialog; off
 * only closes it. Every close goes through the overridden dismiss, which resets static playback
 * flags in VideoPlayerActivity and MediaControllerTV.
 */
package com.quadarex.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadarex.activity.VideoPlayerActivity;
import com.quadarex.util.AliliveApplication;

import java.util.Timer;
import java.util.TimerTask;

import evdetor.com.R;

public class MyAlertDialog_Source extends Dialog {
	private TextView text_title;
	private TextView text_content;
	private Button change;
	private Button over;
	private Button off;
	private ImageView hoverImage;
	private Context mcontext;

	public MyAlertDialog_Source(Context context,int them) {
		super(context,them);
		mcontext = context;

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_selectsource);

		// The window is scaled from a 650x313 design size on a 1920x1080 layout.
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = (int) (AliliveApplication.screenWidth / 1920f
				* 650f);
		p.height = (int) (AliliveApplication.screenHeight / 1080f
				* 313f);
		getWindow().setAttributes(p);

		text_title = (TextView) findViewById(R.id.select_title);
		text_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				AliliveApplication.frontSize * 25f);
		text_content = (TextView) findViewById(R.id.select_content);
		text_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				AliliveApplication.frontSize * 20f);

		change = (Button) findViewById(R.id.soure_change);
		RelativeLayout.LayoutParams changePa = (RelativeLayout.LayoutParams) change
				.getLayoutParams();
		changePa.width = (int) (AliliveApplication.screenWidth / 1920f * 170f);
		changePa.height = (int) (AliliveApplication.screenHeight / 1080f * 70f);
		change.setLayoutParams(changePa);
		change.setFocusable(true);
		change.setFocusableInTouchMode(true);
		// Focus is requested in both normal and touch mode so the change button is focused as soon
		// as the dialog opens.
		change.requestFocus();
		change.requestFocusFromTouch();
		change.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					change.setBackgroundResource(R.drawable.soure_change_img_y);
				} else {
					change.setBackgroundResource(R.drawable.soure_change_img_n);
				}
			}
		});

		over = (Button) findViewById(R.id.soure_over);
		RelativeLayout.LayoutParams overPa = (RelativeLayout.LayoutParams) over
				.getLayoutParams();
		overPa.width = (int) (AliliveApplication.screenWidth / 1920f * 200f);
		overPa.height = (int) (AliliveApplication.screenHeight / 1080f * 71f);
		over.setLayoutParams(overPa);
		over.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					over.setBackgroundResource(R.drawable.soure_over_img_y);
				} else {
					over.setBackgroundResource(R.drawable.soure_over_img_n);
				}
			}
		});

		over.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VideoPlayerActivity.isoversourec = false;
					// Duration 0 is Toast.LENGTH_SHORT; a count of 5 makes the toast appear six
					// times.
					showMyToast(Toast.makeText(
							mcontext,
							"播放不稳定，请按遥控器左右键切换视频源",
							0),
							5);
				dismiss();
			}
		});

		off = (Button) findViewById(R.id.soure_off);
		RelativeLayout.LayoutParams offPa = (RelativeLayout.LayoutParams) off
				.getLayoutParams();
		offPa.width = (int) (AliliveApplication.screenWidth / 1920f * 170f);
		offPa.height = (int) (AliliveApplication.screenHeight / 1080f * 70f);
		off.setLayoutParams(offPa);
		off.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					off.setBackgroundResource(R.drawable.soure_off_img_y);
				} else {
					off.setBackgroundResource(R.drawable.soure_off_img_n);
				}
			}
		});

		off.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Shows the toast and schedules the next call with cnt - 1, stopping once cnt goes below zero,
	 * e.g. cnt 5 gives showings at 5, 4, 3, 2, 1 and 0, 2000 ms apart.
	 */
	private void showMyToast(final Toast toast, final int cnt) {
		if (cnt >= 0) {
			toast.show();
			execToast(toast, cnt);
		}
	}

	/**
	 * Each call creates its own Timer for one delayed task.
	 */
	private void execToast(final Toast toast, final int cnt) {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				showMyToast(toast, cnt - 1);
			}
		}, 2000);
	}

	/**
	 * Both buttons end here, and Dialog.cancel also calls dismiss, so the static playback state is
	 * reset on every close.
	 */
	public void dismiss() {
		super.dismiss();
		MediaControllerTV.buildersource = null;
		VideoPlayerActivity.timeshow = true;
		VideoPlayerActivity.stopcurr = 0;
	}
}

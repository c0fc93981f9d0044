/*
 * Draws a title bar and a seek bar over on-demand video on a TV and turns remote keys into
 * playback actions on one of two players: the BVideoView when softFlag is true, whose times the
 * code scales by 1000 as seconds, otherwise a MediaPlayerControl read as milliseconds. Left and
 * Right reveal the seek bar and move it one percent, and bar changes reach the player through a
 * debounced SEEKTO message on mHandler, which then schedules DISMISSINFO to hide the bars after
 * three seconds. Center and Enter toggle pause, shown by stateImage, and Back must be pressed
 * twice within two seconds to exit. setMediaControl has to run before any key arrives.
 */
package com.quadarex.wedgit;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.cyberplayer.core.BVideoView;
import com.quadarex.activity.VideoPlayerActivity;
import com.quadarex.proxy.Utils;
import com.quadarex.util.AliliveApplication;
import com.quadarex.util.Constant;
import com.quadarex.util.NetSpeedSupervisor;

import evdetor.com.R;

public class DianboMediaControllerTV extends FrameLayout {
	
	private View view;
	private RelativeLayout titleBarRelative;
	private RelativeLayout seekBarRelative;
	private TextView nameText;
	private TextView timeText;
	private TextView speedText;	//网速
	/**
	 * Static, so every instance shares one image and the last controller built points it at its
	 * own layout; its visibility is the paused state that Center, Enter and centerClick toggle on.
	 */
	public static ImageView stateImage;

	private SeekBar mSeekBar;
	private TextView currentTimeText;
	private TextView endTimeText;
	
    /**
     * True during the two seconds after a first Back press; a second Back inside that window
     * exits, and the EXITFLAG message clears it again.
     */
    private boolean backFlag = false;
	
	private MediaPlayerControl mPlayerControl;
	private Handler fatherHander;
	private Context mContext;
	/**
	 * Message codes handled by mHandler: SEEKTO applies a pending seek, DISMISSINFO hides the bars
	 * and EXITFLAG closes the Back window.
	 */
	private final int SEEKTO = 3;
	private final int DISMISSINFO = 1;
	private final int EXITFLAG = 2;

	private BVideoView mBView;
	/**
	 * Chooses the player: true reads and drives mBView, false uses mPlayerControl, and each method
	 * checks it at call time.
	 */
	private boolean softFlag;
	
	public static boolean sign = false;
	public static boolean sign1 = false;
	
	private NetSpeedSupervisor mSupervisor;
	
	private SharedPreferences sharedPreferences;
	
	public void setSoftFlag(boolean softFlag){
		this.softFlag = softFlag;
	}

	public void setName(String name) {
		nameText.setText(name);
	}
	
	/**
	 * When the value actually changes, setting progress to 0 goes through mBarListener, so a
	 * nonzero bar also queues a seek to the start half a second later.
	 */
	public void rebackProgress() {
		mSeekBar.setProgress(0);
	}
	
	public DianboMediaControllerTV(Context context, AttributeSet attrs) {
		super(context, attrs);
		sharedPreferences = context.getSharedPreferences("alilive", Context.MODE_PRIVATE);
		mContext = context;
		view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dianbo_mediacontroller_tv, this);
		mSupervisor = NetSpeedSupervisor.sharedInstance();
		initPartView(view);
		
		// Starts a one-second loop that fills the speed label and reposts itself on mHandler until
		// the view is detached.
		mHandler.postDelayed(mRun, 1000);
	}
	
	/**
	 * Field initializers run before the constructor body, so mRun and mHandler both exist when the
	 * constructor posts the first tick.
	 */
	Runnable mRun = new Runnable() {
		@Override
		public void run() {
			// The speed comes from the shared NetSpeedSupervisor instance and is shown as
			// returned, with a KB/S suffix.
			speedText.setText(mSupervisor.getCurNetSpeed() + " KB/S");
			// 每秒重新调度自身
			mHandler.postDelayed(mRun, 1000);
		}
	};

	/** The speed loop ends when the view leaves its window, so the closed screen is not kept. */
	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mRun);
		super.onDetachedFromWindow();
	}

	/**
	 * Must be called before any key event, hideInfo or seek, since those dereference these fields;
	 * the Center key calls isPlaying on both players, so it needs both set.
	 */
	public void setMediaControl(MediaPlayerControl mediaPlayerControl, Handler fatherHander, BVideoView mBView) {
		this.mPlayerControl = mediaPlayerControl;
		this.fatherHander = fatherHander;
		this.mBView = mBView;
	}

	/**
	 * Player used when softFlag is false; its duration and position go to formatTime unscaled, so
	 * the code treats them as milliseconds, and seek targets arrive as int.
	 */
	public interface MediaPlayerControl {
		void start();

		void pause();

		long getDuration();

		long getCurrentPosition();

		void seekTo(int position);

		boolean isPlaying();

		int getBufferPercentage();
	}

	/**
	 * Shows both bars and leaves stateImage as it is.
	 */
	private void showInfo() {
		if (titleBarRelative != null && titleBarRelative.getVisibility() != View.VISIBLE)
			titleBarRelative.setVisibility(View.VISIBLE);
		if (seekBarRelative != null && seekBarRelative.getVisibility() != View.VISIBLE)
			seekBarRelative.setVisibility(View.VISIBLE);
	}

	/**
	 * While the title bar is still visible it refreshes the remaining-time label from the active
	 * player before hiding, so the label is current the next time the bars appear; stateImage is
	 * hidden too.
	 */
	public void hideInfo() {
		if (titleBarRelative != null && titleBarRelative.getVisibility() == View.VISIBLE) {
			titleBarRelative.setVisibility(View.GONE);
			if (this.softFlag) {
				// Example: duration 3600 and position 600 on mBView give 3000 * 1000 ms, shown as
				// 00:50:00.
				endTimeText.setText(formatTime((mBView.getDuration() - mBView.getCurrentPosition())*1000));
			} else {
				endTimeText.setText(formatTime((mPlayerControl.getDuration() - mPlayerControl.getCurrentPosition())));
			}
		}
		if (seekBarRelative != null && seekBarRelative.getVisibility() == View.VISIBLE) {
			seekBarRelative.setVisibility(View.GONE);
		}
		if(stateImage.getVisibility()==View.VISIBLE)
			stateImage.setVisibility(View.GONE);
	}

	private void initPartView(View layout) {
		titleBarRelative = (RelativeLayout) layout.findViewById(R.id.dianbo_mediacontroller_titlebar);
		seekBarRelative = (RelativeLayout) layout.findViewById(R.id.dianbo_mediacontroller_seek_relative);
		nameText = (TextView) layout.findViewById(R.id.dianbo_mediacontroller_name);
		timeText = (TextView) layout.findViewById(R.id.dianbo_mediacontroller_time);
		speedText = (TextView) layout.findViewById(R.id.dianbo_mediacontroller_netspeed);
		stateImage = (ImageView) layout.findViewById(R.id.dianbo_mediacontroller_state_image);
		mSeekBar = (SeekBar) layout.findViewById(R.id.dianbo_mediacontroller_seekbar);
		currentTimeText = (TextView) layout.findViewById(R.id.dianbo_mediacontroller_currenttime);
		endTimeText = (TextView) layout.findViewById(R.id.dianbo_mediacontroller_endtime);
		
		// Text sizes scale a base dip size by AliliveApplication.frontSize, so 30 with a factor of
		// 1.5 gives 45 dip.
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (AliliveApplication.frontSize * 30));
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (AliliveApplication.frontSize * 25));
		speedText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (AliliveApplication.frontSize * 25));
		currentTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (AliliveApplication.frontSize * 20));
		endTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (AliliveApplication.frontSize * 20));
		
		LinearLayout linear = (LinearLayout) layout.findViewById(R.id.dianbo_mediacontroller_linear);
		
		RelativeLayout.LayoutParams linearPa = (RelativeLayout.LayoutParams) linear.getLayoutParams();
		// Layout numbers are authored for a 1920 by 1080 screen and scaled to the real one; a
		// 1280-pixel-wide screen gives a width of 1280 / 1920 * 200 = 133 pixels and a margin of
		// 26.
		linearPa.width = (int) (AliliveApplication.screenWidth / 1920f * 200);
		linearPa.rightMargin = (int) (AliliveApplication.screenWidth / 1920f * 40);
		linear.setLayoutParams(linearPa);
		
		titleBarRelative.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(),Utils.readBitMap(mContext, R.drawable.pay_title_bar)));
		seekBarRelative.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(),Utils.readBitMap(mContext, R.drawable.play_bar_bg)));
		
		RelativeLayout.LayoutParams titleBarPa = (RelativeLayout.LayoutParams) titleBarRelative.getLayoutParams();
		// At a screen height of 720 the title bar becomes 86 pixels high and the seek bar area
		// below becomes 38.
		titleBarPa.height = (int) (AliliveApplication.screenHeight / 1080f * 129);
		titleBarRelative.setLayoutParams(titleBarPa);
		
		RelativeLayout.LayoutParams seekBarRelativePa = (RelativeLayout.LayoutParams) seekBarRelative.getLayoutParams();
		seekBarRelativePa.height = (int) (AliliveApplication.screenHeight / 1080f * 57);
		seekBarRelative.setLayoutParams(seekBarRelativePa);

		// Each progress change, whether from the user or from setProgress, cancels the pending
		// SEEKTO and posts a new one 500 ms later, so a run of key presses produces a single seek
		// to the last value.
		mBarListener = new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (mHandler.hasMessages(SEEKTO)) {
					mHandler.removeMessages(SEEKTO);
				}
				Message seekMessage = mHandler.obtainMessage(SEEKTO);
				seekMessage.arg1 = progress;
				mHandler.sendMessageDelayed(seekMessage, 500L);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		};
		// Ignores every change; it is swapped in while the code sets progress to mirror the
		// current position, so that update does not seek the player.
		nullBarListener = new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		};
		mSeekBar.setOnSeekBarChangeListener(mBarListener);
	}

	private SeekBar.OnSeekBarChangeListener mBarListener;
	private SeekBar.OnSeekBarChangeListener nullBarListener;

	/**
	 * Built as a field with the no-argument constructor, so it runs on the looper of the thread
	 * that creates the view; the speed tick, seek debounce, auto-hide and Back window all share
	 * it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DISMISSINFO:
				DianboMediaControllerTV.this.hideInfo();
				break;
			case SEEKTO:
				if (softFlag) {
					// Progress is a percent of the duration: with mBView at 3600 seconds and
					// progress 25, seekTo gets 900 and the current-time label shows 900000 ms,
					// 00:15:00.
					mBView.seekTo((int) ((float)mBView.getDuration() / 100 * msg.arg1));
					currentTimeText.setText(formatTime((int)((float)mBView.getDuration() / 100 * msg.arg1*1000)));
					endTimeText.setText(formatTime((mBView.getDuration() - mBView.getCurrentPosition())*1000));
				} else {
					mPlayerControl.seekTo((int) ((float)mPlayerControl.getDuration() / 100 * msg.arg1));
					currentTimeText.setText(formatTime((int) ((float)mPlayerControl.getDuration() / 100 * msg.arg1)));
					endTimeText.setText(formatTime((mPlayerControl.getDuration() - mPlayerControl.getCurrentPosition())));
				}
				if(DianboMediaControllerTV.stateImage.getVisibility()==View.VISIBLE)
					DianboMediaControllerTV.stateImage.setVisibility(View.GONE);
				// Any earlier hide timer is dropped, so the bars stay for three full seconds after
				// the last seek.
				if (mHandler.hasMessages(DISMISSINFO)) {
					mHandler.removeMessages(DISMISSINFO);
				}
				mHandler.sendEmptyMessageDelayed(DISMISSINFO, 3000L);
				break;
			case EXITFLAG:
				backFlag = false;
				break;
			}
			super.handleMessage(msg);
		}
	};

	@SuppressWarnings("deprecation")
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int keyCode = event.getKeyCode();
			switch (keyCode) {
			// With the seek bar hidden, the first press shows it and moves one percent back from
			// the current position, so 30 of 60 seconds is 50 and becomes 49, floored at 0; that
			// setProgress then queues a debounced seek. Once the bar is visible the key goes to
			// super, so the focused seek bar can take it.
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (seekBarRelative.getVisibility() != View.VISIBLE) {
					seekBarRelative.setVisibility(View.VISIBLE);
					int position;
					if (softFlag) {
						position = (int) (((float)mBView.getCurrentPosition() / mBView.getDuration()) * 100);
					} else {
						position = (int) (((float)mPlayerControl.getCurrentPosition() / mPlayerControl.getDuration()) * 100);
					}
					position = position - 1;
					if (position < 0)
						position = 0;
					mSeekBar.setProgress(position);
					mSeekBar.requestFocus();
					showInfo();
					return true;
				} else
					return super.dispatchKeyEvent(event);
			// Same as Left but one percent forward and capped at 100.
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (seekBarRelative.getVisibility() != View.VISIBLE) {
					seekBarRelative.setVisibility(View.VISIBLE);
					int position;
					if (softFlag) {
						position = (int) (((float)mBView.getCurrentPosition() / mBView.getDuration()) * 100);
					} else {
						position = (int) (((float)mPlayerControl.getCurrentPosition() / mPlayerControl.getDuration()) * 100);
					}
					position = position + 1;
					if (position > 100)
						position = 100;
					mSeekBar.setProgress(position);
					mSeekBar.requestFocus();
					showInfo();
					return true;
				} else
					return super.dispatchKeyEvent(event);
			// A first press shows a custom toast and opens the two-second window; a second press
			// inside it hides the overlay, sends EXIT_DIANBO to the handler given in
			// setMediaControl and clears two static flags on other classes. Both paths return
			// true, so Back never reaches default handling.
			case KeyEvent.KEYCODE_BACK:
				if (backFlag) {
					backFlag = false;
					stateImage.setVisibility(View.GONE);
					hideInfo();
					fatherHander.sendEmptyMessage(Constant.EXIT_DIANBO);
					MediaControllerTV.islunbo = false;
					VideoPlayerActivity.dianboshowtime = false;
				} else {
					backFlag = true;

					LinearLayout toastLayout = new LinearLayout(getContext());
					TextView toastText = new TextView(getContext());
					toastText.setText(getResources().getString(R.string.dianbo_exit));
					toastText.setBackgroundResource(R.drawable.toast_bg);
					toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25.0f*AliliveApplication.frontSize);
					toastText.setGravity(Gravity.CENTER);
					// On the 1920 by 1080 design the toast text is 360 by 60 and sits 90 above the
					// bottom, scaled to the real screen.
					LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams((int) (AliliveApplication.screenWidth / 1920f * 360f), (int) (AliliveApplication.screenHeight / 1080f * 60f));
					toastLayout.addView(toastText, textLayoutParams);
					Toast toast = new Toast(getContext());
					// 1 equals Toast.LENGTH_LONG.
					toast.setDuration(1);
					toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) (AliliveApplication.screenHeight / 1080f * 90f));
					toast.setView(toastLayout);
					toast.show();
					
					sign = false;
					sign1 = false;
					
					// The window closes after 2000 ms, when EXITFLAG sets backFlag back to false.
					mHandler.sendEmptyMessageDelayed(EXITFLAG, 2000L);
				}
				return true;
			// Center toggles pause: with stateImage hidden and a player playing, it pauses and
			// shows the bars with the frozen position; with stateImage visible it resumes and
			// hides everything. When neither player reports playing, only isdianbostop is set.
			case KeyEvent.KEYCODE_DPAD_CENTER:
				MediaControllerTV.isdianbostop = true;
				if(stateImage.getVisibility() != View.VISIBLE) {	
					Log.e("isPlaying", mBView.isPlaying()+"--"+mPlayerControl.isPlaying()+"");
					if (mBView.isPlaying() || mPlayerControl.isPlaying()) {
						if (mHandler.hasMessages(DISMISSINFO)) {
							mHandler.removeMessages(DISMISSINFO);
						}
						// nullBarListener stays in place around setProgress so that mirroring the
						// paused position does not queue a seek, and mBarListener is restored
						// afterwards.
						mSeekBar.setOnSeekBarChangeListener(nullBarListener);
						if (softFlag) {
							mBView.pause();
							// Percent position: 45 of 90 seconds gives 50.
							mSeekBar.setProgress((int) (((float)mBView.getCurrentPosition() / mBView.getDuration()) * 100));
							currentTimeText.setText(formatTime((mBView.getCurrentPosition()*1000)));
							endTimeText.setText(formatTime((mBView.getDuration() - mBView.getCurrentPosition())*1000));
							if(!mBView.isPlaying())
								stateImage.setVisibility(View.VISIBLE);
						} else {
							mPlayerControl.pause();
							mSeekBar.setProgress((int) (((float)mPlayerControl.getCurrentPosition() / mPlayerControl.getDuration()) * 100));
							currentTimeText.setText(formatTime(mPlayerControl.getCurrentPosition()));
							endTimeText.setText(formatTime(mPlayerControl.getDuration() - mPlayerControl.getCurrentPosition()));
							if(!mBView.isPlaying())
								stateImage.setVisibility(View.VISIBLE);
						}
						showInfo();
						mSeekBar.setOnSeekBarChangeListener(mBarListener);
						mSeekBar.requestFocus();
					}
				}else {	
					if (softFlag) {
						mBView.start();
					} else {
						mPlayerControl.start();
					}
					stateImage.setVisibility(View.GONE);
					hideInfo();
				}
				return true;
			// Works like Center but pauses without checking isPlaying and always shows stateImage.
			case KeyEvent.KEYCODE_ENTER:
				MediaControllerTV.isdianbostop = true;
				if(stateImage.getVisibility() != View.VISIBLE) {
					if (mHandler.hasMessages(DISMISSINFO)) {
						mHandler.removeMessages(DISMISSINFO);
					}
					mSeekBar.setOnSeekBarChangeListener(nullBarListener);
					if (softFlag) {
						mBView.pause();
						mSeekBar.setProgress((int) (((float)mBView.getCurrentPosition() / mBView.getDuration()) * 100));
						currentTimeText.setText(formatTime((mBView.getCurrentPosition()*1000)));
						endTimeText.setText(formatTime((mBView.getDuration() - mBView.getCurrentPosition())*1000));
						stateImage.setVisibility(View.VISIBLE);
					} else {
						mPlayerControl.pause();
						mSeekBar.setProgress((int) (((float)mPlayerControl.getCurrentPosition() / mPlayerControl.getDuration()) * 100));
						currentTimeText.setText(formatTime(mPlayerControl.getCurrentPosition()));
						endTimeText.setText(formatTime(mPlayerControl.getDuration() - mPlayerControl.getCurrentPosition()));
						stateImage.setVisibility(View.VISIBLE);
					}
					showInfo();
					mSeekBar.setOnSeekBarChangeListener(mBarListener);
					mSeekBar.requestFocus();
				}else {
					if (softFlag) {
						mBView.start();
					} else {
						mPlayerControl.start();
					}
					stateImage.setVisibility(View.GONE);
					hideInfo();
				}
				return true;
			}
		}
		// Key-up events and any other key fall through to normal dispatch.
		return super.dispatchKeyEvent(event);
	}

	public void dismissStateImage() {
		if (stateImage.getVisibility() != View.GONE) {
			stateImage.setVisibility(View.GONE);
		}
	}

	// 毫秒格式化为 HH:mm:ss，负值显示为 00:00:00
	private String formatTime(long millis) {
		String str = "00:00:00";
		if (millis < 0) {
			return str;
		}
		// Example: 3725000 ms is 3725 s, giving 01:02:05; hours do not wrap, so 100 hours prints
		// as 100:00:00.
		long totalSeconds = millis / 1000;
		long second = totalSeconds % 60;
		long minute = totalSeconds / 60 % 60;
		long hour = totalSeconds / 3600;
		str = (hour < 10 ? "0" + hour : String.valueOf(hour)) + ":"
				+ (minute < 10 ? "0" + minute : String.valueOf(minute)) + ":"
				+ (second < 10 ? "0" + second : String.valueOf(second));
		return str;
	}

	public void flingLeft() {}

	public void flingRight() {}

	public void flingUp() {}

	public void flingDown() {}

	/**
	 * Pauses the active player and shows the bars when stateImage is hidden, otherwise resumes and
	 * hides them; unlike the keys it does not set MediaControllerTV.isdianbostop.
	 */
	public void centerClick() {
		if(stateImage.getVisibility() != View.VISIBLE) {
			if (mHandler.hasMessages(DISMISSINFO)) {
				mHandler.removeMessages(DISMISSINFO);
			}
			stateImage.setVisibility(View.VISIBLE);
			mSeekBar.setOnSeekBarChangeListener(nullBarListener);
			if (softFlag) {
				mBView.pause();
				mSeekBar.setProgress((int) (((float)mBView.getCurrentPosition() / mBView.getDuration()) * 100));
				currentTimeText.setText(formatTime((mBView.getCurrentPosition()*1000)));
				endTimeText.setText(formatTime((mBView.getDuration() - mBView.getCurrentPosition())*1000));
			} else {
				mPlayerControl.pause();
				mSeekBar.setProgress((int) (((float)mPlayerControl.getCurrentPosition() / mPlayerControl.getDuration()) * 100));
				currentTimeText.setText(formatTime(mPlayerControl.getCurrentPosition()));
				endTimeText.setText(formatTime(mPlayerControl.getDuration() - mPlayerControl.getCurrentPosition()));
			}
			showInfo();
			mSeekBar.setOnSeekBarChangeListener(mBarListener);
			mSeekBar.requestFocus();
		}else {	
			// 判断是用解码还是非解码
			if (softFlag) {
				mBView.start();
			} else {
				mPlayerControl.start();
			}
			if(stateImage.getVisibility()==View.VISIBLE)
				stateImage.setVisibility(View.GONE);
			hideInfo();
		}
	}
}

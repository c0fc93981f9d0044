/*
 * Shows a modal dialog with an HTML detail line, a time line and a row of three text buttons, plus
 * a highlight image that slides under whichever button has focus. Callers set the click listeners,
 * the detail and the time before the dialog is first shown, because onCreate copies them into the
 * views only once. Every size and margin is scaled from a 1920×1080 design to the screen size held
 * in AliliveApplication. The shared previousX field records where the highlight sits, so each
 * focus change animates from that point. dismiss resets it, and the Back key press is consumed.
 */
package com.quadarex.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarex.proxy.Utils;
import com.quadarex.util.AliliveApplication;

import evdetor.com.R;

public class MyAlertDialog_Subcribe extends Dialog{
	/**
	 * Current horizontal offset of the highlight image in pixels: 0 under the first button, one
	 * 210-design-px step under the second, and two steps (420) under the third.
	 */
	private int previousX;

	private TextView yesText;
	
	private TextView noPromptText;
	private TextView noText;
	private TextView titleBarText;
	private View.OnClickListener yesClick;
	private View.OnClickListener noClick;
	private View.OnClickListener noPromptClick;
	private Context context;
	private String textDetail;
	private String time;
	
	private ImageView subcribeImage;

	private LinearLayout titleBarLinear;
	private LinearLayout buttonLinear;

	private ImageView hoverImage;

	/**
	 * Must be called before the first show, because onCreate reads yesClick once when it attaches
	 * listeners to the buttons. The same holds for the other two click setters.
	 */
	public void setYesClick(android.view.View.OnClickListener yesClick) {
		this.yesClick = yesClick;
	}

	public void setNoClick(android.view.View.OnClickListener noClick) {
		this.noClick = noClick;
	}
	public void setNoPromptClick(android.view.View.OnClickListener noPromptClick) {
		this.noPromptClick = noPromptClick;
	}
	
	/**
	 * The detail is parsed as HTML in onCreate, so it may carry markup. Like time, it is read only
	 * when the view is created.
	 */
	public void setDetail(String detail){
		this.textDetail = detail;
	}
	public void setTime(String time){
		this.time = time;
	}
	
		
		
		/**
		 * Uses the app's dialog style as the theme.
		 */
		public MyAlertDialog_Subcribe(Context context) {
			this(context, R.style.dialog);
		}

		public MyAlertDialog_Subcribe(Context context, int theme) {
			super(context, theme);
			this.context = context;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_subcribe);
			
			RelativeLayout re = (RelativeLayout) this.findViewById(R.id.dialog_subcribe_bg);
			// The background bitmap from Utils.readBitMap is wrapped with the dialog's resources,
			// so the drawable takes the display's density.
			re.setBackgroundDrawable(new BitmapDrawable(this.getContext().getResources(), Utils.readBitMap(context, R.drawable.update_dialog_bg)));
			titleBarLinear = (LinearLayout) this.findViewById(R.id.dialog_subcribe_titlebar_linear);
			
			buttonLinear = (LinearLayout) this.findViewById(R.id.dialog_subcribe_button_linear);
			subcribeImage = (ImageView) this.findViewById(R.id.dialog_subcribe_titlebar_image);
			yesText = (TextView) findViewById(R.id.dialog_subcribe_text_yes);
			noText = (TextView) findViewById(R.id.dialog_subcribe_text_cancel);
			noPromptText = (TextView) findViewById(R.id.dialog_subcribe_text_noprompt);
			hoverImage = (ImageView) findViewById(R.id.dialog_subcribe_button_hover);
			titleBarText = (TextView) findViewById(R.id.dialog_subcribe_text);
			titleBarText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
			titleBarText.setText(Html.fromHtml(textDetail));
			RelativeLayout.LayoutParams titleBarPa = (android.widget.RelativeLayout.LayoutParams) titleBarText.getLayoutParams();
			// Design-pixel scaling: a value in 1920-wide design pixels is multiplied by
			// screenWidth/1920. On a 1280-wide screen, 80 becomes 1280/1920*80 = 53.3, truncated
			// by the int cast to 53. Vertical values use screenHeight/1080 the same way.
			titleBarPa.leftMargin = (int) (AliliveApplication.screenWidth/1920f*80);
			titleBarPa.rightMargin = (int) (AliliveApplication.screenWidth/1920f*40);
			titleBarText.setLayoutParams(titleBarPa);
			TextView tipText = (TextView) findViewById(R.id.dialog_subcribe_tip);
			RelativeLayout.LayoutParams tipTextPa = (android.widget.RelativeLayout.LayoutParams) tipText.getLayoutParams();
			tipTextPa.leftMargin = (int) (AliliveApplication.screenWidth/1920f*80);
			tipTextPa.rightMargin = (int) (AliliveApplication.screenWidth/1920f*80);
			tipTextPa.bottomMargin = (int) (AliliveApplication.screenHeight/1080f*70);
			tipTextPa.topMargin = (int) (AliliveApplication.screenHeight/1080f*20);
			tipText.setLayoutParams(tipTextPa);
			tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			TextView timeText = (TextView) findViewById(R.id.dialog_subcribe_title_time);
			timeText.setText(time);
			timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
			
			RelativeLayout.LayoutParams titleBarLinearPa = (android.widget.RelativeLayout.LayoutParams) titleBarLinear.getLayoutParams();
			titleBarLinearPa.height = (int) (AliliveApplication.screenHeight/1080f*100);
			titleBarLinearPa.topMargin = (int) (AliliveApplication.screenHeight/1080f*80);
			titleBarLinearPa.bottomMargin = (int) (AliliveApplication.screenHeight/1080f*50);
			
			titleBarLinear.setLayoutParams(titleBarLinearPa);
			View lineUp = findViewById(R.id.dialog_subcribe_line1);
			RelativeLayout.LayoutParams lineUpPa = (android.widget.RelativeLayout.LayoutParams) lineUp.getLayoutParams();
			lineUpPa.leftMargin = (int) (AliliveApplication.screenWidth/1920f*60);
			lineUpPa.rightMargin = (int) (AliliveApplication.screenWidth/1920f*60);
			lineUp.setLayoutParams(lineUpPa);
			
			RelativeLayout.LayoutParams buttonLinearPa = (android.widget.RelativeLayout.LayoutParams) buttonLinear.getLayoutParams();
			// The row is 630 design px wide, which the focus handlers treat as three 210-px slots,
			// matching the highlight's 210 width so it covers one button.
			buttonLinearPa.width = (int) (AliliveApplication.screenWidth/1920f*630);
			buttonLinearPa.height = (int) (AliliveApplication.screenHeight/1080f*107);
			buttonLinearPa.leftMargin = (int) (AliliveApplication.screenWidth/1920f*80);
			buttonLinearPa.bottomMargin = (int) (AliliveApplication.screenHeight/1080f*150);
			buttonLinearPa.topMargin = (int) (AliliveApplication.screenHeight/1080f*10);
			buttonLinear.setLayoutParams(buttonLinearPa);
			RelativeLayout.LayoutParams hoverImagePa = (android.widget.RelativeLayout.LayoutParams) hoverImage.getLayoutParams();
			hoverImagePa.width = (int) (AliliveApplication.screenWidth/1920f*210);
			hoverImagePa.height = (int) (AliliveApplication.screenHeight/1080f*107);
			// Uses the same left and bottom margins as the button row, so at offset 0 the
			// highlight lines up with the first button.
			hoverImagePa.leftMargin = (int) (AliliveApplication.screenWidth/1920f*80);
			hoverImagePa.bottomMargin = (int) (AliliveApplication.screenHeight/1080f*150);
			hoverImage.setLayoutParams(hoverImagePa);
			
			yesText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,23 );
			noText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
			noPromptText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
			
			yesText.setOnClickListener(yesClick);
			
			noText.setOnClickListener(noClick);
			
			noPromptText.setOnClickListener(noPromptClick);
			
			
			// Each slide of the highlight lasts 300 ms.
			final long AnimationTime = 300;
			yesText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
		// Slides back only when the highlight is away from the first slot. If previousX is already
		// 0, nothing is animated.
		if(previousX!=0&&hasFocus)
		{
			TranslateAnimation ani = new TranslateAnimation(previousX,0,0,0);
			// Keeps the image drawn at the animation's end point. A TranslateAnimation moves only
			// the drawing and not the layout, so previousX must track this drawn offset.
			ani.setFillAfter(true);
			ani.setDuration(AnimationTime);
			hoverImage.startAnimation(ani);
			previousX = 0;
		}
				}
			});
			noText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						
					
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {// 得到焦点
						// Slides from the current offset to the second slot, which is 140 px on a
						// 1280-wide screen (1280/1920*210).
						TranslateAnimation ani = new TranslateAnimation(previousX,
								((int) (AliliveApplication.screenWidth/1920f*210)),0,0);
						ani.setFillAfter(true);
						ani.setDuration(AnimationTime);
						hoverImage.startAnimation(ani);
						previousX = ((int) (AliliveApplication.screenWidth/1920f*210));
					}
				}
			});
			noPromptText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				
				
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {// 得到焦点
						// Slides to the third slot at 420 design px, which is 280 px on a
						// 1280-wide screen.
						TranslateAnimation ani = new TranslateAnimation(previousX,
								((int) (AliliveApplication.screenWidth/1920f*420)),0,0);
						ani.setFillAfter(true);
						ani.setDuration(AnimationTime);
						hoverImage.startAnimation(ani);
						previousX = ((int) (AliliveApplication.screenWidth/1920f*420));
					}
				}
			});
		}
		
		@Override
		public void dismiss() {
			// Resets the tracked offset and moves focus to the first button before closing, so a
			// later show starts with the first button focused and previousX at 0.
			previousX = 0;
			yesText.requestFocus();
			super.dismiss();
		};
		
		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			// Consumes the Back key-down so Back cannot close the dialog. Key-up events and every
			// other key go to the default handling.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				 if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {//把返回键消费掉
                    return true;
                }
			
			}
			
			return super.dispatchKeyEvent(event);
		}
}

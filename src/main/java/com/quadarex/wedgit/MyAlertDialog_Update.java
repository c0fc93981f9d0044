/*
 * Shows an update prompt dialog: a title built from the "name" entry of
 * AliliveApplication.mHashMap, a caller-supplied detail text, and three text buttons with a
 * highlight image that slides under the focused button. Setters only store the listeners and the
 * detail; onCreate copies them into the views once, so they must be set before the first show.
 * Every size and margin is scaled from a 1920×1080 design to the screen size in
 * AliliveApplication. The shared previousX field lets each focus change animate the highlight from
 * its current spot. Unlike MyAlertDialog_Subcribe, it does not intercept key events.
 */
package com.quadarex.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarex.proxy.Utils;
import com.quadarex.util.AliliveApplication;

import evdetor.com.R;

public class MyAlertDialog_Update extends Dialog{
	/**
	 * Current pixel offset of the highlight image: 0, 210 or 420 design px for the first, second
	 * and third button.
	 */
	private int previousX;

	private TextView yesText;
	
	private TextView noPromptText;
	private TextView noText;
	private TextView titleBarText;
	private TextView updateDetailText;
	private View.OnClickListener yesClick;
	private View.OnClickListener noClick;
	private View.OnClickListener noPromptClick;
	private Context context;
	private String textDetail;
	private ImageView updateImage;
	private LinearLayout titleBarLinear;
	private LinearLayout buttonLinear;

	private ImageView hoverImage;

	/**
	 * Must be called before the first show, because onCreate reads the listener once. The same
	 * applies to the other click setters.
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
	 * The detail is shown as plain text, with no HTML parsing, and is read only in onCreate.
	 */
	public void setDetail(String detail){
		this.textDetail = detail;
	}
	
		public MyAlertDialog_Update(Context context) {
			this(context, R.style.dialog);
		}

		public MyAlertDialog_Update(Context context, int theme) {
			super(context, theme);
			this.context = context;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_update);
			RelativeLayout re = (RelativeLayout) this.findViewById(R.id.dialog_update_bg);
			// The background bitmap is wrapped with the dialog's resources, so the drawable takes
			// the display density.
			re.setBackgroundDrawable(new BitmapDrawable(this.getContext().getResources(), Utils.readBitMap(context, R.drawable.update_dialog_bg)));
			titleBarLinear = (LinearLayout) this.findViewById(R.id.dialog_update_titlebar_linear);
			
			buttonLinear = (LinearLayout) this.findViewById(R.id.dialog_update_button_linear);
			
			
			updateImage = (ImageView) this.findViewById(R.id.dialog_update_titlebar_image);
			updateDetailText = (TextView) this.findViewById(R.id.dialog_update_detail_text);
			yesText = (TextView) findViewById(R.id.dialog_update_text_yes);
			noText = (TextView) findViewById(R.id.dialog_update_text_cancel);
			noPromptText = (TextView) findViewById(R.id.dialog_update_text_noprompt);
			hoverImage = (ImageView) findViewById(R.id.dialog_update_button_hover);
			titleBarText = (TextView) findViewById(R.id.dialog_update_titlebar_text);
			updateDetailText.setText(textDetail);
			updateDetailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
			// Extra line spacing scales with screen height: 20 px on a 1080-high screen, 13.3 px
			// on a 720-high one. The multiplier 1 leaves normal spacing otherwise.
			updateDetailText.setLineSpacing(AliliveApplication.screenHeight/1080f*20, 1);
			titleBarText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,25);
			// The title embeds the "name" value read from the shared application map at creation
			// time.
			titleBarText.setText("阿狸直播（"+AliliveApplication.mHashMap.get("name")+"），是否更新?");
			RelativeLayout.LayoutParams updateDetailTextPa = (android.widget.RelativeLayout.LayoutParams) updateDetailText.getLayoutParams();
			// Horizontal margins scale by screenWidth/1920. For example, 50 becomes 1280/1920*50 =
			// 33 px after truncation on a 1280-wide screen.
			updateDetailTextPa.leftMargin = (int) (AliliveApplication.screenWidth/1920f*50);
			updateDetailTextPa.topMargin = (int) (AliliveApplication.screenHeight/1080f*20);
			updateDetailTextPa.rightMargin = (int) (AliliveApplication.screenWidth/1920f*50);
			updateDetailText.setLayoutParams(updateDetailTextPa);
			
			
			
			
			
			
			
			RelativeLayout.LayoutParams titleBarLinearPa = (android.widget.RelativeLayout.LayoutParams) titleBarLinear.getLayoutParams();
			// The title bar is 67 design px high, the same as the square icon sized below.
			titleBarLinearPa.height = (int) (AliliveApplication.screenHeight/1080f*67);
			
			titleBarLinearPa.topMargin = (int) (AliliveApplication.screenHeight/1080f*40);
			titleBarLinearPa.bottomMargin = (int) (AliliveApplication.screenHeight/1080f*20);
			titleBarLinearPa.leftMargin = (int) (AliliveApplication.screenWidth/1920f*50);
			
			titleBarLinear.setLayoutParams(titleBarLinearPa);
			View lineUp = findViewById(R.id.dialog_update_line1);
			View lineDown = findViewById(R.id.dialog_update_line2);
			RelativeLayout.LayoutParams lineUpPa = (android.widget.RelativeLayout.LayoutParams) lineUp.getLayoutParams();
			lineUpPa.leftMargin = (int) (AliliveApplication.screenWidth/1920f*40);
			lineUpPa.rightMargin = (int) (AliliveApplication.screenWidth/1920f*40);
			lineUp.setLayoutParams(lineUpPa);
			
			RelativeLayout.LayoutParams lineDownPa = (android.widget.RelativeLayout.LayoutParams) lineDown.getLayoutParams();
			lineDownPa.leftMargin = (int) (AliliveApplication.screenWidth/1920f*40);
			lineDownPa.rightMargin = (int) (AliliveApplication.screenWidth/1920f*40);
			lineDown.setLayoutParams(lineDownPa);
			// The icon sits inside a LinearLayout, so its params are LinearLayout.LayoutParams.
			// Casting them to RelativeLayout.LayoutParams like the others would throw a
			// ClassCastException.
			LinearLayout.LayoutParams updateImagePa = (android.widget.LinearLayout.LayoutParams) updateImage.getLayoutParams();
			updateImagePa.width = (int) (AliliveApplication.screenWidth/1920f*67);
			updateImagePa.height = (int) (AliliveApplication.screenHeight/1080f*67);
			updateImagePa.rightMargin=(int) (AliliveApplication.screenWidth/1920f*20);
			updateImage.setLayoutParams(updateImagePa);
			
			
			RelativeLayout.LayoutParams buttonLinearPa = (android.widget.RelativeLayout.LayoutParams) buttonLinear.getLayoutParams();
			// The 630-px row holds three 210-px slots, matching the highlight's width and the
			// offsets the focus handlers use.
			buttonLinearPa.width = (int) (AliliveApplication.screenWidth/1920f*630);
			buttonLinearPa.height = (int) (AliliveApplication.screenHeight/1080f*107);
			buttonLinearPa.leftMargin = (int) (AliliveApplication.screenWidth/1920f*80);
			// The highlight image below uses the same 50-px bottom and 80-px left margins, so it
			// stays aligned with the row.
			buttonLinearPa.bottomMargin = (int) (AliliveApplication.screenHeight/1080f*50);
			buttonLinearPa.topMargin = (int) (AliliveApplication.screenHeight/1080f*10);
			buttonLinear.setLayoutParams(buttonLinearPa);
			RelativeLayout.LayoutParams hoverImagePa = (android.widget.RelativeLayout.LayoutParams) hoverImage.getLayoutParams();
			hoverImagePa.width = (int) (AliliveApplication.screenWidth/1920f*210);
			hoverImagePa.height = (int) (AliliveApplication.screenHeight/1080f*107);
			hoverImagePa.leftMargin = (int) (AliliveApplication.screenWidth/1920f*80);
			hoverImagePa.bottomMargin = (int) (AliliveApplication.screenHeight/1080f*50);
			hoverImage.setLayoutParams(hoverImagePa);
			
			yesText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			noText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			noPromptText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			
			yesText.setOnClickListener(yesClick);
			
			noText.setOnClickListener(noClick);
			
			noPromptText.setOnClickListener(noPromptClick);
			
			
			// Each slide of the highlight lasts 300 ms.
			final long AnimationTime = 300;
			yesText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
		// Animates back only when the highlight is not already at the first slot.
		if(previousX!=0&&hasFocus)
		{
			TranslateAnimation ani = new TranslateAnimation(previousX,0,0,0);
			// Keeps the image drawn at the end point. The animation does not move the layout, so
			// previousX has to record this drawn position.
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
						// Slides from the current offset to the second slot, 140 px on a 1280-wide
						// screen.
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
						// Slides to the third slot, 280 px on a 1280-wide screen, from wherever
						// previousX says the highlight is.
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
			// Resets the tracked offset and focuses the first button before closing, so the next
			// show begins from the first slot.
			previousX = 0;
			yesText.requestFocus();
			super.dismiss();
		};
}

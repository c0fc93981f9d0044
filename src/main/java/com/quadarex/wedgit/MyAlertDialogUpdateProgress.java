/*
 * Shows a progress dialog with a title, a seek bar with a percentage label, a positive button and
 * a second button that dismisses it, all scaled against a 1920x1080 reference from
 * AliliveApplication. The views exist only after onCreate, which Dialog runs on the first show, so
 * setTitle and setPositive must be called before show() and setProgress only after it. A hover
 * image slides 350 reference pixels right when the positive button gains focus and back when the
 * dismiss button does, with previousX holding its current offset.
 */
package com.quadarex.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quadarex.proxy.Utils;
import com.quadarex.util.AliliveApplication;

import evdetor.com.R;

public class MyAlertDialogUpdateProgress extends Dialog{
	private String title;
	private TextView titleText;
	private DialogInterface.OnClickListener positiveButtonClickListener;
	private SeekBar mBar;
	private Context mContext;
	private TextView mBarNum;
	private ImageView hoverImage;
	private int previousX;
	/**
	 * Chooses the default title in onCreate: false builds an update title from mHashMap, true uses
	 * a plain downloading title.
	 */
	private Boolean downloadOnly = false;

	public MyAlertDialogUpdateProgress(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public MyAlertDialogUpdateProgress(Context context) {
		this(context, R.style.dialog);
	}

	public MyAlertDialogUpdateProgress(Context context, Boolean downloadOnly) {
		this(context, R.style.dialog);
		this.downloadOnly = downloadOnly;
	}

	/**
	 * mPro is shown as a percent; mBar and mBarNum are null until onCreate has run.
	 */
	public void setProgress(int mPro) {
		mBar.setProgress(mPro);
		mBarNum.setText(mPro + "%");
	}
	
	/**
	 * Read only in onCreate, where a non-empty value replaces the default title.
	 */
	public void setTitle(String title){
		this.title = title;
	}
	
	/**
	 * Must be set before the positive button is clicked, because the click calls it without a null
	 * check, passing this dialog.
	 */
	public void setPositive(DialogInterface.OnClickListener onClickListener){
		this.positiveButtonClickListener = onClickListener;
	}
	 
    protected void onCreate(Bundle savedInstanceState) 
    { 
    	LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //设置Dialog的布局为我自己定义的xml
        View layout = inflater.inflate(R.layout.dialog_update_progress,null);
        this.setContentView(layout); 

        layout.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), Utils.readBitMap(mContext, R.drawable.dialog_bg)));

        titleText = (TextView)layout.findViewById(R.id.dialog_progress_title);
        //设置Dialog标题
        if (!downloadOnly) {
            // The version text is the "name" entry of AliliveApplication.mHashMap.
            titleText.setText("阿狸直播正在更新"+AliliveApplication.mHashMap.get("name")+"版本");
        } else {
            titleText.setText("正在下载");
        }
        RelativeLayout.LayoutParams titlePa = (RelativeLayout.LayoutParams)titleText.getLayoutParams();
        titlePa.leftMargin = (int)(AliliveApplication.screenWidth / 1920f * 70f);
        titlePa.bottomMargin = (int)(AliliveApplication.screenHeight / 1080f * 35f);
        titlePa.topMargin = (int)(AliliveApplication.screenHeight / 1080f * 30f);
        titleText.setLayoutParams(titlePa);

        // Looked up through the dialog rather than layout, which works because setContentView has
        // already attached the layout.
        mBarNum = (TextView)findViewById(R.id.seekbar_num);
        mBarNum.setText("0%");
        mBar = (SeekBar)layout.findViewById(R.id.dialog_progress_bar); 
        
        RelativeLayout.LayoutParams mBarPa = (RelativeLayout.LayoutParams) mBar.getLayoutParams();
		// On a 1280x720 screen the bar becomes 392 by 59 pixels with a 46-pixel left margin.
		mBarPa.width = (int)(AliliveApplication.screenWidth / 1920f * 588f);
		mBarPa.height = (int)(AliliveApplication.screenHeight / 1080f * 89f);
		mBarPa.leftMargin = (int)(AliliveApplication.screenWidth / 1920f * 70f);
		mBar.setLayoutParams(mBarPa);
        
        if(title != null && !title.equals("")){
        	titleText.setText(title);
        }
        
    	hoverImage = (ImageView)layout.findViewById(R.id.dialog_progress_hover);
        RelativeLayout.LayoutParams hoverImagePa = (RelativeLayout.LayoutParams)hoverImage.getLayoutParams();
        hoverImagePa.width = (int)(AliliveApplication.screenWidth / 1920f * 210f);
        hoverImagePa.height = (int)(AliliveApplication.screenHeight / 1080f * 107f);
        hoverImagePa.bottomMargin = (int)(AliliveApplication.screenHeight / 1080f * 35f);
        // The hover starts at 85 and the positive button sits at 435; the 350 offset used in the
        // focus listener is the gap between them, 85 + 350 = 435.
        hoverImagePa.leftMargin = (int)(AliliveApplication.screenWidth / 1920f * 85f);
        hoverImage.setLayoutParams(hoverImagePa);

        TextView buttonText = (TextView)layout.findViewById(R.id.update_dialog_positive);
        RelativeLayout.LayoutParams buttonTextPa = (RelativeLayout.LayoutParams)buttonText.getLayoutParams();
        buttonTextPa.width = (int)(AliliveApplication.screenWidth / 1920f * 210f);
        buttonTextPa.height = (int)(AliliveApplication.screenHeight / 1080f * 107f);
        buttonTextPa.bottomMargin = (int)(AliliveApplication.screenHeight / 1080f * 35f);
        buttonTextPa.leftMargin = (int)(AliliveApplication.screenWidth / 1920f * 435f);
        buttonText.setLayoutParams(buttonTextPa);
        buttonText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				positiveButtonClickListener.onClick(MyAlertDialogUpdateProgress.this, DialogInterface.BUTTON_POSITIVE);
			}
		});
        
        TextView bgText = (TextView)layout.findViewById(R.id.update_dialog_bg_download);
        // Shares the hover image's LayoutParams object, so the dismiss button takes the same size
        // and position, and later changes to either object affect both.
        bgText.setLayoutParams(hoverImagePa);
        bgText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
        bgText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				// previousX 0 means the hover is already at its start, so no animation is needed.
				if(previousX != 0 && hasFocus){
        			TranslateAnimation ani = new TranslateAnimation(previousX, 0, 0, 0);
    	        	ani.setFillAfter(true);
    	        	ani.setDuration(300);
    				hoverImage.startAnimation(ani);
    				previousX = 0;
    			}
			}
		});
        buttonText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if(hasFocus){
					// e.g. 1280 / 1920 * 350 = 233 pixels; setFillAfter keeps the image there
					// after the animation ends.
					TranslateAnimation ani = new TranslateAnimation(previousX, (int)(AliliveApplication.screenWidth / 1920f * 350f), 0, 0);
					ani.setFillAfter(true);
					ani.setDuration(300);
					hoverImage.startAnimation(ani);
					previousX = (int)(AliliveApplication.screenWidth / 1920f * 350f);
				}
			}
		});

		buttonText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,AliliveApplication.frontSize*25);
		bgText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,AliliveApplication.frontSize*25);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,AliliveApplication.frontSize*25);
    } 
}

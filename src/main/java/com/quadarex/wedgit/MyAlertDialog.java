/*
 * Builds a dialog from R.layout.dialog with a title and up to two text buttons, scaling margins,
 * the hover image and text sizes from AliliveApplication.screenWidth, screenHeight and frontSize
 * against a 1920x1080 reference. Callers chain the Builder setters and then call create(), which
 * inflates the layout, applies the texts, attaches each listener to a button or hides that button,
 * and places the hover image by how many buttons remain. With two buttons, focus listeners slide
 * the hover image between them, and previousX records where it stopped. The Builder keeps posBut,
 * negBut and hoverImage after create(), so setPosButtonFocus works only after create() has run.
 */
package com.quadarex.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarex.proxy.Utils;
import com.quadarex.util.AliliveApplication;

import evdetor.com.R;

/**
 * Adds no behaviour to Dialog; all layout and listener wiring happens in Builder.create().
 */
public class MyAlertDialog extends Dialog{

    public MyAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public MyAlertDialog(Context context) {
        super(context);
    }

    /**
     * Collects the title, button texts and listeners through chained setters; create() reads them
     * once, so later setter calls do not change a dialog already built.
     */
    public static class Builder {
        private Context context;
        // true: use the custom button texts; false: default Yes/No texts with swapped buttons
        private boolean flag;

        private String title;
        private String negString;
        private String posString;
        private View contentView;
        /**
         * Assigned only inside create(), so they are null until then.
         */
        TextView posBut, negBut;
        ImageView hoverImage;
        /**
         * Pixel offset the hover image was last animated to; 0 means it sits at its layout
         * position, and the focus listeners use this as their starting point.
         */
        int previousX;
        DialogInterface.OnClickListener positiveButtonClickListener,
                negativeButtonClickListener;

        public Builder(Context context, boolean flag) {
            this.context = context;
            this.flag = flag;
        }

        public Builder setTitle(int title) {
            // getText returns a CharSequence that is cast here, so the resource must be a plain
            // string.
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setnegTitle(String negTitle) {
            this.negString =  negTitle;
            return this;
        }

        public Builder setposTitle(String posTitle) {
            this.posString =  posTitle;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(
                DialogInterface.OnClickListener onClickListener) {
            this.positiveButtonClickListener = onClickListener;
            return this;
        }

        public Builder setNegativeButton(
                DialogInterface.OnClickListener onClickListener) {
            this.negativeButtonClickListener = onClickListener;
            return this;
        }

        // 设置确定按钮获得焦点
        public void setPosButtonFocus()
        {
            // Needs create() to have run first, because posBut is only found there.
            posBut.requestFocus();
        }

        public MyAlertDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyAlertDialog dialog = new MyAlertDialog(
                    context, R.style.dialog);// 定义Dialog的显示风格
            //设置Dialog的布局为我自己定义的xml
            View layout = inflater.inflate(R.layout.dialog, null);
            // The background bitmap comes from Utils.readBitMap and is wrapped with the context
            // resources so it is scaled for the screen density.
            layout.setBackgroundDrawable(new BitmapDrawable(context.getResources(), Utils.readBitMap(context, R.drawable.dialog_bg)));
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView titleText = (TextView) layout.findViewById(R.id.tv_dialog_title);
            //设置Dialog标题
            titleText.setText(title);

            //设置Dialog两个按钮
            posBut = (TextView) layout.findViewById(R.id.ibt_dialog_positive);
            negBut = (TextView) layout.findViewById(R.id.ibt_dialog_native);

            //设置定位
            LinearLayout butLinear = (LinearLayout) layout.findViewById(R.id.dialog_button_linear);
            RelativeLayout.LayoutParams butLinearPa = (RelativeLayout.LayoutParams)butLinear.getLayoutParams();
            // Scales the 60-pixel reference margin by screen height, e.g. a 720-pixel-high screen
            // gives 720 / 1080 * 60 = 40.
            butLinearPa.bottomMargin = (int)(AliliveApplication.screenHeight / 1080f * 60f);
            butLinear.setLayoutParams(butLinearPa);

            RelativeLayout.LayoutParams titleTextPa = (RelativeLayout.LayoutParams)titleText.getLayoutParams();
            titleTextPa.topMargin = (int)(AliliveApplication.screenHeight / 1080f * 60f);
            titleText.setLayoutParams(titleTextPa);

            // frontSize multiplies the reference dip sizes, so title and buttons grow or shrink
            // together.
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,AliliveApplication.frontSize*23);
            posBut.setTextSize(TypedValue.COMPLEX_UNIT_DIP,AliliveApplication.frontSize*25);
            negBut.setTextSize(TypedValue.COMPLEX_UNIT_DIP,AliliveApplication.frontSize*25);

            // Counts the buttons that received a listener; the hover layout below depends on it,
            // and with 0 the hover image keeps its XML layout and gets no focus animation.
            int num = 0;
            if (flag == true) {
                // A null or empty string leaves the text defined in the layout.
                if (posString != null && !posString.equals("")) {
                    posBut.setText(posString);
                }

                if (negString != null && !negString.equals("")) {
                    negBut.setText(negString);
                }
                // 设置确定按钮
                if (this.positiveButtonClickListener != null) {
                    posBut.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The listener receives this dialog, and nothing here dismisses it, so
                            // the listener must close it if needed.
                            positiveButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                    ++num;
                } else {
                    // GONE also removes the button's space, leaving only the other button in the
                    // row.
                    posBut.setVisibility(View.GONE);
                }

                // 设置取消按钮
                if (this.negativeButtonClickListener != null) {
                    negBut.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                    ++num;
                } else {
                    negBut.setVisibility(View.GONE);
                }
            } else {
                //设置默认按钮文字为Yes和No
                negBut.setText(context.getResources().getString(R.string.yes));
                posBut.setText(context.getResources().getString(R.string.no));
                // 设置确定按钮
                if (this.positiveButtonClickListener != null) {
                    negBut.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            positiveButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });

                    ++num;
                } else {
                    // negBut is hidden when there is no positive listener, because in this branch
                    // negBut is the one that carries it.
                    negBut.setVisibility(View.GONE);
                }
                // 设置取消按钮
                if (this.negativeButtonClickListener != null) {
                    posBut.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                    });

                    ++num;
                } else {
                    posBut.setVisibility(View.GONE);
                }
            }

            hoverImage = (ImageView) layout.findViewById(R.id.dialog_hover);
            RelativeLayout.LayoutParams hoverImagePa = (RelativeLayout.LayoutParams)hoverImage.getLayoutParams();
            // With one button the hover image gets a fixed spot, e.g. on a 1280x720 screen it is
            // 140x71 pixels with left margin 130 and bottom margin 23, and it never moves.
            if(num == 1){
                hoverImagePa.width = (int)(AliliveApplication.screenWidth / 1920f * 210f);
                hoverImagePa.height = (int)(AliliveApplication.screenHeight / 1080f * 107f);
                hoverImagePa.leftMargin = (int)(AliliveApplication.screenWidth / 1920f * 195f);
                hoverImagePa.bottomMargin = (int)(AliliveApplication.screenHeight / 1080f * 35f);
                hoverImage.setLayoutParams(hoverImagePa);
            }else if(num == 2){
                hoverImagePa.width = (int)(AliliveApplication.screenWidth / 1920f * 210f);
                hoverImagePa.height = (int)(AliliveApplication.screenHeight / 1080f * 107f);
                hoverImagePa.leftMargin = (int)(AliliveApplication.screenWidth / 1920f * 45f);
                hoverImagePa.bottomMargin = (int)(AliliveApplication.screenHeight / 1080f * 35f);
                hoverImage.setLayoutParams(hoverImagePa);
                posBut.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Skipped while previousX is 0, because the image is already at its
                        // starting spot.
                        if(hasFocus && previousX != 0){
                            TranslateAnimation ani = new TranslateAnimation(previousX, 0, 0, 0);
                            // setFillAfter keeps the image at the end of the translation, since
                            // the layout params themselves are never changed.
                            ani.setFillAfter(true);
                            ani.setDuration(300);
                            hoverImage.startAnimation(ani);
                            previousX = 0;
                        }
                    }
                });
                negBut.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus){
                            // Moves the image from wherever it was to 300 reference pixels right,
                            // e.g. 1280 / 1920 * 300 = 200 pixels.
                            TranslateAnimation ani = new TranslateAnimation(previousX, (int)(AliliveApplication.screenWidth / 1920f * 300f), 0, 0);
                            ani.setFillAfter(true);
                            ani.setDuration(300);
                            hoverImage.startAnimation(ani);
                            // Stored so the posBut listener knows where to animate back from.
                            previousX = (int)(AliliveApplication.screenWidth / 1920f * 300f);
                        }
                    }
                });
            }
            dialog.setContentView(layout);
            // The dialog is returned without being shown; the caller calls show().
            return dialog;
        }
    }

}

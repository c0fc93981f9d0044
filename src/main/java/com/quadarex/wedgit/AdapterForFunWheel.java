/*
 * Builds the row views for a wheel of text options, each optionally shown with a selected or
 * unselected marker image. With fewer than seven options, the constructor sets the inherited
 * emptyFlag and slot range. getCount then reports seven slots, and getView fills the slots outside
 * the range with blank RelativeLayouts so the options sit around the middle slot. Each option's
 * TextView and row are tagged with the option's index in data. Key presses and clicks both reach
 * one OnKeyListener, clicks arriving as a synthetic DPAD_CENTER key-down. Image sizes are scaled
 * from a 1920x1080 design size to the screen size held by AliliveApplication.
 */
package com.quadarex.wedgit;

import android.content.Context;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarex.util.AliliveApplication;

import evdetor.com.R;

public class AdapterForFunWheel extends AdapterForLinearLayout {
    private String[] data;
    private Context mContext;
    /**
     * Index into data of the option drawn with the fun_select image; every other option gets
     * fun_noselect. It is compared with the option index, not the slot number.
     */
    private int select;
    /**
     * When false, the marker image is hidden and the text is centred horizontally in its row.
     */
    private boolean picture;
    /**
     * Pixel size applied to every returned view, blank fillers included, so empty slots take as
     * much room as filled ones.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Receives key events from each option's TextView, plus the synthetic DPAD_CENTER events
     * produced by clicks.
     */
    private OnKeyListener mListener;

    public AdapterForFunWheel(Context context, String[] data, int width,
            int height, int select, boolean pic, OnKeyListener l) {
        this.data = data;
        this.mContext = context;
        this.itemHeight = height;
        this.itemWidth = width;
        // fewer than 7 items: place them around the middle of 7 slots
        if (data.length < 7) {
            emptyFlag = true;
            // Worked numbers: 3 options give 3 - 2 / 2 = 2, so slots 2 to 4 hold data[0..2] around
            // middle slot 3. 4 options give slots 2 to 5, and 1 option sits alone in slot 3. With
            // 0 options, Java's truncating division gives start 3 and end 2, so no slot is in
            // range and all seven are blank.
            emptyStartPos = (3 - (data.length - 1) / 2);
            emptyEndPos = emptyStartPos + (data.length - 1);
        }
        this.select = select;
        this.picture = pic;
        this.mListener = l;
    }

    @Override
    public int getCount() {
        // Seven slots in padded mode; otherwise one slot per option with no fillers.
        return emptyFlag ? 7 : data.length;
    }

    @Override
    public Object getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int id, View convertView, ViewGroup parent) {

        if (emptyFlag) {
            // Only slots inside the computed range map to an option, and the option index is the
            // slot minus emptyStartPos.
            if (id >= emptyStartPos && id <= emptyEndPos) {

                // A recycled view is kept, so the image, text, tags and listeners below are
                // written again on every call.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.fun_wheel_item, null);
                }
                final String item = data[id - emptyStartPos];
                TextView t = (TextView) convertView
                        .findViewById(R.id.fun_item_text);
                final ImageView i = (ImageView) convertView
                        .findViewById(R.id.fun_item_image);
                if (picture) {
                    RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) i
                            .getLayoutParams();
                    // Scales the marker from a 36x37 design size. On a 1280x720 screen, 1280 /
                    // 1920 * 36 = 24 and 720 / 1080 * 37 = 24.67, truncated to 24 pixels.
                    p2.width = (int) (AliliveApplication.screenWidth / 1920.0f * 36.f);
                    p2.height = (int) (AliliveApplication.screenHeight / 1080.0f * 37.f);
                    p2.leftMargin = (int) (AliliveApplication.screenWidth / 1920.0f * 26.0f);
                    p2.rightMargin = (int) (AliliveApplication.screenWidth / 1920.0f * 10);
                    i.setLayoutParams(p2);
                    if (id - emptyStartPos == select) {
                        i.setImageResource(R.drawable.fun_select);
                    } else {
                        i.setImageResource(R.drawable.fun_noselect);
                    }
                } else {
                    i.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams nextTextPa = (RelativeLayout.LayoutParams) t
                            .getLayoutParams();
                    // -1 is RelativeLayout.TRUE, so this turns horizontal centring on once the
                    // image is gone.
                    nextTextPa.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                    t.setLayoutParams(nextTextPa);
                }
                t.setText(item);
                // The tag carries the option index, so mListener can tell which option a key event
                // came from.
                t.setTag(id - emptyStartPos);
                t.setOnKeyListener(mListener);
                // Marquee scrolling runs only while the text is focused; losing focus removes the
                // ellipsize setting again.
                t.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            ((TextView) v)
                                    .setEllipsize(TruncateAt.MARQUEE);
                        } else {
                            ((TextView) v).setEllipsize(null);
                        }
                    }
                });
                convertView.setTag(id - emptyStartPos);
                t.setFocusable(true);
                // Text size is 25 dip times the application's frontSize factor.
                t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.frontSize * 25f);
                // A touch click becomes a DPAD_CENTER key-down passed to the same key listener, so
                // remote and touch selection share one handler. The row gets the same listener, so
                // a click anywhere in it counts.
                t.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DPAD_CENTER);
                        mListener.onKey(v, KeyEvent.KEYCODE_DPAD_CENTER, event);
                    }
                });
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DPAD_CENTER);
                        mListener.onKey(v, KeyEvent.KEYCODE_DPAD_CENTER, event);
                    }
                });
            } else {
                // Out-of-range slots always get a fresh empty RelativeLayout, discarding any
                // recycled view.
                convertView = new RelativeLayout(mContext);
            }

        } else {
            // Without padding, the slot number and the option index are the same.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.fun_wheel_item, null);
            }
            String item = data[id];
            TextView t = (TextView) convertView
                    .findViewById(R.id.fun_item_text);
            ImageView i = (ImageView) convertView
                    .findViewById(R.id.fun_item_image);
            if (picture) {
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) i
                        .getLayoutParams();
                p.width = (int) (AliliveApplication.screenWidth / 1920.0f * 36.0f);
                p.height = (int) (AliliveApplication.screenHeight / 1080.0f * 37.0f);
                p.leftMargin = (int) (AliliveApplication.screenWidth / 1920.0f * 26.0f);
                p.rightMargin = (int) (AliliveApplication.screenWidth / 1920.0f * 10);
                i.setLayoutParams(p);
            } else {
                RelativeLayout.LayoutParams nextTextPa = (RelativeLayout.LayoutParams) t
                        .getLayoutParams();
                nextTextPa.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                t.setLayoutParams(nextTextPa);
                i.setVisibility(View.GONE);
            }
            t.setText(item);
            // Here the marker image is chosen on every call, even after the image has been hidden.
            if (id == select) {
                i.setImageResource(R.drawable.fun_select);
            } else {
                i.setImageResource(R.drawable.fun_noselect);
            }
            t.setFocusable(true);
            // Both the text and the row carry the option index as their tag.
            t.setTag(id);
            convertView.setTag(id);
            t.setOnKeyListener(mListener);
            t.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        ((TextView) v).setEllipsize(TruncateAt.MARQUEE);
                    } else {
                        ((TextView) v).setEllipsize(null);
                    }
                }
            });
            t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.frontSize * 25f);
            t.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_DPAD_CENTER);
                    mListener.onKey(v, KeyEvent.KEYCODE_DPAD_CENTER, event);
                }
            });
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_DPAD_CENTER);
                    mListener.onKey(v, KeyEvent.KEYCODE_DPAD_CENTER, event);
                }
            });
        }
        // Applied after both branches, so every slot, filled or blank, is exactly itemWidth by
        // itemHeight pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        convertView.setLayoutParams(params);

        return convertView;
    }

}

/*
 * Builds the row views for a menu wheel in which each entry is a text label with an icon taken
 * from the res array at the same index. With fewer than seven entries, the constructor sets the
 * inherited padding fields, so getCount reports seven slots and getView fills slots outside the
 * entry range with blank RelativeLayouts. With no entries at all, middle slot 3 instead shows the
 * R.string.actual text. Entry labels and rows are tagged with the entry index and route key
 * presses, and clicks as synthetic DPAD_CENTER key-downs, to one OnKeyListener. Icon and label
 * sizes scale from a 1920x1080 design size to AliliveApplication's screen size.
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

public class AdapterForMenuWheel extends AdapterForLinearLayout {
    private String[] data;
    private Context mContext;
    private int itemWidth;
    private int itemHeight;
    /**
     * Icon resource ids parallel to data. It needs at least as many entries as data, or indexing
     * it in getView throws ArrayIndexOutOfBoundsException.
     */
    private int[] res;
    /**
     * Receives key events from every label, and the synthetic DPAD_CENTER events produced by
     * clicks.
     */
    private OnKeyListener mKeyListener;

    public AdapterForMenuWheel(Context context, String[] data, int width,
            int height, int[] res, OnKeyListener l) {
        this.data = data;
        this.mContext = context;
        this.itemHeight = height;
        this.itemWidth = width;
        this.res = res;
        // fewer than 7 items: spread them over 7 slots with empty fillers
        if (data.length < 7) {
            emptyFlag = true;
            // (n + 1) / 2 is always one more than the other wheels' (n - 1) / 2, so entries start
            // one slot earlier. For example, 3 entries give 3 - 2 = 1 and fill slots 1 to 3, 2
            // entries fill slots 2 to 3, and 6 entries fill 0 to 5. An empty array gives start 3
            // and end 2, which getView handles separately.
            emptyStartPos = (3 - (data.length + 1) / 2);
            emptyEndPos = emptyStartPos + (data.length - 1);
        }
        this.mKeyListener = l;
    }

    @Override
    public int getCount() {
        // Seven slots when padded; otherwise one slot per entry.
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
            if (data.length == 0) {
                // no entries: only the middle slot shows a placeholder text
                if (id == 3) {
                    // Always inflates a new view here, even when a recycled one is passed in.
                    convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.menu_wheel_item, null);

                    TextView t = (TextView) convertView
                            .findViewById(R.id.menu_item_text);
                    ImageView i = (ImageView) convertView
                            .findViewById(R.id.menu_item_image);
                    i.setVisibility(View.GONE);
                    // The placeholder gets no tag and no click listener, so only key events on it
                    // reach mKeyListener.
                    t.setText(mContext.getString(R.string.actual));
                    t.setFocusable(true);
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
                    // The label's width is set to 380 design pixels, which is 253 on a 1280-wide
                    // screen (1280 / 1920 * 380 = 253.3, truncated).
                    LinearLayout.LayoutParams nameTextPa = (LinearLayout.LayoutParams) t
                            .getLayoutParams();
                    nameTextPa.width = (int) (AliliveApplication.screenWidth / 1920.0f * 380f);
                    t.setLayoutParams(nameTextPa);
                    t.setOnKeyListener(mKeyListener);
                    convertView.findViewById(R.id.program_item_line)
                            .setVisibility(View.GONE);
                    t.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                            AliliveApplication.frontSize * 25f);
                } else {
                    convertView = new RelativeLayout(mContext);
                }

            } else {
                // Only slots inside the range map to an entry; the others become blank fillers
                // below.
                if (id >= emptyStartPos && id <= emptyEndPos) {

                    // A recycled view is kept, so the icon, text, tags and listeners are written
                    // again on every call.
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mContext).inflate(
                                R.layout.menu_wheel_item, null);
                    }
                    // The label and icon share one index, the slot minus emptyStartPos.
                    String item = data[id - emptyStartPos];
                    TextView t = (TextView) convertView
                            .findViewById(R.id.menu_item_text);
                    ImageView i = (ImageView) convertView
                            .findViewById(R.id.menu_item_image);
                    RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) i
                            .getLayoutParams();
                    // The icon is 82 design pixels each way, scaled separately by width and
                    // height; on 1280x720 both come to 54.
                    p.width = (int) (AliliveApplication.screenWidth / 1920.0f * 82.f);
                    p.height = (int) (AliliveApplication.screenHeight / 1080.0f * 82.f);
                    i.setLayoutParams(p);
                    i.setImageResource(res[id - emptyStartPos]);
                    t.setText(item);
                    t.setFocusable(true);
                    // Marquee scrolling runs only while the label is focused and is switched off
                    // when focus leaves.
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
                    // The label and row carry the entry index, so mKeyListener can tell which
                    // entry a key event came from.
                    t.setTag(id - emptyStartPos);
                    convertView.setTag(id - emptyStartPos);
                    t.setOnKeyListener(mKeyListener);
                    t.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                            AliliveApplication.frontSize * 25f);
                    // A touch click becomes a DPAD_CENTER key-down passed to the same key
                    // listener, so remote and touch selection share one handler. The row forwards
                    // clicks the same way.
                    t.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
                                    KeyEvent.KEYCODE_DPAD_CENTER);
                            mKeyListener.onKey(v, KeyEvent.KEYCODE_DPAD_CENTER, event);
                        }
                    });
                    convertView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
                                    KeyEvent.KEYCODE_DPAD_CENTER);
                            mKeyListener.onKey(v, KeyEvent.KEYCODE_DPAD_CENTER, event);
                        }
                    });
                } else {
                    // Out-of-range slots always get a fresh empty RelativeLayout, discarding any
                    // recycled view.
                    convertView = new RelativeLayout(mContext);
                }

            }
        } else {
            // Unpadded: the slot number equals the entry index for both data and res.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.menu_wheel_item, null);
            }
            String item = data[id];
            TextView t = (TextView) convertView
                    .findViewById(R.id.menu_item_text);
            ImageView i = (ImageView) convertView
                    .findViewById(R.id.menu_item_image);
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) i
                    .getLayoutParams();
            p.width = (int) (AliliveApplication.screenWidth / 1920.0f * 82.f);
            p.height = (int) (AliliveApplication.screenHeight / 1080.0f * 82.f);
            i.setLayoutParams(p);
            i.setImageResource(res[id]);
            t.setText(item);
            t.setFocusable(true);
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
            t.setTag(id);
            t.setOnKeyListener(mKeyListener);
            // Text size is 25 dip times the application's frontSize factor.
            t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.frontSize * 25f);
            convertView.setTag(id);
            // Clicks on the label or row are forwarded as DPAD_CENTER key-downs, as in the padded
            // branch.
            t.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_DPAD_CENTER);
                    mKeyListener.onKey(v, KeyEvent.KEYCODE_DPAD_CENTER, event);
                }
            });
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_DPAD_CENTER);
                    mKeyListener.onKey(v, KeyEvent.KEYCODE_DPAD_CENTER, event);
                }
            });
        }
        // Applied after every branch, so fillers and the placeholder take the same itemWidth by
        // itemHeight as real entries.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                itemWidth, itemHeight);
        convertView.setLayoutParams(params);

        return convertView;
    }
}

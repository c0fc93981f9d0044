/*
 * Builds the row views for a wheel of LunBoItem entries, each shown as a three-digit number parsed
 * from its id beside its title. The constructor copies the given list into the adapter's own list.
 * For fewer than seven entries, it sets the inherited padding fields, so getCount reports seven
 * slots and getView turns slots outside the entry range into blank RelativeLayouts. In padded
 * mode, entries whose id is 2002 to 2006 are laid out without a number or separator line. Title
 * TextViews carry the entry index as a tag and pass key events, and clicks as synthetic
 * DPAD_CENTER key-downs, to one OnKeyListener.
 */
package com.quadarex.wedgit;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarex.bean.LunBoItem;
import com.quadarex.util.AliliveApplication;

import java.util.ArrayList;
import java.util.List;

import evdetor.com.R;

public class AdapterForLunboWheel extends AdapterForLinearLayout {
    /**
     * The adapter's own list; clear() empties this list only, never the list passed to the
     * constructor.
     */
    private List<LunBoItem> data = new ArrayList<LunBoItem>();
    private LayoutInflater mInflater;
    private Context mContext;
    private int itemWidth;
    private int itemHeight;
    /**
     * Receives key events from each focusable title, plus the synthetic DPAD_CENTER events
     * produced by clicks.
     */
    private OnKeyListener mListener;
    private Typeface typeFace;

    public AdapterForLunboWheel(Context context, List<LunBoItem> l, int width,
            int height, OnKeyListener listener) {
        super();
        data.clear();
        // Entries are copied in, so adding to or removing from the caller's list afterwards does
        // not change what this adapter shows.
        data.addAll(l);
        mInflater = LayoutInflater.from(context);
        mContext = context;
        itemHeight = height;
        itemWidth = width;
        mListener = listener;
        // fewer than 7 items: place them around the middle of 7 slots
        if (l.size() < 7) {
            emptyFlag = true;
            // Same centring as the other wheels. For example, 5 entries give 3 - 4 / 2 = 1, so
            // slots 1 to 5 hold entries 0 to 4. An empty list gives start 3 and end 2, leaving all
            // seven slots blank.
            emptyStartPos = (3 - (l.size() - 1) / 2);
            emptyEndPos = emptyStartPos + (l.size() - 1);
        }
    }

    @Override
    public int getCount() {
        // Seven slots when padded; otherwise one slot per entry.
        return emptyFlag ? 7 : data.size();
    }

    @Override
    public Object getItem(int id) {
        return data.get(id);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int id, View convertView, ViewGroup parent) {
        if (emptyFlag) {
            if (id >= emptyStartPos && id <= emptyEndPos) {
                if (convertView == null) {
                    // A recycled view is kept, so the texts, margins, tags and listeners below are
                    // set again on every call.
                    convertView = mInflater.inflate(R.layout.lunbo_wheel_item,
                            null);
                }
                // Slot minus emptyStartPos gives the entry index.
                LunBoItem item = data.get(id - emptyStartPos);
                TextView idText = null;
                TextView nameText = null;
                // items 2002-2006 are shown without a number
                if (!item.id.equals("2002") && !item.id.equals("2003")
                        && !item.id.equals("2004") && !item.id.equals("2005")
                        && !item.id.equals("2006")) {
                    // Regular entry: the number and title are written, and both are lifted by
                    // bottom margins.
                    idText = (TextView) convertView
                            .findViewById(R.id.lunbo_item_id);
                    nameText = (TextView) convertView
                            .findViewById(R.id.lunbo_item_name);
                    // Only the title is made focusable, so it alone carries the tag, the focus
                    // handling and the key listener.
                    nameText.setFocusable(true);
                    nameText.setTag(id - emptyStartPos);
                    // Marquee scrolling runs only while the title is focused and is switched off
                    // when focus leaves.
                    nameText.setOnFocusChangeListener(new OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                ((TextView) v).setEllipsize(TruncateAt.MARQUEE);
                            } else {
                                ((TextView) v).setEllipsize(null);
                            }
                        }
                    });
                    nameText.setOnKeyListener(mListener);

                    RelativeLayout.LayoutParams idTextPa = (RelativeLayout.LayoutParams) idText
                            .getLayoutParams();
                    // The bottom margins are 35 and 33 design pixels at 1080 lines. On a 720-line
                    // screen, 720 / 1080 * 35 = 23.3 becomes 23, and the title's margin becomes
                    // 22.
                    idTextPa.bottomMargin = (int) (AliliveApplication.screenHeight / 1080.0f * 35.0f);
                    idText.setLayoutParams(idTextPa);

                    RelativeLayout.LayoutParams nameTextPa = (RelativeLayout.LayoutParams) nameText
                            .getLayoutParams();
                    nameTextPa.bottomMargin = (int) (AliliveApplication.screenHeight / 1080.0f * 33.0f);
                    nameText.setLayoutParams(nameTextPa);
                    // Integer.parseInt throws NumberFormatException for an id that is not a whole
                    // number, and nothing here catches it.
                    int aa = Integer.parseInt(item.id);
                    // Pads to three digits with a space on each side: id 7 shows " 007 ", 42 shows
                    // " 042 ", and 123 or more shows the plain number.
                    if (aa >= 0 && aa < 10) {
                        idText.setText(" 00" + aa + " ");
                    } else if (aa < 100) {
                        idText.setText(" 0" + aa + " ");
                    } else {
                        idText.setText(" " + aa + " ");
                    }
                    nameText.setText(item.title);
                    // Text size is 25 dip times the application's frontSize factor, the same for
                    // title and number.
                    nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.frontSize * 25f);
                    // A touch click becomes a DPAD_CENTER key-down passed to the key listener, so
                    // remote and touch selection share one handler. The row forwards clicks the
                    // same way.
                    nameText.setOnClickListener(new OnClickListener() {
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
                    idText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.frontSize * 25f);
                    // The row carries the entry index like the title, so either view identifies
                    // the entry.
                    convertView.setTag(id - emptyStartPos);
                    idText.setTypeface(typeFace);
                } else {
                    // Entries 2002 to 2006: the separator line is hidden, no number is written,
                    // and the title moves 50 design pixels from the left, centred vertically.
                    convertView.findViewById(R.id.channel_item_line)
                            .setVisibility(View.GONE);
                    nameText = (TextView) convertView
                            .findViewById(R.id.lunbo_item_name);
                    RelativeLayout.LayoutParams nameTextp = (RelativeLayout.LayoutParams) nameText
                            .getLayoutParams();
                    // 50 design pixels scale to 33 on a 1280-wide screen (1280 / 1920 * 50 = 33.3,
                    // truncated).
                    nameTextp.leftMargin = (int) (AliliveApplication.screenWidth / 1920.0f * 50.f);
                    nameText.setLayoutParams(nameTextp);
                    nameText.setFocusable(true);
                    nameText.setGravity(Gravity.CENTER_VERTICAL);
                    nameText.setTag(id);
                    nameText.setOnFocusChangeListener(new OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                ((TextView) v).setEllipsize(TruncateAt.MARQUEE);
                            } else {
                                ((TextView) v).setEllipsize(null);
                            }
                        }
                    });
                    nameText.setOnKeyListener(mListener);
                    nameText.setText(item.title);
                    nameText.setOnClickListener(new OnClickListener() {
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

            } else {
                // Slots outside the range get a fresh empty view, dropping any recycled one.
                convertView = new RelativeLayout(mContext);
            }

        } else {
            // Unpadded: the slot number equals the entry index, and every entry, ids 2002 to 2006
            // included, is shown with its number.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.lunbo_wheel_item, null);
            }
            LunBoItem item = data.get(id);
            TextView idText = (TextView) convertView
                    .findViewById(R.id.lunbo_item_id);
            TextView nameText = (TextView) convertView
                    .findViewById(R.id.lunbo_item_name);
            nameText.setFocusable(true);
            nameText.setTag(id);
            nameText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        ((TextView) v).setEllipsize(TruncateAt.MARQUEE);
                    } else {
                        ((TextView) v).setEllipsize(null);
                    }
                }
            });
            nameText.setOnKeyListener(mListener);

            RelativeLayout.LayoutParams idTextPa = (RelativeLayout.LayoutParams) idText
                    .getLayoutParams();
            idTextPa.bottomMargin = (int) (AliliveApplication.screenHeight / 1080.0f * 35.0f);
            idText.setLayoutParams(idTextPa);

            RelativeLayout.LayoutParams nameTextPa = (RelativeLayout.LayoutParams) nameText
                    .getLayoutParams();
            nameTextPa.bottomMargin = (int) (AliliveApplication.screenHeight / 1080.0f * 33.0f);
            nameText.setLayoutParams(nameTextPa);
            // Same parse rule and three-digit padding as the padded branch.
            int aa = Integer.parseInt(item.id);
            if (aa >= 0 && aa < 10) {
                idText.setText(" 00" + aa + " ");
            } else if (aa < 100) {
                idText.setText(" 0" + aa + " ");
            } else {
                idText.setText(" " + aa + " ");
            }
            idText.setTypeface(typeFace);
            nameText.setText(item.title);
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                    AliliveApplication.frontSize * 25f);
            idText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                    AliliveApplication.frontSize * 25f);
            // Clicks on the title or the row are forwarded as DPAD_CENTER key-downs, as in the
            // padded branch.
            nameText.setOnClickListener(new OnClickListener() {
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
            convertView.setTag(id);
        }
        // Every slot, blank or filled, gets the same fixed itemWidth by itemHeight size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                itemWidth, itemHeight);
        convertView.setLayoutParams(params);
        return convertView;
    }

    @Override
    public void clear() {
        data.clear();
    }
}

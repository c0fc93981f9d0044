/*
 * Presents a list of BackItem programmes as rows of a vertical wheel, where each row is a fixed
 * itemWidth by itemHeight. With fewer than seven items it runs in padded mode, always showing
 * seven rows with the items centred and blank views elsewhere; an empty list shows just a "no EPG"
 * message in the middle row. Otherwise it shows one row per item plus a logo row: a "back" row at
 * the top in subscribe mode, or a "subscribe" row at the bottom otherwise. Clicks on rows are
 * turned into DPAD_CENTER key events for the one shared OnKeyListener. Each row's tag holds its
 * data index, and logo rows are tagged -1.
 */
package com.quadarex.wedgit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarex.bean.BackItem;
import com.quadarex.util.AliliveApplication;

import java.util.ArrayList;
import java.util.List;

import evdetor.com.R;

public class AdapterForProgramWheel extends AdapterForLinearLayout {
    private List<BackItem> data = new ArrayList<BackItem>();
    private LayoutInflater mInflater;
    private View.OnKeyListener mKeyListener;
    /**
     * Splits the rows into the "today" group and the second label group used by getView, counted
     * differently in each mode.
     */
    private int yesterdaySize;
    private Context mContext;
    private int itemHeight;
    private int itemWidth;
    /**
     * Selects subscribe mode, which sets the logo row's position and whether labels read
     * "tomorrow" or "yesterday".
     */
    public boolean isSubcribe = false;

    public AdapterForProgramWheel(Context context, List<BackItem> data, int width, int height, int yesterday,
            View.OnKeyListener kl, boolean type) {
        this.data = data;
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.itemHeight = height;
        this.itemWidth = width;
        this.yesterdaySize = yesterday;
        // Fewer than 7 items: center them among 7 slots
        if (data.size() < 7) {
            emptyFlag = true;
            // Centres the items on row 3 of 0..6. With 3 items the start is 3-1=2 and the end is
            // 4; with 4 items the start is 3-3/2=2 and the end is 5; with 1 item both are 3.
            emptyStartPos = 3 - (data.size() - 1) / 2;
            emptyEndPos = emptyStartPos + (data.size() - 1);
        }
        this.mKeyListener = kl;
        isSubcribe = type;
        
    }

   

    public int getCount() {
       
        // Padded mode always has 7 rows. Otherwise the count is every item plus one logo row, e.g.
        // 10 items give 11 rows.
        return emptyFlag ? 7 : data.size() + 1;
    }

    /**
     * Indexes data with the raw row position, without the padding offset or subscribe-mode shift
     * that getView applies.
     */
    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Picks one of three layouts: padded with no data, padded with data, or a full list with a
     * logo row. Every result is then forced to the item size.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        if (emptyFlag) {
            // With no data, only the middle row (3) gets real content; the other six rows are
            // blank placeholders.
            if (data.size() == 0) {
                if (position == 3) {
                    convertView = mInflater.inflate(R.layout.program_wheel_item, null);
                    TextView nameText = (TextView) convertView.findViewById(R.id.program_item_title);
                    ImageView funImage = (ImageView) convertView.findViewById(R.id.program_item_image);
                    funImage.setVisibility(View.GONE);
                    // The message row has no time line or icon, and it carries the key listener so
                    // the remote still reaches the caller.
                    nameText.setText(mContext.getString(R.string.epg_no));
                    nameText.setFocusable(true);
                    nameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                ((TextView) v).setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            } else {
                                ((TextView) v).setEllipsize(null);
                            }
                        }
                    });

                    LinearLayout.LayoutParams nameTextPa = (LinearLayout.LayoutParams) nameText.getLayoutParams();
                    nameTextPa.width = (int) (380 * (AliliveApplication.screenWidth / 1920f));
                    nameTextPa.bottomMargin = (int) (20 * (AliliveApplication.screenHeight / 1080f));
                    nameText.setLayoutParams(nameTextPa);
                    nameText.setOnKeyListener(mKeyListener);
                    View line = convertView.findViewById(R.id.program_item_line);
                    nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (AliliveApplication.frontSize * 23));
                    line.setVisibility(View.GONE);
                } else {
                    // Blank RelativeLayouts fill the padding slots so the wheel keeps seven evenly
                    // sized rows.
                    convertView = new RelativeLayout(mContext);
                }
            } else {

                // Rows from emptyStartPos to emptyEndPos inclusive map one-to-one onto data; the
                // remaining rows are padding.
                if (position >= emptyStartPos && position <= emptyEndPos) {
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.program_wheel_item, null);

                    }
                    // Removes the padding offset, e.g. row 3 with a start of 2 reads data index 1.
                    BackItem item = data.get(position - emptyStartPos);

                    TextView timeText = (TextView) convertView.findViewById(R.id.program_item_time);
                    TextView nameText = (TextView) convertView.findViewById(R.id.program_item_title);
                    ImageView funImage = (ImageView) convertView.findViewById(R.id.program_item_image);

                    RelativeLayout.LayoutParams imagePa = (RelativeLayout.LayoutParams) funImage.getLayoutParams();
                    imagePa.width = (int) (62 * (AliliveApplication.screenWidth / 1920f));
                    imagePa.height = (int) (62 * (AliliveApplication.screenHeight / 1080f));
                    imagePa.rightMargin = (int) (20 * (AliliveApplication.screenWidth / 1920f));
                    funImage.setLayoutParams(imagePa);
                    Log.e("position", position + "-" + getTime(item.startTime) + "-" + data.size() + "-"
                            + item.startTime.toString());
                    // Labelled by data index as in the unpadded rows below.
                    int index = position - emptyStartPos;
                    // Labels follow the same index rules as the full-list rows. In subscribe mode
                    // with 5 items and yesterdaySize 2, indices 3 and 4 get "tomorrow"; otherwise
                    // indices at or above yesterdaySize get "yesterday". In this branch the raw
                    // startTime is shown.
                    if (isSubcribe ? index >= data.size() - yesterdaySize : index >= yesterdaySize) {
                        timeText.setText(mContext.getString(isSubcribe ? R.string.tomorrow : R.string.yesterday) + "  " + item.startTime);
                    } else {
                        timeText.setText(mContext.getString(R.string.today) + "  " + item.startTime);
                    }
                    nameText.setOnKeyListener(mKeyListener);
                    nameText.setText(item.title);
                    nameText.setFocusable(true);
                    nameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                ((TextView) v).setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            } else {
                                ((TextView) v).setEllipsize(null);
                            }
                        }
                    });
                    LinearLayout.LayoutParams nameTextPa = (LinearLayout.LayoutParams) nameText.getLayoutParams();
                    nameTextPa.width = (int) (300 * (AliliveApplication.screenWidth / 1920f));
                    nameText.setLayoutParams(nameTextPa);
                    // Both tags hold the data index, so the key listener can find the item
                    // whichever view fires the event.
                    nameText.setTag(position - emptyStartPos);
                    nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (AliliveApplication.frontSize * 25));
                    timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (AliliveApplication.frontSize * 15));

                    convertView.setTag(position - emptyStartPos);

                    // A touch or click is passed on as a synthetic DPAD_CENTER key-down, so it
                    // takes the same path as the remote's OK key.
                    nameText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
                            mKeyListener.onKey(v, KeyEvent.KEYCODE_DPAD_CENTER, event);
                        }
                    });
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
                            mKeyListener.onKey(v, KeyEvent.KEYCODE_DPAD_CENTER, event);
                        }
                    });
                } else {
                    convertView = new RelativeLayout(mContext);
                }
            }

        } else {

            TextView nameText;
            // In subscribe mode, row 0 is the "back" entry and every programme row moves down by
            // one.
            if (isSubcribe && position == 0) {
                convertView = mInflater.inflate(R.layout.program_wheel_logo_item, null);
                nameText = (TextView) convertView.findViewById(R.id.program_logo_item_title);
                ImageView funImage = (ImageView) convertView.findViewById(R.id.program_logo_item_image);
                RelativeLayout.LayoutParams imagePa = (RelativeLayout.LayoutParams) funImage.getLayoutParams();
                imagePa.width = (int) (83 * (AliliveApplication.screenWidth / 1920f));
                imagePa.height = (int) (83 * (AliliveApplication.screenHeight / 1080f));
                funImage.setLayoutParams(imagePa);
                funImage.setImageResource(R.drawable.back_logo);
                nameText.setText(mContext.getString(R.string.back));
                nameText.setFocusable(true);

                nameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            ((TextView) v).setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        } else {
                            ((TextView) v).setEllipsize(null);
                        }
                    }
                });
                nameText.setOnKeyListener(mKeyListener);
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (AliliveApplication.frontSize * 25));

                // -1 marks a logo row, letting the key listener tell it apart from any real data
                // index.
                nameText.setTag(-1);
                convertView.setTag(-1);
            } else if (!isSubcribe && position == data.size()) {
                convertView = mInflater.inflate(R.layout.program_wheel_logo_item, null);
                nameText = (TextView) convertView.findViewById(R.id.program_logo_item_title);
                ImageView funImage = (ImageView) convertView.findViewById(R.id.program_logo_item_image);
                RelativeLayout.LayoutParams imagePa = (RelativeLayout.LayoutParams) funImage.getLayoutParams();
                imagePa.width = (int) (83 * (AliliveApplication.screenWidth / 1920f));
                imagePa.height = (int) (83 * (AliliveApplication.screenHeight / 1080f));
                funImage.setLayoutParams(imagePa);
                funImage.setImageResource(R.drawable.subcribe_logo);
                nameText.setText(mContext.getString(R.string.subcribe));
                nameText.setFocusable(true);
                nameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            ((TextView) v).setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        } else {
                            ((TextView) v).setEllipsize(null);
                        }
                    }
                });
                nameText.setOnKeyListener(mKeyListener);
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (AliliveApplication.frontSize * 25));

                nameText.setTag(-1);
                convertView.setTag(-1);
            } else {
                // Programme rows are always freshly inflated, because a recycled view could be a
                // logo layout with different children.
                convertView = mInflater.inflate(R.layout.program_wheel_item, null);

                TextView timeText = (TextView) convertView.findViewById(R.id.program_item_time);
                nameText = (TextView) convertView.findViewById(R.id.program_item_title);
                ImageView funImage = (ImageView) convertView.findViewById(R.id.program_item_image);
                BackItem item;
                if (isSubcribe) {
                    // Undoes the one-row shift caused by the back row, so position now indexes
                    // data and is reused for the tags below.
                    --position;
                    item = data.get(position);
                    // Rows before the last yesterdaySize items are "today", e.g. with 10 items and
                    // yesterdaySize 3, indices 0–6 are today and 7–9 tomorrow. Subscribe rows show
                    // the raw startTime.
                    if (position < data.size() - yesterdaySize) {
                        timeText.setText(mContext.getString(R.string.today) + "  "
                                + (isSubcribe ? item.startTime : getTime(item.startTime)));
                    } else {
                        timeText.setText(mContext.getString(R.string.tomorrow) + "  " + (isSubcribe ? item.startTime : getTime(item.startTime)));
                    }
                    // The hover icon marks items whose own isSubcribe flag is set.
                    funImage.setImageResource(item.isSubcribe ? R.drawable.subscribe_icon_hover
                            : R.drawable.subscribe_icon);
                } else {
                    item = data.get(position);
                    // The first yesterdaySize items are "today" and the rest are "yesterday", with
                    // the time cut to HH:MM by getTime.
                    if (position < yesterdaySize) {
                        timeText.setText(mContext.getString(R.string.today) + "  "
                                + (isSubcribe ? item.startTime : getTime(item.startTime)));
                    } else {
                        timeText.setText(mContext.getString(R.string.yesterday) + "  " + (isSubcribe ? item.startTime : getTime(item.startTime)));
                    }
                    funImage.setImageResource(R.drawable.back_icon);
                }
               
                RelativeLayout.LayoutParams imagePa = (RelativeLayout.LayoutParams) funImage.getLayoutParams();
                imagePa.width = (int) (62 * (AliliveApplication.screenWidth / 1920f));
                imagePa.height = (int) (62 * (AliliveApplication.screenHeight / 1080f));
                imagePa.rightMargin = (int) (20 * (AliliveApplication.screenWidth / 1920f));
                funImage.setLayoutParams(imagePa);

                nameText.setOnKeyListener(mKeyListener);
                nameText.setText(item.title);
                nameText.setFocusable(true);

                nameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            ((TextView) v).setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        } else {
                            ((TextView) v).setEllipsize(null);
                        }
                    }
                });
                LinearLayout.LayoutParams nameTextPa = (LinearLayout.LayoutParams) nameText.getLayoutParams();
                nameTextPa.width = (int) (300 * (AliliveApplication.screenWidth / 1920f));
                nameText.setLayoutParams(nameTextPa);
                // After the decrement in subscribe mode, both tags hold the data index, not the
                // row position.
                nameText.setTag(position);
                convertView.setTag(position);
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (AliliveApplication.frontSize * 25));
                timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (AliliveApplication.frontSize * 15));
            }
        
            // Attached after the branch, so logo rows and programme rows forward clicks in the
            // same way.
            nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
                    mKeyListener.onKey(v, KeyEvent.KEYCODE_DPAD_CENTER, event);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
                    mKeyListener.onKey(v, KeyEvent.KEYCODE_DPAD_CENTER, event);
                }
            });
        }
        // Every row, including blank padding, gets the same fixed size, which keeps the wheel's
        // row spacing uniform.
        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        convertView.setLayoutParams(pa);
        return convertView;
    }

    @Override
    public void clear() {
        data.clear();
    }

    /**
     * Accepts only a 12-character value and reads characters 8–9 as hours and 10–11 as minutes, so
     * a value ending in 0930 gives "09:30". Null or any other length gives "".
     */
    public String getTime(String t) {
        String s = "";
        if (t != null && t.length() == 12) {
            String hour = t.substring(8, 10);
            String min = t.substring(10, 12);

            s = hour + ":" + min;
        }
        return s;
    }

}

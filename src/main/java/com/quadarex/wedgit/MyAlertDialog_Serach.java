/*
 * Shows a channel-number search dialog: an on-screen keypad in a GridView builds a code in a text
 * field, and a focus frame slides over whichever key is selected. Pressing the search key fetches
 * a Channel on a background thread and posts the outcome to this dialog's Handler, which writes a
 * status line. If a channel was found, the Handler opens a play confirmation. On confirm, the
 * channel goes to the Handler given by the caller, and both dialogs close. Every size and margin
 * is scaled from a 1920x1080 design onto the current screen size held by AliliveApplication.
 */
package com.quadarex.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarex.api.SearchSelfXmlPullParser;
import com.quadarex.bean.Channel;
import com.quadarex.proxy.Utils;
import com.quadarex.util.AliliveApplication;
import com.quadarex.util.Constant;

import evdetor.com.R;

/**
 * 按频道号搜索的Dialog
 *
 */
public class MyAlertDialog_Serach extends Dialog {
    /**
     * 上下文
     */
    private Context context;

    /**
     * 搜索的结果
     */
    TextView serchResultText;

    /**
     * Focus frame drawn over the keypad; it is moved only by animations started from the selection
     * listener, never by changing its layout.
     */
    View hoverImage;
    float deviationX;
    float deviationY;

    /**
     * Message codes from the search thread to the handler: RESULT1 means no channel was found, and
     * RESULT2 carries the found Channel in Message.obj.
     */
    final int RESULT1 = 0;
    final int RESULT2 = 1;

    GridView mGridView;

    /**
     * Caller's Handler; it receives Constant.PLAY_SERCH_CHANNEL with the chosen Channel when the
     * user confirms playback.
     */
    Handler fatherHandler;

    public MyAlertDialog_Serach(Context context, int theme, Handler h) {
        super(context, theme);
        this.context = context;
        fatherHandler = h;
    }

    public MyAlertDialog_Serach(Context context, Handler h) {
        // Uses the R.style.dialog theme by default.
        this(context, R.style.dialog, h);
    }

    TextView showText;
    /**
     * Key labels in grid order, loaded in onCreate; index 7 acts as delete, index 11 as search,
     * and every other label is appended to the typed code.
     */
    String[] padContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_serach);

        RelativeLayout bg = (RelativeLayout) findViewById(R.id.dialog_serach_bg);
        bg.setBackgroundDrawable(new BitmapDrawable(getContext()
                .getResources(), Utils.readBitMap(context,
                R.drawable.app_bg)));

        padContent = context.getResources().getStringArray(R.array.keypad);

        hoverImage = findViewById(R.id.dialog_serach_hover);
        showText = (TextView) findViewById(R.id.dialog_serach_text);
        RelativeLayout.LayoutParams showTextPa = (RelativeLayout.LayoutParams) showText
                .getLayoutParams();
        // Design pixels are scaled by screen ratio and truncated to int, e.g. on a 1280-wide
        // screen the width is 1280 / 1920 * 895 = 596.67, giving 596.
        showTextPa.width = (int) (AliliveApplication.screenWidth / 1920f * 895f);
        showTextPa.height = (int) (AliliveApplication.screenHeight / 1080f * 101f);
        showTextPa.topMargin = (int) (AliliveApplication.screenHeight / 1080f * 174f);
        showText.setLayoutParams(showTextPa);
        showText.setPadding(
                (int) (AliliveApplication.screenWidth / 1920f * 50f), 0, 0, 0);
        showText.setHint(R.string.keypad_title);

        showText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                AliliveApplication.frontSize * 27);

        mGridView = (GridView) findViewById(R.id.dialog_serach_gridview);
        mGridView.setVerticalSpacing((int) (AliliveApplication.screenHeight / 1080f * 12f));
        // Column count is a third of the key count, so the keypad has three rows; with 12 labels
        // this gives 4 columns.
        mGridView.setNumColumns(padContent.length / 3);
        mGridView.setAdapter(new MyGridAdapter());
        RelativeLayout.LayoutParams mGridViewPa = (RelativeLayout.LayoutParams) mGridView
                .getLayoutParams();
        mGridViewPa.width = (int) (AliliveApplication.screenWidth / 1920f * 584f);
        mGridViewPa.bottomMargin = (int) (AliliveApplication.screenHeight / 1080f * 80f);
        mGridView.setLayoutParams(mGridViewPa);

        RelativeLayout.LayoutParams hoverPa = (RelativeLayout.LayoutParams) hoverImage
                .getLayoutParams();
        hoverPa.width = (int) (AliliveApplication.screenWidth / 1920f * 171f);
        hoverPa.height = (int) (AliliveApplication.screenHeight / 1080f * 151f);
        hoverPa.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 651f);
        hoverPa.bottomMargin = (int) (AliliveApplication.screenHeight / 1080f * 321f);
        hoverImage.setLayoutParams(hoverPa);

        AdapterView.OnItemSelectedListener mSelectedListener = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {
                // 焦点框移动到选中的按键
                if (view != null) {
                    // On the first selection the frame starts from its own layout position and
                    // shifts by the key's x/y offset inside the grid.
                    if (previousView == null) {

                        TranslateAnimation ani = new TranslateAnimation(
                                0.0f, view.getX(), 0.0f,
                                view.getY());
                        // fillAfter keeps the frame drawn where the animation ends, because a
                        // TranslateAnimation moves only the drawing and not the view's layout.
                        ani.setFillAfter(true);
                        ani.setDuration(200);
                        hoverImage.startAnimation(ani);

                    } else {
                        // Later selections animate from the previous key's offset to the new one,
                        // so the frame glides between keys.
                        TranslateAnimation ani = new TranslateAnimation(
                                previousView.getX(), view.getX(),
                                previousView.getY(), view.getY());
                        ani.setFillAfter(true);
                        ani.setDuration(200);
                        hoverImage.startAnimation(ani);
                    }

                }
                // Stored even when the view is null, so the next selection after that starts again
                // from the frame's layout position.
                previousView = view;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        mGridView.setOnItemSelectedListener(mSelectedListener);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Any key press clears the previous search status.
                if (!serchResultText.getText().equals("")) {
                    serchResultText.setText("");
                }
                // Concatenating with an empty string turns the CharSequence into a String so
                // substring can be used.
                String text = "" + showText.getText();
                // Delete key: drops the last character, and does nothing when the code is empty.
                if (position == 7) {
                    // 删除最后一位
                    if (text.length() >= 1) {
                        text = text.substring(0, text.length() - 1);
                        showText.setText(text);
                    }
                } else if (position == 11) {
                    // 搜索
                    serchResultText.setText(context.getString(R.string.searching));
                    // The lookup runs off the UI thread; its only output is a message to the
                    // handler.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // The code is read from showText when the thread runs, not when the
                            // key was pressed.
                            Channel channel = SearchSelfXmlPullParser
                                    .getSearchChannel(
                                            "http://www.video.example/vip/get_playbill.php?code="
                                                    + showText.getText(), context);
                            if (channel == null) {
                                handler.sendEmptyMessage(RESULT1);
                            } else {
                                Message m = handler.obtainMessage(RESULT2);
                                m.obj = channel;
                                handler.sendMessage(m);
                            }
                        }
                    }).start();
                } else {
                    // Any other key appends its label to the typed code.
                    showText.setText("" + text + padContent[position]);
                }
            }
        });

        LinearLayout linear = (LinearLayout) findViewById(R.id.dialog_serach_linear);
        RelativeLayout.LayoutParams linearPa = (RelativeLayout.LayoutParams) linear
                .getLayoutParams();
        linearPa.width = (int) (AliliveApplication.screenWidth / 1920f * 800f);
        linearPa.height = (int) (AliliveApplication.screenHeight / 1080f * 150f);
        linear.setLayoutParams(linearPa);

        TextView hotText = (TextView) findViewById(R.id.dialog_serach_recommend_title);
        hotText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                AliliveApplication.frontSize * 27);
        RelativeLayout.LayoutParams hotTextPa = (RelativeLayout.LayoutParams) hotText
                .getLayoutParams();
        hotTextPa.topMargin = (int) (AliliveApplication.screenHeight / 1080f * 100f);
        hotTextPa.rightMargin = (int) (AliliveApplication.screenWidth / 1920f * 50f);
        hotText.setLayoutParams(hotTextPa);

        TextView recommendText1 = (TextView) findViewById(R.id.dialog_serach_recommend1);
        TextView recommendText2 = (TextView) findViewById(R.id.dialog_serach_recommend2);
        TextView recommendText3 = (TextView) findViewById(R.id.dialog_serach_recommend3);
        // Assigned only here, near the end of onCreate; the click listener above uses it only when
        // a key is pressed, which happens after onCreate has returned.
        serchResultText = (TextView) findViewById(R.id.dialog_serach_result);

        // The three recommendation labels are fixed strings and are not wired to any action.
        recommendText1.setText("00001");
        recommendText2.setText("00002");
        recommendText3.setText("00003");

        recommendText1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                AliliveApplication.frontSize * 27);
        recommendText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                AliliveApplication.frontSize * 27);
        recommendText3.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                AliliveApplication.frontSize * 27);
        serchResultText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                AliliveApplication.frontSize * 27);
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs this dialog, so
     * handleMessage runs there and can update views.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // A null lookup result shows the number-not-found text; RESULT2 shows the search-done
            // text and then asks whether to play.
            if (msg.what == RESULT1) {
                serchResultText.setText(context
                        .getString(R.string.number_no_exits));
            } else if (msg.what == RESULT2) {
                serchResultText.setText(context.getString(R.string.search_over));

                final Channel ch = (Channel) msg.obj;

                // The confirmation's negative button only closes itself, leaving the search dialog
                // open for another try.
                MyAlertDialog.Builder netBuilder = new MyAlertDialog.Builder(
                        context, true);
                netBuilder
                        .setTitle(context.getString(R.string.play_or_not))
                        .setNegativeButton(
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();

                                    }
                                })
                        .setPositiveButton(
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int which) {

                                        // Confirming forwards the Channel to the caller's handler
                                        // first, then closes the confirmation and the search
                                        // dialog.
                                        Message m = fatherHandler
                                                .obtainMessage(Constant.PLAY_SERCH_CHANNEL);
                                        m.obj = ch;
                                        fatherHandler.sendMessage(m);
                                        dialog.dismiss();
                                        MyAlertDialog_Serach.this
                                                .dismiss();
                                    }
                                });
                Dialog dialog = netBuilder.create();
                dialog.show();
                // The window is resized after show(), scaled from 600x350 design pixels.
                ViewGroup.LayoutParams lp1 = dialog
                        .getWindow().getAttributes();
                lp1.width = (int) (AliliveApplication.screenWidth / 1920f * 600f);
                lp1.height = (int) (AliliveApplication.screenHeight / 1080f * 350f);
                dialog.getWindow().setAttributes(
                        (WindowManager.LayoutParams) lp1);

            }
        };
    };

    /**
     * Key view from the last selection event; it is the start point of the next frame animation.
     */
    View previousView;

    /**
     * Supplies one TextView per keypad label.
     */
    private class MyGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return padContent.length;
        }

        @Override
        public Object getItem(int position) {
            return padContent[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New views get their background and cell size once; text and size are set on every
            // call because a reused view may now stand for a different key.
            if (convertView == null) {
                convertView = new TextView(context);
                convertView.setBackgroundResource(R.drawable.keypad_normal);
                AbsListView.LayoutParams pa = new AbsListView.LayoutParams(
                        (int) (AliliveApplication.screenWidth / 1920f * 137f),
                        (int) (AliliveApplication.screenHeight / 1080f * 117f));
                convertView.setLayoutParams(pa);
            }
            TextView t = (TextView) convertView;
            t.setText(padContent[position]);
            t.setTextColor(Color.WHITE);
            t.setGravity(Gravity.CENTER);
            // The delete and search keys use a smaller font (29 against 35) than the character
            // keys.
            if (position == 7 || position == 11) {
                t.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        AliliveApplication.frontSize * 29);
            } else {
                t.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        AliliveApplication.frontSize * 35);
            }
            return convertView;
        }

    }

}

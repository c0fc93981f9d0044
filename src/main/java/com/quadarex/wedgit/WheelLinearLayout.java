/*
 * Shows an adapter's items as a vertical column that grows on demand and animates scrolling with a
 * Scroller. Binding adds the first SHOWNUMBER+1 item views, and nowMax tracks the highest child
 * index added so far. Each downward move may append the next item, moves focus to the child at
 * currentPos, and starts a scroll that computeScroll turns into scrollTo calls frame by frame.
 * setCurrentPos and reset zero the scroller's final Y, so the next scroll starts from offset zero.
 */
package com.quadarex.wedgit;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Vertical layout that adds the adapter's item views a few at a time and
 * scrolls smoothly to the focused item.
 */
public class WheelLinearLayout extends LinearLayout {

    private AdapterForLinearLayout adapter;

    private View.OnClickListener listener;

    private Scroller scroller;

    private int currentPos = 0;

    /**
     * With the value 7, SHOWNUMBER/2 is 3 in integer division, and the first bind adds 8 views.
     */
    private static int SHOWNUMBER = 7;
    private int nowMax = 0;
    /**
     * Position recorded by the last smoothScrollBy step; smoothScrollByZIBO copies it back into
     * currentPos.
     */
    private int nums = 0;
    public WheelLinearLayout(Context context) {
        super(context);
        scroller = new Scroller(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public WheelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public int getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(int currentPos) {
        scroller.setFinalY(0);
        this.currentPos = currentPos;
        View reqView = getChildAt(currentPos);
        if (reqView != null) {
            reqView.requestFocus();
        }
    }

    public AdapterForLinearLayout getAdapter() {
        return adapter;
    }


    /**
     * Registering the observer before notifyDataSetChanged makes that call run onChanged, which
     * binds the views at once.
     */
    public void setAdapter(AdapterForLinearLayout adapter1) {
        adapter = adapter1;
        adapter1.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                bindLinearLayout();
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
                invalidate();
            }
        });
        adapter1.notifyDataSetChanged();
    }

    public void reset() {
        scroller.setFinalY(0);
    }

    /**
     * Old children are removed at once, but new ones are added in a posted Runnable, on the looper
     * of the calling thread, after the current message ends. Item views must be ViewGroups or the
     * cast throws ClassCastException. With count 20, items 0 to 7 are added and nowMax is 7; with
     * count 5, items 0 to 4 are added and nowMax is 4. With count 0, nothing is added and nowMax
     * is not changed.
     */
    public void bindLinearLayout() {
            this.removeAllViews();
            Handler handler = new Handler();
            handler.post(new Runnable() {
                public void run() {

                    int count = adapter.getCount();

                if (count > SHOWNUMBER+1 ) {
                    for (int i = 0; i < SHOWNUMBER+1; ++i) {
                        View itemView = adapter.getView(i,null,null);
                        ((ViewGroup) itemView).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                        WheelLinearLayout.this.addView(itemView, i);
                        nowMax = SHOWNUMBER;
                    }
                    }else{
                         for (int i=0;i<count;++i){
                             View itemView = adapter.getView(i, null, null);
                             ((ViewGroup) itemView).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                             WheelLinearLayout.this.addView(itemView, i);
                             nowMax = count-1;
                         }
                }
                }
            });
    }

    /**
     * A positive dy moves focus down one item and any other dy moves it up one; dy is also the
     * pixel distance scrolled, added to the previous target.
     */
    public void smoothScrollBy(int dx, int dy) {
        if (dy > 0) {
            if (currentPos == nowMax) return;
            // When the adapter's emptyFlag is set, its emptyStartPos and emptyEndPos bound the
            // range of focus.
            if(adapter.emptyFlag && currentPos >= adapter.emptyEndPos) return;
            // Keeps loaded items ahead of focus: with nowMax 7, stepping down from position 3
            // appends item 8, and from position 4 it appends item 9.
            if ( currentPos== nowMax-1-SHOWNUMBER/2 && nowMax < adapter.getCount()-1 ) {

                View itemView = adapter.getView(++nowMax,null,null);
                Log.e("if", nowMax+"");
                ((ViewGroup) itemView).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                this.addView(itemView,nowMax);
            }
            currentPos = currentPos + 1;
            nums = currentPos;

        } else {
            if(currentPos==0 ) return;
            if(adapter.emptyFlag && currentPos <= adapter.emptyStartPos) return;
            currentPos = currentPos - 1;
            nums = currentPos;

        }
        Log.e("currentPos1",currentPos+"");
            View reqView = getChildAt(currentPos);
            reqView.requestFocus();
            // Starting from the final rather than the current offset lets a new step that begins
            // mid-animation add onto the target of the one before.
            scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy, 600);
            invalidate();

    }

    public void smoothScrollByZIBO(int dx, int dy ,int dian) {
        if (dy > 0) {

            if (currentPos == nowMax) return;
            if(adapter.emptyFlag && currentPos >= adapter.emptyEndPos) return;
             if ( currentPos== nowMax-1-SHOWNUMBER/2 && nowMax < adapter.getCount()-1 ) {
                 int control =0;
               // Adds every remaining item. For example, with count 20 and nowMax 7, it adds items
               // 8 to 19.
               for ( control =0;nowMax<adapter.getCount()-1;++control){
                    // The pre-increment makes nowMax both the adapter position and the child index
                    // of the new view.
                    View itemView = adapter.getView(++nowMax,null,null);
                 ((ViewGroup) itemView).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                  this.addView(itemView,nowMax);
               }
            }
            currentPos=nums;
        } else {
            if(currentPos==0 ) return;
            if(adapter.emptyFlag && currentPos <= adapter.emptyStartPos) return;
            currentPos=nums;
        }
        Log.e("currentPos",currentPos+"");
           View reqView = getChildAt(currentPos);
            reqView.requestFocus();
            scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy, 600);
            invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the 600 ms animation ends, which stops the
        // postInvalidate loop.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

}

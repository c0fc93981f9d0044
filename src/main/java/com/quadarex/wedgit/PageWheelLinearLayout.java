/*
 * Shows at most SHOWNUMBER (5) adapter items as a vertical window and moves focus through them,
 * sliding the window along the adapter when focus reaches the middle row. currentPos is the
 * focused child index and nowMax is the adapter index of the last shown item; bindLinearLayout
 * fills the window from item 0, and smoothScrollBy updates both values. A Scroller holds the
 * scroll target, which computeScroll plays back frame by frame.
 */
package com.quadarex.wedgit;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class PageWheelLinearLayout extends LinearLayout {
	private Scroller scroller;
	private int currentPos = 0;
	private int nowMax = 0;
	private AdapterForPageLinearLayout adapter;
	private static int SHOWNUMBER = 5;

	public PageWheelLinearLayout(Context context) {
		super(context);
		scroller = new Scroller(context);
		setOrientation(VERTICAL);
	}
	public int getCurrentPos() {
		return currentPos;
	}
	public void setCurrentPos(int currentPos) {
		// Clearing the scroller's final Y makes the next startScroll begin from offset 0.
		scroller.setFinalY(0);
		this.currentPos = currentPos;
		View view=getChildAt(currentPos);
		if (view!=null) {
			view.requestFocus();
		}
	}
	
	public AdapterForPageLinearLayout getAdapter() {
		return adapter;
	}

	public void setAdapter(AdapterForPageLinearLayout newAdapter) {
		adapter = newAdapter;
		// Every data change rebuilds the window through bindLinearLayout; the notify call below
		// triggers the first bind.
		adapter.registerDataSetObserver(new DataSetObserver() {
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
		adapter.notifyDataSetChanged();
	}

	public void reset(){
		scroller.setFinalY(0);
	}
	
	public PageWheelLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		setOrientation(VERTICAL);
	}
	
	public void bindLinearLayout() {
		removeAllViews();
		// Needs a Looper on the calling thread. Children are added on a later pass of it, so
		// getChildAt right after this call returns null. Each pass starts from no children, so
		// two binds in a row still show each item once.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				removeAllViews();
				int count = adapter.getCount();
				// With more than SHOWNUMBER items, only the first 5 are shown and nowMax is 4.
				if(count>SHOWNUMBER){
					for (int i = 0; i < SHOWNUMBER; i++) {// 展示前几
						View v = adapter.getView(i, null, null);
						addView(v, i);
						nowMax=SHOWNUMBER-1;
					}
				}else{
					for (int i = 0; i < count; i++) {// 展示前几
						View v = adapter.getView(i, null, null);
						addView(v, i);
						nowMax=count-1;
					}
				}
				
			}
		});
	}

	/**
	 * 滚动，仅方向不同
	 */
	public void smoothScrollBy(int dx, int dy) {
		if (dy > 0) {// 向下
			// Stops when the last adapter item is already shown and focus is on the last child or
			// on child nowMax.
			if (nowMax == adapter.getCount()-1
					&& ((currentPos == SHOWNUMBER-1) || (currentPos == nowMax))) {
				return;
			}
			// With 10 items and focus on child 0, two downward calls move focus to child 2. The
			// third finds 2 == 4/2, drops child 0, appends item 5 at the bottom and sets nowMax to
			// 5, leaving focus on child 2, which is now item 3.
			if (currentPos==nowMax/2) {
				if (adapter.getCount()>(nowMax+1)) {
					removeViewAt(0);
					View v = adapter.getView(++nowMax, null, null);
					addView(v, SHOWNUMBER-1);
					// Starting dy before the current final Y makes the scroll end where it already
					// was, so the rows appear to slide by dy while the net offset stays the same.
					scroller.startScroll(scroller.getFinalX(), scroller.getFinalY()-dy, dx, dy, 1000);
				}else {
					currentPos++;
					scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy, 1000);
				}
			}else {
				currentPos++;
				scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy, 1000);	
			}
		} else {// 向上
			if (currentPos == 0) {
				return;
			}
			if (currentPos==nowMax/2) {
				// Slides back only when items exist before the window, that is when nowMax is past
				// 4; item nowMax-5 is the one just above the first shown item.
				if (nowMax>SHOWNUMBER-1) {
					removeViewAt(SHOWNUMBER-1);
					View v = adapter.getView(nowMax-SHOWNUMBER, null, null);
					addView(v, 0);
					nowMax--;
					scroller.startScroll(scroller.getFinalX(), scroller.getFinalY()-dy, dx, dy, 1000);
				}else {
					currentPos--;
					scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy, 1000);
				}
			}else {
				currentPos--;
				scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy, 1000);
			}
		}
		// Before bindLinearLayout has added the children there is no child to focus.
		View child = getChildAt(currentPos);
		if (child != null) {
			child.requestFocus();
		}
		invalidate();
	}
	/**
	 * 平滑移动
	 */
	@Override
	public void computeScroll() {
		// While the Scroller is still running, this jumps to its current position and requests
		// another frame; once it finishes, nothing moves.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

}

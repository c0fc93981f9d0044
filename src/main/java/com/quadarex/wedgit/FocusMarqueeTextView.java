/*
 * A single-line, centered TextView with an endless marquee that runs only while the view is
 * selected; setFocus switches selection, so scrolling follows the caller rather than real focus.
 */
package com.quadarex.wedgit;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * MarqueeTextView，通过setFocus控制是否滚动显示
 */
public class FocusMarqueeTextView extends TextView{
	private static final int MARQUEE_FOREVER = -1;	//设置跑马灯次数
	
	/**
	 * 不做初始化的构造
	 */
	public FocusMarqueeTextView(Context context){
		// This constructor skips init, so a view built in code gets none of the marquee setup.
		super(context);
	}
	
	/**
	 * 布局中使用的构造
	 */
	public FocusMarqueeTextView(Context context, AttributeSet attrs){
		super(context, attrs);
		
		init();
	}
	
	/**
	 * 带有styleable的构造
	 */
	public FocusMarqueeTextView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		
		init();
	}
	
	/**
	 * 设置居中、单行、跑马灯效果，默认不滚动
	 */
	protected void init(){
		setGravity(Gravity.CENTER);	//设置居中显示
		setSingleLine(true);	//均为单行显示
		setEllipsize(TextUtils.TruncateAt.MARQUEE);	//设置跑马灯效果
		setMarqueeRepeatLimit(MARQUEE_FOREVER);	//用来设置跑马灯次数
		setSelected(false);	//默认不需要滚动
	}
	
	/**
	 * 设置焦点是否为跑马灯滚动展示
	 * 原理就是当设置selected后，ellipsize才生效
	 */
	public void setFocus(boolean focus){
		setSelected(focus);
	}
}

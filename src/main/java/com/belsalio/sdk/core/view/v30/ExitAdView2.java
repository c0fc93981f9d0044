/*
 * Lays out eight rounded-corner image slots in two rows of four and loads ad images into them.
 * initView stacks two equal-weight horizontal rows and calls initItem, which fills each row with
 * four equal-weight cells and puts one Fresco SimpleDraweeView in each. setData maps ad position i
 * to image slot i, using the source of that position's first media entry.
 */
package com.belsalio.sdk.core.view.v30;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belsalio.sdk.core.base.AdPos;

import java.util.ArrayList;
import java.util.List;

public class ExitAdView2 extends LinearLayout {
	
	/**
	 * Holds the eight cells in order: indices 0 to 3 are in the top row and 4 to 7 in the bottom
	 * row, the same order as imageList.
	 */
	private ArrayList<LinearLayout> array;
	private ArrayList<SimpleDraweeView> imageList ;
	
	public ExitAdView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public ExitAdView2(Context context) {
		super(context);
		initView(context);
	}
	
	/**
	 * 初始化view
	 * @param context
	 */
	private void initView(Context context) {
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(layoutParams);
		setOrientation(VERTICAL);
		
		LinearLayout linearLayout1 = new LinearLayout(context);
		LinearLayout linearLayout2 = new LinearLayout(context);
		// Weight 1.0 on height in this vertical layout splits the space evenly between the two
		// rows; one params object serves both.
		LayoutParams itmelayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 
				LayoutParams.WRAP_CONTENT ,1.0f);
		linearLayout1.setLayoutParams(itmelayoutParams);
		linearLayout2.setLayoutParams(itmelayoutParams);
		
		linearLayout1.setBackgroundColor(Color.RED);
		linearLayout2.setBackgroundColor(Color.GREEN);
		
		linearLayout1.setOrientation(HORIZONTAL);
		linearLayout2.setOrientation(HORIZONTAL);
		addView(linearLayout1);
		addView(linearLayout2);
		
		initItem(context,linearLayout1,linearLayout2);
	}
	
	/**
	 * 初始化item
	 * @param linearLayout2 
	 * @param linearLayout1 
	 * @param context 
	 */
	private void initItem(Context context, LinearLayout linearLayout1, LinearLayout linearLayout2) {
		array = new ArrayList<LinearLayout>();
		for(int i = 0;i<8;i++){
			// For example i = 5 goes to the bottom row and turns yellow. Cells 1, 3, 4 and 6 get
			// no background, so their row's red or green shows through.
			if(i>3){
				LinearLayout Layout = new LinearLayout(context);
				LayoutParams Params =new LayoutParams(LayoutParams.WRAP_CONTENT, 
						LayoutParams.MATCH_PARENT, 1.0f);
				Layout.setLayoutParams(Params);
				array.add(Layout);
				linearLayout2.addView(Layout);
				if(i==5){
					Layout.setBackgroundColor(Color.YELLOW);
				}else if(i==7){
					Layout.setBackgroundColor(Color.WHITE);
				}
			}else{
				LinearLayout Layout = new LinearLayout(context);
				LayoutParams Params =new LayoutParams(LayoutParams.WRAP_CONTENT, 
						LayoutParams.MATCH_PARENT, 1.0f);
				Layout.setLayoutParams(Params);
				array.add(Layout);
				linearLayout1.addView(Layout);
				if(i == 0){
					Layout.setBackgroundColor(Color.YELLOW);
				}else if(i==2){
					Layout.setBackgroundColor(Color.WHITE);
				}
			}
		}
		
		imageList = new ArrayList<SimpleDraweeView>();
        // All eight views share one corner radius of 13.4 px, but each gets its own hierarchy with
        // a 500 ms fade.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(13.4f);
		for(LinearLayout linearLayout : array){
			SimpleDraweeView imageView = new SimpleDraweeView(context);
			LayoutParams imag_params = new LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(imag_params);
			GenericDraweeHierarchy hierarchy2 = new GenericDraweeHierarchyBuilder(getResources())
            .setFadeDuration(500)
            .setRoundingParams(roundingParams)
            .build();
			imageView.setHierarchy(hierarchy2);
			//设置缩放类型为 “FIT_XY”
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			linearLayout.addView(imageView);
			imageList.add(imageView);
		}
	}
	
	public void setData(List<AdPos> adInfos){
		for(int i = 0 ; i <adInfos.size() ; i++){
			// TextUtils.isEmpty skips null and empty sources, leaving that slot unchanged. An
			// AdPos with an empty media list makes get(0) throw, and a ninth AdPos with a source
			// fails at imageList.get(8).
			if(!TextUtils.isEmpty(adInfos.get(i).mediaInfoList.get(0).getSource())){
				SimpleDraweeView view = imageList.get(i);
				view.setImageURI(Uri.parse(adInfos.get(i).mediaInfoList.get(0).getSource()));
			}
		}
	}
}

/*
 * Builds and lays out a media ad inside a RelativeLayout supplied by the caller. The ad can have a
 * main picture, one inner element made of text, an image or both, and an on-screen countdown.
 * showMediaAd fills mOutLayout with the main image and mInnerLayout with the inner element, then
 * addViewToContainer attaches one or both according to mediapos. showTimerText adds the countdown
 * label and drives it either by wall clock or, on a plan, by playback position through
 * PlanHandler. hideMediaView and hideAll empty the layouts so that a later showMediaAd is not
 * refused.
 */
package com.mirono.adsdk.core.v140.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.adsdk.core.AdType;
import com.mirono.adsdk.core.model.InnerMedia;
import com.mirono.adsdk.core.model.MediaInfo;
import com.mirono.adsdk.core.util.Lg;
import com.mirono.adsdk.core.v140.MironoAdController;
import com.mirono.adsdk.core.v140.helper.PlanHandler.PlanAction;
import com.mirono.adsdk.core.v140.util.ImageLoader;
import com.mirono.adsdk.core.v140.util.ImageLoader.OnLoadListener;

public class MediaWithInnerAdHolder {
	
	private Context mContext = null;
	/**
	 * The parent is owned by the caller, and the alignment rules on the timer and on the inner
	 * layout only take effect because it is a RelativeLayout.
	 */
	private RelativeLayout mContainer = null;
	
	/**
	 * Holds the main image; for mediapos 10 to 13 it also becomes the parent of mInnerLayout.
	 */
	private LinearLayout mOutLayout=null;
	private LinearLayout mInnerLayout = null;
	/**
	 * Shared by both countdown modes; showTimerText adds it to the container and hideAll detaches
	 * it.
	 */
	private TextView mTimerText=null;
	/** The running countdown; a countdown that is no longer this one stops at its next tick. */
	private Runnable mDownCount=null;
	
	private ImageView mMainView = null;
	private TextView mInnerText = null;
	private ImageView mInnerImage = null;
	
	public MediaWithInnerAdHolder(Context context,RelativeLayout container) {
		mContext = context;
		mContainer = container;
		initViews();
	}

	private void initViews() {
		mOutLayout = new LinearLayout(mContext);
		mOutLayout.setGravity(Gravity.CENTER);
		mInnerLayout = new LinearLayout(mContext);
		mInnerLayout.setGravity(Gravity.CENTER);
		
		mMainView = new ImageView(mContext);
		// The main image follows the container's sizing. It wraps its content only when the
		// container wraps in both dimensions. Otherwise, including when the container has no
		// layout params yet, it fills the container and FIT_XY stretches the picture to that size.
		LayoutParams containerLp = mContainer.getLayoutParams();
		RelativeLayout.LayoutParams lp = null;
		if(null!=containerLp&&containerLp.width==LayoutParams.WRAP_CONTENT&&containerLp.height==LayoutParams.WRAP_CONTENT){
		    lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		}else{
		    lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		}
		mMainView.setLayoutParams(lp);
		mMainView.setScaleType(ScaleType.FIT_XY);
		
		mInnerText = new TextView(mContext);
		mInnerText.setTextSize(35);
		mInnerText.setBackgroundColor(Color.TRANSPARENT);
        mInnerText.setTextColor(Color.WHITE);
        ViewGroup.LayoutParams textParams = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    	mInnerText.setLayoutParams(textParams);
    	
    	mInnerImage = new ImageView(mContext);
    	LayoutParams innerImageParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    	mInnerImage.setLayoutParams(innerImageParams);
    	mInnerImage.setScaleType(ScaleType.FIT_XY);
    	
    	// The countdown label sits in the container's top-right corner and stays invisible with
    	// empty text until showTimerText runs.
    	mTimerText=new TextView(mContext);
    	RelativeLayout.LayoutParams timerParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    	timerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	timerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    	mTimerText.setBackgroundColor(Color.TRANSPARENT);
    	mTimerText.setTextColor(Color.WHITE);
    	mTimerText.setTextSize(25);
    	mTimerText.setLayoutParams(timerParams);
    	mTimerText.setText("");
    	mTimerText.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Checks children rather than attachment, because addViewToContainer can leave filled layouts
	 * unattached; showMediaAd relies on this to refuse a second ad.
	 */
	public boolean isMediaVisible(){
		return mOutLayout.getChildCount()>0||mInnerLayout.getChildCount()>0;
	}
	
	public View getContainerView() {
		return mContainer;
	}
	
	/**
	 * Unlike hideMediaView, this also detaches the timer text and stops its countdown, so
	 * showTimerText can add it again afterwards.
	 */
	public void hideAll(){
		mDownCount=null;
		mContainer.removeAllViews();
		mOutLayout.removeAllViews();
		mInnerLayout.removeAllViews();
	}
	
	/**
	 * Leaves the timer label and its countdown in place, so a running countdown keeps ticking
	 * after the media is hidden.
	 */
	public void hideMediaView() {
		mOutLayout.removeAllViews();
		mInnerLayout.removeAllViews();
		mContainer.removeView(mOutLayout);
		mContainer.removeView(mInnerLayout);
	}
	
	/**
	 * HTML template for the remaining seconds; Html.fromHtml turns the font tag into a red number.
	 */
	private static final String TIMER_TEXT_FORMAT="广告剩余 <font color='red'>%d</font> 秒";
	
	/**
	 * The timer label can have only one parent, so calling this twice without hideAll in between
	 * makes addView throw IllegalStateException. onPlan chooses the playback-position countdown
	 * over the wall-clock one.
	 */
	public void showTimerText(final int second,final Runnable cancelAction,boolean onPlan){
		mContainer.addView(mTimerText);
		mTimerText.setVisibility(View.VISIBLE);
		if(onPlan){
			startDownCount_onPlayer(second,cancelAction);
		}else{
			startDownCount(second,cancelAction);
		}
	}
	
	/**
	 * Counts down by wall clock: the label shows second at once, then each 1000 ms tick decrements
	 * count and posts itself again. For second = 3 the label reads 3, 2, 1; on the third tick
	 * count reaches 0, the text is cleared and cancelAction runs, with no further post.
	 */
	private void startDownCount(final int second,final Runnable cancelAction){
		this.mTimerText.setText(Html.fromHtml(String.format(TIMER_TEXT_FORMAT,second)));
		this.mTimerText.postDelayed(mDownCount = new Runnable() {
			private int count = second;
			public void run() {
				// A stale chain ends here instead of by removing its posted callback.
				if(mDownCount!=this){
					return;
				}
				count--;
				if(count<=0&&cancelAction!=null){
					MediaWithInnerAdHolder.this.mTimerText.setText("");
					cancelAction.run();
				}else{
					MediaWithInnerAdHolder.this.mTimerText.setText(Html.fromHtml(String.format(TIMER_TEXT_FORMAT,count)));
					MediaWithInnerAdHolder.this.mTimerText.postDelayed(this, 1000);
				}
			}
		}, 1000);
	}
	
	/**
	 * Derives the remaining time from the playback position rather than counting ticks, so it
	 * freezes when playback pauses and follows a seek. Each check is a PlanAction that fires once
	 * 900 ms of playback has passed, and PlanHandler polls it every 300 ms.
	 */
	private void startDownCount_onPlayer(final int second,final Runnable cancelAction){
		this.mTimerText.setText(Html.fromHtml(String.format(TIMER_TEXT_FORMAT,second)));
		PlanAction counter=new PlanAction(900, mDownCount = new Runnable() {
			public void run() {
				if(mDownCount!=this){
					return;
				}
				// The position is read as milliseconds. For second = 15 and a position of 6400 ms,
				// curPosition is 6 and the label reads 9.
				int curPosition=MironoAdController.getInstance().getPlayPrositionGetter().getPlayProsition()/1000;
				int leftSecond=second-curPosition;
				if(leftSecond<=0&&cancelAction!=null){
					MediaWithInnerAdHolder.this.mTimerText.setText("");
					cancelAction.run();
				}else{
					MediaWithInnerAdHolder.this.mTimerText.setText(Html.fromHtml(String.format(TIMER_TEXT_FORMAT,leftSecond)));
					// A new PlanAction records the current position as its start, so the next
					// check waits another 900 ms of playback.
					PlanAction counter1=new PlanAction(900, this);
					PlanHandler.getInstance().delayAction(counter1);
				}
			}
		});
		PlanHandler.getInstance().delayAction(counter);
	}

	/**
	 * Refuses any type other than picture or video, and refuses while either layout still has
	 * children. Only a picture gets a main image, so a video ad shows just its inner element, and
	 * only the first entry of the inner media list is used. mediapos stays -1 without inner media;
	 * addViewToContainer ignores it unless both views exist.
	 */
	public void showMediaAd(MediaInfo mediaInfo,OnLoadListener listener) {	
		Lg.d("MediaWithInnerAdHolder/showMediaAd/" + mediaInfo.toString());
		
		if (!AdType.MEDIA_PIC.equals(mediaInfo.type)&&!AdType.MEDIA_VIDEO.equals(mediaInfo.type)) {
			Lg.e("this MediaInfo isn't pic ad/type/" + mediaInfo.type + "/ show canceled !");
			return;
		}
		
		if(isMediaVisible()){
			Lg.e("MediaWithInnerAdHolder/showMediaAd/the container is not empty, show canceled !");
			return;
		}
		
		int mediapos=-1;
		if(AdType.MEDIA_PIC.equals(mediaInfo.type)&&mediaInfo.source!=null&&mediaInfo.source.trim().length()>0){
			addOutView(mediaInfo,listener);
		}
		if(mediaInfo.innerPos!=null&&mediaInfo.innerPos.innerMediaList!=null&&mediaInfo.innerPos.innerMediaList.size()>0){
			InnerMedia innerMedia=mediaInfo.innerPos.innerMediaList.get(0);
			addInnerView(innerMedia);
			mediapos = Integer.parseInt(innerMedia.mediapos);
		}
		addViewToContainer(mediapos);
	}
	
	/**
	 * When both views are present, mediapos 1-9 overlays the inner layout on the main image,
	 * because it is added second and so is drawn on top. Values 10-13 place it above, left of,
	 * right of or below the main image. Any other value attaches nothing, but both layouts keep
	 * their children, so isMediaVisible stays true until the next hide.
	 */
	private void addViewToContainer(int mediapos) {
		boolean hasMainView=mOutLayout.getChildCount()>0?true:false;
		boolean hasInnerView=mInnerLayout.getChildCount()>0?true:false;
		if(hasMainView&&!hasInnerView){
			mContainer.addView(mOutLayout);
		}else if(!hasMainView&&hasInnerView){
			mContainer.addView(mInnerLayout);
		}else if(hasMainView&&hasInnerView&&mediapos>0){
			// Overlay: the out layout fills the container, and the inner layout keeps the
			// RelativeLayout rules that addInnerView chose for this mediapos.
			if(mediapos<10){
				ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
				mOutLayout.setLayoutParams(lp);
				mContainer.addView(mOutLayout);
				mContainer.addView(mInnerLayout);
			}else if(mediapos==10){
				ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				mOutLayout.setLayoutParams(lp);
				mOutLayout.setOrientation(LinearLayout.VERTICAL);
				// Index 0 puts the inner layout first in the out layout's order, whereas the plain
				// addView used for 12 and 13 appends it after the image.
				mOutLayout.addView(mInnerLayout,0);
				mContainer.addView(mOutLayout);
			}else if(mediapos==11){
				ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				mOutLayout.setLayoutParams(lp);
				mOutLayout.setOrientation(LinearLayout.HORIZONTAL);
				mOutLayout.addView(mInnerLayout,0);
				mContainer.addView(mOutLayout);
			}else if(mediapos==12){
				ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				mOutLayout.setLayoutParams(lp);
				mOutLayout.setOrientation(LinearLayout.HORIZONTAL);
				mOutLayout.addView(mInnerLayout);
				mContainer.addView(mOutLayout);
			}else if(mediapos==13){
				ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				mOutLayout.setLayoutParams(lp);
				mOutLayout.setOrientation(LinearLayout.VERTICAL);
				mOutLayout.addView(mInnerLayout);
				mContainer.addView(mOutLayout);
			}
		}
	}
	
	private void addOutView(MediaInfo mediaInfo,OnLoadListener listener){
		// Clearing to a transparent drawable first keeps the previous picture from showing while
		// the new one loads; the caller's listener receives the load outcome.
		mMainView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
		mOutLayout.addView(mMainView);
		ImageLoader.loadImage(mMainView, mediaInfo.source.trim(), listener);
	}
	
	private void addInnerView(InnerMedia innerMedia){
		// showInnerImage runs before the layout is cleared and already starts the image load, so
		// showImage means a load was started, not that it succeeded.
		boolean showText = innerMedia.content!=null&&innerMedia.content.trim().length()>0?true:false;
		boolean showImage = showInnerImage(innerMedia);
		mInnerLayout.removeAllViews();
		// mediapos must be numeric or parseInt throws NumberFormatException; every value up to 9,
		// zero and negatives included, gets RelativeLayout params.
		int mediapos=Integer.parseInt(innerMedia.mediapos);
		ViewGroup.LayoutParams lp = null;
		if(mediapos<=9){
			lp = genRelativeLayoutParamsBy_mediapos(mediapos);
		}else{
			lp = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		}
		mInnerLayout.setLayoutParams(lp);
		if(showText&&!showImage){
			// text only: no image load will fill in the text, so set it here
			showInnerText(innerMedia);
			mInnerText.setVisibility(View.VISIBLE);
			mInnerLayout.addView(mInnerText);
		}else if(!showText&&showImage){
			mInnerLayout.addView(mInnerImage);
		}else if(showText&showImage){
			// txtpos places the text relative to the image: 10 above, 11 left, 12 right, 13 below.
			// Any other value leaves the inner layout empty, so addViewToContainer treats the
			// inner element as absent.
			int txtpos=Integer.parseInt(innerMedia.txtpos);
			if(txtpos==10){
				mInnerLayout.setOrientation(LinearLayout.VERTICAL);
				mInnerLayout.addView(mInnerText);
				mInnerLayout.addView(mInnerImage);
			}else if(txtpos==11){
				mInnerLayout.setOrientation(LinearLayout.HORIZONTAL);
				mInnerLayout.addView(mInnerText);
				mInnerLayout.addView(mInnerImage);
			}else if(txtpos==12){
				mInnerLayout.setOrientation(LinearLayout.HORIZONTAL);
				mInnerLayout.addView(mInnerImage);
				mInnerLayout.addView(mInnerText);
			}else if(txtpos==13){
				mInnerLayout.setOrientation(LinearLayout.VERTICAL);
				mInnerLayout.addView(mInnerImage);
				mInnerLayout.addView(mInnerText);
			}
		}
	}
	
	/**
	 * A blank content keeps whatever text the view already held.
	 */
	private void showInnerText(InnerMedia innerMedia) {
		if(innerMedia.content!=null&&innerMedia.content.trim().length()>0){
            String text = innerMedia.content.trim();
            mInnerText.setText(text);
        }
	}
	
	/**
	 * Returns true whenever a non-blank source starts a load, whatever its outcome. width and
	 * height must parse as integers; when both are positive they set a fixed pixel size, otherwise
	 * the image wraps its content. The text is hidden now and revealed only on a successful load;
	 * on failure it stays invisible but still takes up layout space.
	 */
	private boolean showInnerImage(final InnerMedia innerMedia) {
		boolean result = false;
		if(innerMedia.innsersource!=null&&innerMedia.innsersource.trim().length()>0){
			String innsersource = innerMedia.innsersource.trim();
			int width= Integer.parseInt(innerMedia.width);
			int height=Integer.parseInt(innerMedia.height);
			// Edits in place the params object set in initViews.
			ViewGroup.LayoutParams lp = mInnerImage.getLayoutParams();
			if (width > 0 && height > 0) {
				lp.width = width;
				lp.height = height;
			}else{
				lp.width = LayoutParams.WRAP_CONTENT;
				lp.height = LayoutParams.WRAP_CONTENT;
			}
			mInnerText.setVisibility(View.INVISIBLE);
			mInnerImage.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
			// the text is only shown once the image has loaded
			ImageLoader.loadImage(mInnerImage,innsersource.trim(),new OnLoadListener() {
				public void onLoadSuccessed() {
					showInnerText(innerMedia);
					mInnerText.setVisibility(View.VISIBLE);
				}
				public void onLoadFailed() {
					
				}
			});
			result=true;
		}
		return result;
	}
	
	/**
	 * Values outside 1 to 9 add no rule, so the layout falls to RelativeLayout's default top-left
	 * position.
	 */
	private ViewGroup.LayoutParams genRelativeLayoutParamsBy_mediapos(
			int mediapos) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		switch (mediapos) {
		case 1:// top left corner
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			break;
		case 2:// top centre
	        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			break;
		case 3:// top right corner
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		case 4:// left border midpoint
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			break;
		case 5:// centre point
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			break;
		case 6:// right frame centerpoint
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			break;
		case 7:// lower left corner
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		case 8:// bottom center
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			break;
		case 9:// bottom right corner
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		}
		return lp;
	}

}

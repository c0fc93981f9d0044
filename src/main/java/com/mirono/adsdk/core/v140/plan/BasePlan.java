/*
 * Base for ad plans that place ads over a player's view container. The constructor finds or
 * creates a transparent full-size RelativeLayout tagged "ad_layout", and when it creates one it
 * builds the static AdViewHolder that the show and hide methods drive by media type. show() stamps
 * the time that report() and generateAdLog() later use to measure how long an ad was visible.
 * Subclasses set the current media info, which hideMediaAd() and report() read. Image load
 * failures reach the error listener as code 301.
 */
package com.mirono.adsdk.core.v140.plan;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mirono.adsdk.core.AdType;
import com.mirono.adsdk.core.event.AdLog;
import com.mirono.adsdk.core.event.AdReporter;
import com.mirono.adsdk.core.model.AdPos;
import com.mirono.adsdk.core.model.MediaInfo;
import com.mirono.adsdk.core.util.Lg;
import com.mirono.adsdk.core.v140.helper.AdViewHolder;
import com.mirono.adsdk.core.v140.helper.PlanHandler;
import com.mirono.adsdk.core.v140.util.ImageLoader;

public abstract class BasePlan {
	private static final String AD_LAYOUT = "ad_layout";
	
	public static int ERROR_WHAT_IMG_LOAD_FAILED=301;
	/**
	 * Static, so all plans share it; it is replaced only when a constructor creates a new layout,
	 * so a plan built over a container that already has the tagged layout uses the holder made
	 * most recently.
	 */
	private static AdViewHolder sAdViewHolder=null;

	protected Context mContext = null;
	public AdPos mAdPos=null;
	
	private RelativeLayout mLayout=null;
	private MediaInfo mCurrentShowMediaInfo=null;
	
	protected OnCompleteListener mOnCompleteListener=null;
	protected OnErrorListener mOnErrorListener=null;
	
	/**
	 * Initialised at construction, so durations are measured from creation until show() is first
	 * called.
	 */
	private long mShowTime=System.currentTimeMillis();//显示的时间 统计使用
	
	public BasePlan(AdPos adPos,
			final ViewGroup container) {
		mAdPos=adPos;
		mContext=container.getContext();
		// The tag lookup lets later plans on the same container reuse one layout instead of
		// stacking new ones.
		mLayout=(RelativeLayout) container.findViewWithTag(AD_LAYOUT);
		if (mLayout == null) {
			initAdViewContainer(container);
			
			sAdViewHolder = new AdViewHolder(mContext, mLayout);
		}
	}

	private void initAdViewContainer(final ViewGroup container) {
		mLayout= new RelativeLayout(container.getContext());
		mLayout.setTag(AD_LAYOUT);
		mLayout.setBackgroundColor(0);	// 透明
		final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

		// The layout is attached only when the handler runs this task, while the holder built in
		// the constructor already receives it beforehand.
		PlanHandler.getInstance().post(new Runnable() {

			@Override
			public void run() {

				container.addView(mLayout, layoutParams);
			}
		});
	}
	
	/**
	 * 统计用
	 */
	public void show(){
		mShowTime=System.currentTimeMillis();
	}
	
	/**
	 * 执行居间广告统计
	 * @param reportUrl
	 * @param rttype
	 * @param originalPosition
	 */
	public void report(String reportUrl,int rttype,int originalPosition){
		// rttype 1 reports a duration of 0, and rttype 2 sends the time since show(); e.g. show()
		// at 10 000 ms and report at 13 500 ms sends 3500. Any other value only logs a warning.
		if(rttype==1||rttype==2){
			long showTime=mShowTime;
			long showDuration=0;
			if(rttype==2){
				long hideTime=System.currentTimeMillis();
				showDuration=hideTime-showTime;
			}
			// Without a current media info there is nothing to report.
			MediaInfo mediaInfo=getCurrentShowMediaInfo();
			if(mediaInfo!=null){
				AdReporter.report(reportUrl, mediaInfo.reportvalue, rttype, originalPosition, showDuration);
			}
		}else{
			Lg.w("report rttype "+rttype+"is undefined...");
		}
	}
	
	/**
	 * 产生广告日志
	 * @param adType
	 * @param playerDuration
	 * @param arriveDuration
	 * @return
	 */
	public AdLog generateAdLog(int adType,int playerDuration,int arriveDuration){
		
		int showDuration=0;
		// Only adType 3 gets a duration, cast to int milliseconds; every other type logs 0.
		if(adType==3){
			//居间show->hide的时间差
			showDuration=(int) (System.currentTimeMillis()-mShowTime);
		}
		
		AdLog adLog=new AdLog(mAdPos.pos, adType, showDuration, 
				playerDuration,arriveDuration);
		return adLog;
	}
	
	
	public MediaInfo getCurrentShowMediaInfo() {
		return mCurrentShowMediaInfo;
	}
	
	protected void setCurrentShowMediaInfo(MediaInfo mediaInfo) {
		mCurrentShowMediaInfo=mediaInfo;
	}


	
	public void setOnCompleteListener(OnCompleteListener onCompleteListener){
		mOnCompleteListener=onCompleteListener;
	}
	
	public void setOnErrorListener(OnErrorListener onErrorListener){
		mOnErrorListener=onErrorListener;
	}
	
	public static AdViewHolder getAdViewHolder() {
		return sAdViewHolder;
	}

	/**
	 * Delegates to the shared holder, which stays null until some constructor has created a
	 * layout.
	 */
	public void showInteractionDialog(String url,Runnable finishAction){
		sAdViewHolder.showWebDialog(url, finishAction);
	}
	
 	/**
	 * 显示媒体广告（图片或web）
	 * 
	 * @param mediaInfo
	 * @return 是否显示了媒体广告
	 */
	protected boolean showMediaAd(MediaInfo mediaInfo) {
		// Returns true for picture and web types even when the picture branch shows nothing
		// because the position is not buffering or pause; it does not set the current media info,
		// so hideMediaAd() relies on subclasses calling setCurrentShowMediaInfo.
		boolean show = true;

		String type = mediaInfo.type;
		
		if (AdType.MEDIA_PIC.equals(type)) {
			// 缓冲和暂停中的图片广告
			showBufferingPauseImgAd(mediaInfo,null);
		}
		else if (AdType.MEDIA_WEB.equals(type)) {
			// WebView类广告
			sAdViewHolder.showWebView(mediaInfo.source);
		}

		else {
			show = false;
		}

		return show;
	}

	/**
	 * 隐藏媒体广告，如视频暂停时弹出的图片。
	 * 
	 * @return 是否隐藏了媒体广告
	 */
	protected boolean hideMediaAd() {
		boolean hide = true;
		// Hides by the type of the media last set as current; with none set nothing is hidden.
		MediaInfo mediaInfo = getCurrentShowMediaInfo();
		if (mediaInfo == null) {
			return false;
		}
		
		String type = mediaInfo.type;
		if (AdType.MEDIA_PIC.equals(type)) {
			// 隐藏暂停时的广告图
			sAdViewHolder.hideBufferPauseMediaAd();
		} else if (AdType.MEDIA_WEB.equals(type)) {
			// 隐藏暂停web广告
			sAdViewHolder.hideWebView();
		} else {
			hide = false;
		}
		
		return hide;
	}
	
	

	protected void showStartMediaWithInnerAd(MediaInfo mediaInfo) {

		sAdViewHolder.showStartMediaInfo(mediaInfo,null);
	}
	
	protected void doComplete(){
		// The listener is cleared after the call, so repeated doComplete() calls notify only once
		// until a new listener is set.
		if(mOnCompleteListener!=null){
			mOnCompleteListener.onComplete();	
			mOnCompleteListener=null;
		}
	}
	
	
	/**
	 * 缓冲和暂停中的图片广告，仅对704、706广告位生效
	 * @param mediaInfo
	 * @param imgLoadListener
	 */
	
	protected void showBufferingPauseImgAd(MediaInfo mediaInfo,final ImageLoader.OnLoadListener imgLoadListener){
		// For any position other than buffering or pause, nothing is loaded and neither listener
		// is called back.
		if (AdType.AD_BUFFERING.equals(mAdPos.pos)||AdType.AD_PAUSE.equals(mAdPos.pos)) {
			
			// The wrapper forwards success to the caller's listener; on failure it notifies the
			// plan's error listener with 301 first, then the caller's.
			sAdViewHolder.showBufferPauseMediaAd(mediaInfo,new ImageLoader.OnLoadListener() {
				
				@Override
				public void onLoadSuccessed() {
					if(imgLoadListener!=null){
						imgLoadListener.onLoadSuccessed();
					}
				}
				
				@Override
				public void onLoadFailed() {
					if(mOnErrorListener!=null){
						mOnErrorListener.onError(ERROR_WHAT_IMG_LOAD_FAILED);
					}
					if(imgLoadListener!=null){
						imgLoadListener.onLoadFailed();
					}
					
				}
			});
		}
	}
	/**
	 * @param mediaInfo
	 * @return 是否显示了场景广告
	 */
	protected boolean showSceneAd(MediaInfo mediaInfo) {

		// Stays false for web and unknown types; for pictures the holder's return value decides.
		boolean showScene = false;
		if (AdType.MEDIA_PIC.equals(mediaInfo.type)) {

			showScene = sAdViewHolder.showSceneMediaAd(mediaInfo,new ImageLoader.OnLoadListener() {
				
				@Override
				public void onLoadSuccessed() {
					
				}
				
				@Override
				public void onLoadFailed() {
					if(mOnErrorListener!=null){
						mOnErrorListener.onError(ERROR_WHAT_IMG_LOAD_FAILED);
					}
				}
			});

		} else if (AdType.MEDIA_WEB.equals(mediaInfo.type)) {
			Lg.w("web scene ad is not support now !");
		}
		
		return showScene;
	}

	
	public interface OnCompleteListener{
		void onComplete();
	}
	
	public interface OnErrorListener{
		/**
		 * what carries a code such as ERROR_WHAT_IMG_LOAD_FAILED (301).
		 */
		void onError(int what);
	}

}

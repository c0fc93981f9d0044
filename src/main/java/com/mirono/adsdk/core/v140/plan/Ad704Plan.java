/*
 * Runs an AdType.AD_BUFFERING slot with a picture: show displays the first media item and, once
 * its image load ends, starts a timer over its length with mHideTask, which completes the plan,
 * hides the ad, clears the current media and sets mFinished.
 */
package com.mirono.adsdk.core.v140.plan;

import android.view.ViewGroup;

import com.mirono.adsdk.core.AdType;
import com.mirono.adsdk.core.model.AdPos;
import com.mirono.adsdk.core.model.MediaInfo;
import com.mirono.adsdk.core.util.Lg;
import com.mirono.adsdk.core.v140.util.ImageLoader;

public class Ad704Plan extends BasePlan {

	/**
	 * Runs when the buffer timer ends. mFinished is set only here.
	 */
	private Runnable mHideTask = new Runnable() {

		@Override
		public void run() {
			Lg.d("Ad704Plan/mHideTask/doComplete.。。。。。。");
			doComplete();
			getAdViewHolder().hideBufferPauseMediaAd();
			setCurrentShowMediaInfo(null);
			mFinished = true;
		}
	};

	private boolean mFinished = false;

	public Ad704Plan(AdPos adpos, ViewGroup viewgroup) {
		super(adpos, viewgroup);
		String myType = AdType.AD_BUFFERING;
		if (!myType.equals(adpos.pos)) {
			throw new IllegalArgumentException("the Ad" + myType
					+ "Plan needs pos " + myType + ". not " + adpos.pos);
		}
	}

	public void show() {
		super.show();

		if (mAdPos.mediaInfoList == null || mAdPos.mediaInfoList.size() == 0) {
			return;
		}
		// Only the first media item is used, and only if its type is AdType.MEDIA_PIC; any other
		// type shows nothing.
		final MediaInfo media = mAdPos.mediaInfoList.get(0);
		if (AdType.MEDIA_PIC.equals(media.type)) {
			showBufferingPauseImgAd(media, new ImageLoader.OnLoadListener() {

				@Override
				public void onLoadSuccessed() {
					int delay = Integer.parseInt(media.length);
					getAdViewHolder().showBufferedAdTimerText(delay, mHideTask);
				}

				@Override
				public void onLoadFailed() {
					Lg.e("buffered ad image load failed !!!");
					// A failed load still starts the timer with the same hide task.
					onLoadSuccessed();
				}
			});
			setCurrentShowMediaInfo(media);
		}

	}
}

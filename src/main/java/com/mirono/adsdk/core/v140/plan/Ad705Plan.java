/*
 * Shows an AdType.AD_SCENE slot from its first media item: pictures go to the scene view, an image
 * load failure is reported to mOnErrorListener as ERROR_WHAT_IMG_LOAD_FAILED, and web media only
 * logs a warning.
 */
package com.mirono.adsdk.core.v140.plan;

import android.view.ViewGroup;

import com.mirono.adsdk.core.AdType;
import com.mirono.adsdk.core.model.AdPos;
import com.mirono.adsdk.core.model.MediaInfo;
import com.mirono.adsdk.core.util.Lg;
import com.mirono.adsdk.core.v140.util.ImageLoader;

public class Ad705Plan extends BasePlan {

	public Ad705Plan(AdPos adpos, ViewGroup viewgroup) {
		super(adpos, viewgroup);
		String myType = AdType.AD_SCENE;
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
		final MediaInfo media = mAdPos.mediaInfoList.get(0);
		if (AdType.MEDIA_PIC.equals(media.type)) {
			getAdViewHolder().showSceneMediaAd(media, new ImageLoader.OnLoadListener() {

				@Override
				public void onLoadSuccessed() {
					// do nothing
				}

				@Override
				public void onLoadFailed() {
					if (mOnErrorListener != null) {
						mOnErrorListener.onError(ERROR_WHAT_IMG_LOAD_FAILED);
					}
				}
			});
		} else if (AdType.MEDIA_WEB.equals(media.type)) {
			Lg.w("web scene ad is not support now !");
		}
		// This runs for every type of the first item, so a web or unknown type still becomes the
		// current media.
		setCurrentShowMediaInfo(media);

	}

	public void hide() {
		// hide removes the view before doComplete, unlike Ad706Plan.
		getAdViewHolder().hideSceneMediaAd();
		doComplete();
	}
}

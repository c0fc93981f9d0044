/*
 * Shows the first media item of an AdType.AD_PAUSE slot through the base class's showMediaAd; hide
 * calls doComplete before hideMediaAd.
 */
package com.mirono.adsdk.core.v140.plan;

import android.view.ViewGroup;

import com.mirono.adsdk.core.AdType;
import com.mirono.adsdk.core.model.AdPos;
import com.mirono.adsdk.core.model.MediaInfo;

public class Ad706Plan extends BasePlan {

	public Ad706Plan(AdPos adpos, ViewGroup viewgroup) {
		super(adpos, viewgroup);
		String myType = AdType.AD_PAUSE;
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
		// Any further media items are ignored; an empty or missing list shows nothing.
		final MediaInfo media = mAdPos.mediaInfoList.get(0);
		showMediaAd(media);
		setCurrentShowMediaInfo(media);
	}

	public void hide() {
		doComplete();
		hideMediaAd();
	}
}

package com.belsalio.sdk.core.base.interfaces;

import android.view.ViewGroup;

/** The caller's overlay above the video, and its seek and exit gates. */
public interface IAdPlayerUIController {
	/**
	 * The parent that ad views are drawn into, over the video.
	 */
	ViewGroup getAdView();

	void setCanSeek(boolean canSeek);

	void setCanExit(boolean canExit);

	/** The exit ad is over: the player may close. */
	void onExit();
}

package com.mirono.player.lib.core;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mirono.adsdk.core.MironoAdSDK;
import com.mirono.adsdk.core.event.AdLog;
import com.mirono.adsdk.core.interf.IAdUIController;

/**
 * The player's view: the back-end's video goes in it, and it is the overlay of the ad SDK, holding
 * the seek and stop gates the ads set.
 */
public class MironoMediaPlayer extends RelativeLayout implements IAdUIController {
	private boolean canSeek = true, canStop = true;

	public MironoMediaPlayer(Context context) {
		super(context);
	}

	public MironoMediaPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean canSeek() {
		return canSeek;
	}

	public boolean canStop() {
		return canStop;
	}

	@Override
	public ViewGroup getAdView() {
		return this;
	}

	@Override
	public void onPlay() {
	}

	@Override
	public void setIsSeek(boolean isSeek) {
		canSeek = isSeek;
	}

	@Override
	public void setIsPause(boolean isPause) {
	}

	@Override
	public void setIsStop(boolean isStop) {
		canStop = isStop;
	}

	@Override
	public void onAdLog(AdLog adLog) {
		Log.i("MironoMediaPlayer", String.valueOf(adLog));
	}

	@Override
	public void onSeek(int position) {
		MironoAdSDK.getInstance().getVoolAdOperationHandler().onSeek(position);
	}
}

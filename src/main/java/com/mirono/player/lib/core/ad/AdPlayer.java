package com.mirono.player.lib.core.ad;

import android.content.Context;

import com.mirono.adsdk.core.MironoAdSDK;
import com.mirono.adsdk.core.interf.IMironoAdEventListener;
import com.mirono.adsdk.core.interf.IMironoAdPlayer;
import com.mirono.player.lib.core.MironoMediaPlayer;
import com.mirono.player.lib.core.MironoMediaPlayerListener;
import com.mirono.player.lib.core.interfaces.IPlayer;

/**
 * A player back-end that plays the Mirono ad SDK's ads: it hands itself and its view to the SDK, and
 * each original* call of the SDK goes to the back-end's su_original* hook.
 */
@SuppressWarnings("unchecked")
public abstract class AdPlayer implements IMironoAdPlayer<MironoMediaPlayerListener> {
	protected IMironoAdEventListener mMironoAdEventListener;
	protected IPlayer.Status mCurrentStatus = IPlayer.Status.Idle;

	public void initPlayer(MironoMediaPlayer vmp, Context context, MironoMediaPlayerListener l) {
		MironoAdSDK.getInstance().init(context, this, vmp, l);
	}

	public void reset() {
		mCurrentStatus = IPlayer.Status.Idle;
	}

	public void release() {
		mCurrentStatus = IPlayer.Status.Idle;
		MironoAdSDK.getInstance().release();
	}

	public void recycle() {
	}

	public void setLooping(boolean looping) {
	}

	@Override
	public boolean isAutoPushCurrentPosition() {
		return false;
	}

	@Override
	public MironoMediaPlayerListener createMironoPlayerListener(IMironoAdEventListener adListener,
			MironoMediaPlayerListener appListener) {
		mMironoAdEventListener = adListener;
		return appListener;
	}

	@Override
	public void originalInit(Context context, MironoMediaPlayerListener listener) {
		su_originalInit(context, listener);
	}

	@Override
	public void originalPrepare(String url) {
		su_originalPrepare(url);
	}

	@Override
	public void originalStart() {
		su_originalStart();
	}

	@Override
	public void originalPause() {
		su_originalPause();
	}

	@Override
	public void originalSeek(int positionMillis) {
		su_originalSeek(positionMillis);
	}

	@Override
	public void originalStop() {
		su_originalStop();
	}

	@Override
	public int originalGetCurrentPosition() {
		return su_originalGetCurrentPosition();
	}

	@Override
	public int originalGetDuration() {
		return su_originalGetDuration();
	}

	protected abstract void su_originalInit(Context context, MironoMediaPlayerListener listener);

	protected abstract void su_originalPrepare(String url);

	protected abstract void su_originalStart();

	protected abstract void su_originalPause();

	protected abstract void su_originalSeek(int msec);

	protected abstract void su_originalStop();

	protected abstract int su_originalGetDuration();

	protected abstract int su_originalGetCurrentPosition();
}

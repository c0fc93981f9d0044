/*
 * Gives a wall-clock play position until a real video starts, then defers to the player-based
 * getter. reset must come first: it stores the start time as the first entry of mTimeSlotList.
 * Each recorded pause-to-restart gap is appended after it, so the position is now minus start
 * minus those gaps.
 */
package com.mirono.adsdk.core.v140.helper;

import com.mirono.adsdk.core.interf.IPlayPrositionGetter;
import com.mirono.adsdk.core.util.Lg;

import java.util.ArrayList;
import java.util.List;

public class PlayPrositionGetterBySystem implements IPlayPrositionGetter {

	private List<Long> mTimeSlotList = new ArrayList<Long>();
	private long mTempPauseTime = 0;

	private PlayPrositionGetterByPlayer mGetterByPlayer = null;
	private boolean mPlayingRealVideo = false;

	public PlayPrositionGetterBySystem(PlayPrositionGetterByPlayer getter) {
		mGetterByPlayer = getter;
	}

	public synchronized int getPlayProsition() {
		if (mPlayingRealVideo) {
			return mGetterByPlayer.getPlayProsition();
		} else {
			long now = System.currentTimeMillis();
			if (mTempPauseTime > 0) {
				// While paused, now is pinned to the pause time. With a reset at 1000 and a pause
				// from 4000 to 6000, the result at 7000 is 7000 - 1000 - 2000 = 4000, and at 5000,
				// during the pause, it is 3000.
				now -= (now - mTempPauseTime);
			}
			for (Long slot : mTimeSlotList) {
				now -= slot;
			}
			return (int) now;
		}
	}

	public synchronized void reset() {
		Lg.d("PlayPrositionGetterBySystem/reset/");
		mTimeSlotList.clear();
		mTimeSlotList.add(System.currentTimeMillis());
		mPlayingRealVideo = false;
	}

	public synchronized void onStartPlayRealVideo() {
		Lg.d("PlayPrositionGetterBySystem/onStartPlayRealVideo/");
		mPlayingRealVideo = true;
	}

	public synchronized void pause() {
		Lg.d("PlayPrositionGetterBySystem/pause/" + mPlayingRealVideo);
		if (!mPlayingRealVideo) {
			mTempPauseTime = System.currentTimeMillis();
		}
	}

	public synchronized void restart() {
		Lg.d("PlayPrositionGetterBySystem/restart/" + mPlayingRealVideo + "/"
				+ mTempPauseTime);
		if (!mPlayingRealVideo && mTempPauseTime>0) {
			mTimeSlotList.add(System.currentTimeMillis() - mTempPauseTime);
			mTempPauseTime = 0;
		}
	}

}

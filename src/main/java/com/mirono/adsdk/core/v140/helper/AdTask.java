/*
 * Polls the ad controller's playback position on a Timer background thread and reports it to the
 * controller each time the whole-second value changes. Call startPlaySchedule to begin and release
 * to stop.
 */
package com.mirono.adsdk.core.v140.helper;

import com.mirono.adsdk.core.v140.MironoAdController;

import java.util.Timer;
import java.util.TimerTask;

public class AdTask {
	private Timer mTimer = null;
	private MironoAdController mMironoAdController = null;

	public AdTask(MironoAdController mironoAdController) {
		this.mMironoAdController = mironoAdController;
	}

	public void startPlaySchedule() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		mTimer.schedule(new TickTimerTask(), 100, 1000l);
	}

	public void release() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	class TickTimerTask extends TimerTask {

		/**
		 * Starts at -1 so the first tick always reports, and each restart gets a fresh task.
		 */
		private int mPlayPositionSec = -1;

		@Override
		public void run() {

			int nPosition = mMironoAdController.getCurrentPosition();
			int nSec = nPosition / 1000;
			if (mPlayPositionSec != nSec) {
				mMironoAdController.onPositionChanged(nSec);
				mPlayPositionSec = nSec;
			}
		}
	}
}

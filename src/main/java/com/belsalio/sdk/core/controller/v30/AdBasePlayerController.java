package com.belsalio.sdk.core.controller.v30;

import com.belsalio.sdk.core.base.AdRegister;
import com.belsalio.sdk.core.base.interfaces.IAdPlayer;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerUIController;

/**
 * The player-ad controller the caller talks to: the EPG and live controllers show their ads and hand
 * each call on to the caller's player through this base.
 */
public abstract class AdBasePlayerController {
	protected IAdPlayer mAdPlayer;
	protected IAdPlayerUIController mAdPlayerUIController;
	protected AdRegister mAdRegister;

	/**
	 * This is package-private, so only create() wires a controller. All three fields are then set
	 * before any on* call.
	 */
	void attach(IAdPlayer player, IAdPlayerUIController ui, AdRegister register) {
		mAdPlayer = player;
		mAdPlayerUIController = ui;
		mAdRegister = register;
	}

	/**
	 * The base hooks only forward to the caller's player, so mAdPlayer must not be null.
	 */
	public void onPrepare(String url) {
		mAdPlayer.prepare(url);
	}

	public void onStart() {
		mAdPlayer.start();
	}

	public void onPause() {
		mAdPlayer.pause();
	}

	public void onStop() {
		mAdPlayer.stop();
	}

	public void onReset() {
	}

	public void onSeek(int ms) {
		mAdPlayer.seekTo(ms);
	}

	/**
	 * The base takes no keys, so the caller handles every key.
	 */
	public boolean onKeyDown(int keyCode) {
		return false;
	}

	/**
	 * The caller's task runs at once, on this thread. A null task is skipped.
	 */
	public void onCompletion(Runnable appTask) {
		if (appTask != null) {
			appTask.run();
		}
	}

	public int getCurrentPosition() {
		return mAdPlayer.getCurrentPosition();
	}

	public int getDuration() {
		return mAdPlayer.getDuration();
	}

	/** The EPG (1) or live (2) controller, as IAdController's play types say. */
	public static AdBasePlayerController create(int playType, IAdPlayer player, IAdPlayerUIController ui,
			AdRegister register) {
		// Every playType other than 2 gets the EPG controller, including 0 and unknown values.
		AdBasePlayerController c = playType == 2 ? new AdLivePlayerController() : new AdEpgPlayerController();
		c.attach(player, ui, register);
		return c;
	}
}

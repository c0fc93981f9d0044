package com.belsalio.sdk.core.base.interfaces;

/** The caller's player, which the player-ad controllers drive; positions in milliseconds. */
public interface IAdPlayer {
	void prepare(String url);

	void start();

	void pause();

	void stop();

	/**
	 * ms counts from the start of the media, on the same scale as getCurrentPosition.
	 */
	void seekTo(int ms);

	int getCurrentPosition();

	int getDuration();
}

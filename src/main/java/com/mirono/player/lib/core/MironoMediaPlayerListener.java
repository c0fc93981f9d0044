package com.mirono.player.lib.core;

/** The app's listener of a Mirono player. */
public interface MironoMediaPlayerListener {
	void onSeekComplete();

	void onBufferingUpdate(int percent);

	void onCompletion();

	boolean onError(int what, int extra);

	boolean onInfo(int what, int extra);

	void onPrepared();
}

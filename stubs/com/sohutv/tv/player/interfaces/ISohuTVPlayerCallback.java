/* Stand-in for Sohu's TV player SDK (outside code, no registry serves it): the player's callback. */
package com.sohutv.tv.player.interfaces;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

public interface ISohuTVPlayerCallback {
	void OnSeekCompleteListener();

	void onBufferingUpdate(MediaPlayer mp, int percent);

	void onCompletion(MediaPlayer mp);

	boolean onError(MediaPlayer mp, int what, int extra);

	boolean onInfo(MediaPlayer mp, int what, int extra);

	void onPrepared(MediaPlayer mp);

	void onVideoSizeChanged(MediaPlayer mp, int width, int height);

	void surfaceChanged(SurfaceHolder holder, int format, int width, int height);

	void surfaceCreated(SurfaceHolder holder);

	void surfaceDestroyed(SurfaceHolder holder);
}

/*
 * Stand-in for Baidu's CyberPlayer video view (outside code, no registry serves it): the called
 * members over Android's MediaPlayer; positions and durations are in seconds, as the callers expect.
 */
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class BVideoView extends SurfaceView implements SurfaceHolder.Callback {
	private MediaPlayer player;
	private boolean prepared;

	public BVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setVideoPath(String path) {
		stopPlayback();
		player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					prepared = true;
					mp.start();
				}
			});
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopPlayback() {
		if (player != null) {
			player.release();
			player = null;
		}
		prepared = false;
	}

	public void start() {
		if (prepared) {
			player.start();
		}
	}

	public void pause() {
		if (prepared) {
			player.pause();
		}
	}

	public boolean isPlaying() {
		return prepared && player.isPlaying();
	}

	public int getDuration() {
		return prepared ? player.getDuration() / 1000 : 0;
	}

	public int getCurrentPosition() {
		return prepared ? player.getCurrentPosition() / 1000 : 0;
	}

	public void seekTo(int seconds) {
		if (prepared) {
			player.seekTo(seconds * 1000);
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		if (player != null) {
			player.setDisplay(holder);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}

/*
 * Stops the VideoViewTV player on a background thread if its state is 3, then sends message 0x0110
 * to the given Handler. The loop runs exactly once, because flag is cleared on the first pass.
 * stopThread stops the player directly on the caller's thread, and IsRun tells whether start was
 * called.
 */
package com.quadarex.thread;

import android.os.Handler;

import com.quadarex.activity.VideoPlayerActivity;
import com.quadarex.wedgit.VideoViewTV;

public class stopMediaPlayer extends Thread {
	private String url_details;
	private VideoViewTV m_videoPlayer;
	private boolean m_bRun = false;
	private boolean m_bExit = false;
	@SuppressWarnings("unused")
	private VideoPlayerActivity m_videoWnd;
	private long ExcuteTime = 0;
	private final Handler han;
	public stopMediaPlayer(VideoPlayerActivity videoWnd,
			VideoViewTV videoPlayer,Handler h) {
		this.m_videoWnd = videoWnd;
		this.m_videoPlayer = videoPlayer;
		ExcuteTime = 0;
		han = h;
	}
	private boolean flag = true;
	public void setUrlData(String urlData) {
		url_details = urlData;
	}

	@Override
	public void run() {
		while (flag) {
				// 如果正在播放则先停止
				if (m_videoPlayer.toGetMediaPlayerState() == 3) {
					m_videoPlayer.toStopTvChannelMedia();
				}
				// Clearing flag ends the loop, so a second start would fail with the usual Thread
				// error rather than run again.
				flag = false;
				han.sendEmptyMessage(0x0110);
		}
	}


	@Override
	public void start() {
		super.start();
		m_bRun = true;
	}

	public void stopThread() {
		m_videoPlayer.toStopTvChannelMedia();
	}

	public boolean IsRun() {
		return m_bRun;
	}
}

/*
 * Polls a URL field in a tight loop and hands each new URL to the VideoViewTV player: stop it if
 * its state is 3, wait for resources, then start playback. Another thread posts requests through
 * setUrlData and ends the loop with stopThread. TimeOut reports whether a play request has been
 * running for more than three seconds.
 */
package com.quadarex.thread;

import com.quadarex.activity.VideoPlayerActivity;
import com.quadarex.wedgit.VideoViewTV;

public class PlayerThread extends Thread {
	private String url_details;
	private VideoViewTV m_videoPlayer;
	private boolean m_bRun = false;
	/**
	 * Volatile so the loop sees stopThread's write and exits.
	 */
	private volatile boolean m_bExit = false;
	@SuppressWarnings("unused")
	private VideoPlayerActivity m_videoWnd;
	private long ExcuteTime = 0;
	public PlayerThread(VideoPlayerActivity videoWnd,
			VideoViewTV videoPlayer) {
		this.m_videoWnd = videoWnd;
		this.m_videoPlayer = videoPlayer;
		ExcuteTime = 0;
	}

	public void setUrlData(String urlData) {
		url_details = urlData;
	}

	@Override
	public void run() {
		while (!m_bExit) {
			if (url_details == null || url_details.equals("")) {

			} else {
				// The field is cleared before playback so one URL is played once; a URL set during
				// playback is taken on the next pass.
				String url = url_details;
				url_details = null;
				ExcuteTime = System.currentTimeMillis();
				// 如果正在播放需要先停止，然后再开启
				if (m_videoPlayer.toGetMediaPlayerState() == 3) {
					m_videoPlayer.toStopTvChannelMedia();
				}
				m_videoPlayer.toWaitResource();
				m_videoPlayer.toPlayTvChannelMedia(url);
				ExcuteTime = 0;
			}
		}
	}

	/**
	 * ExcuteTime 0 means no request is in progress. Example: started at 10000, now 13500, elapsed
	 * 3500 > 3000, so it returns false.
	 */
	public boolean TimeOut(long now) {
		if (ExcuteTime == 0)
			return true;
		else if ((now - ExcuteTime) > 3 * 1000)
			return false;
		return true;
	}

	/**
	 * The flag is set after super.start, so IsRun tells whether start was called, not whether the
	 * loop is still going.
	 */
	@Override
	public void start() {
		super.start();
		m_bRun = true;
	}

	public void stopThread() {
		m_bExit = true;
		m_videoPlayer.toStopTvChannelMedia();
	}

	public boolean IsRun() {
		return m_bRun;
	}
}

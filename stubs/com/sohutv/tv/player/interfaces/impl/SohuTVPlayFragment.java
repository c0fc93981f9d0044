/*
 * Stand-in for Sohu's TV player fragment (outside code, no registry serves it): a support fragment
 * whose view is a SurfaceView; it plays the URL of its video parameter (a play answer's <play_url>, or
 * the URL itself) through Android's MediaPlayer and passes every player and surface event to the callback.
 */
package com.sohutv.tv.player.interfaces.impl;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.sohutv.tv.player.interfaces.ISohuTVPlayerCallback;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class SohuTVPlayFragment extends Fragment implements SurfaceHolder.Callback {
	private ISohuTVPlayerCallback callback;
	private MediaPlayer player;
	private SurfaceHolder holder;
	private boolean prepared;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		SurfaceView surface = new SurfaceView(inflater.getContext());
		surface.getHolder().addCallback(this);
		return surface;
	}

	public void setPlayerCallback(ISohuTVPlayerCallback callback) {
		this.callback = callback;
	}

	/** Plays the parameter's URL once it is prepared. */
	public void setVideoParam(String param) throws Exception {
		onRelease();
		player = new MediaPlayer();
		player.setOnPreparedListener(mp -> {
			prepared = true;
			callback.onPrepared(mp);
		});
		player.setOnCompletionListener(mp -> callback.onCompletion(mp));
		player.setOnErrorListener((mp, what, extra) -> callback.onError(mp, what, extra));
		player.setOnInfoListener((mp, what, extra) -> callback.onInfo(mp, what, extra));
		player.setOnSeekCompleteListener(mp -> callback.OnSeekCompleteListener());
		player.setOnBufferingUpdateListener((mp, percent) -> callback.onBufferingUpdate(mp, percent));
		player.setOnVideoSizeChangedListener((mp, w, h) -> callback.onVideoSizeChanged(mp, w, h));
		if (holder != null) {
			player.setDisplay(holder);
		}
		player.setDataSource(playUrl(param));
		player.prepareAsync();
	}

	private static String playUrl(String param) throws Exception {
		if (!param.trim().startsWith("<")) {
			return param.trim();
		}
		XmlPullParser xpp = Xml.newPullParser();
		xpp.setInput(new StringReader(param));
		for (int ev = xpp.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = xpp.next()) {
			if (ev == XmlPullParser.START_TAG && xpp.getName().equals("play_url")) {
				return xpp.nextText().trim();
			}
		}
		throw new IllegalArgumentException("no play_url in " + param);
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

	public void stop() {
		if (prepared) {
			player.stop();
			prepared = false;
		}
	}

	public void seekTo(int msec) {
		if (prepared) {
			player.seekTo(msec);
		}
	}

	public int getDuration() {
		return prepared ? player.getDuration() : 0;
	}

	public int getCurrentPosition() {
		return prepared ? player.getCurrentPosition() : 0;
	}

	public void onRelease() {
		if (player != null) {
			player.release();
			player = null;
		}
		prepared = false;
	}

	@Override
	public void surfaceCreated(SurfaceHolder h) {
		holder = h;
		if (player != null) {
			player.setDisplay(h);
		}
		if (callback != null) {
			callback.surfaceCreated(h);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
		if (callback != null) {
			callback.surfaceChanged(h, format, width, height);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder h) {
		holder = null;
		if (callback != null) {
			callback.surfaceDestroyed(h);
		}
	}
}

/*
 * Adapts a Sohu TV player fragment to the AdPlayer base by overriding its su_original hooks, so
 * that seek, stop, prepare, start, pause and the time queries go to the fragment. initPlayer
 * inflates a layout holding the fragment into the host view once, then finds the fragment through
 * the activity's support FragmentManager. su_originalInit attaches a SohuPlayerListener, which
 * passes the fragment's callbacks on to both the media listener and the ad event listener. Every
 * hook checks the fragment reference first, so before initPlayer or after release it does nothing
 * or returns 0.
 */
package com.mirono.player.lib.core.sohu;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.RelativeLayout;

import com.sohutv.tv.player.interfaces.ISohuTVPlayerCallback;
import com.sohutv.tv.player.interfaces.impl.SohuTVPlayFragment;
import com.mirono.adsdk.core.interf.IMironoAdEventListener;
import com.mirono.player.lib.core.MironoMediaPlayer;
import com.mirono.player.lib.core.MironoMediaPlayerListener;
import com.mirono.player.lib.core.ad.AdPlayer;
import com.mirono.player.lib.core.interfaces.IPlayer;
import com.mirono.tvutils.LogUtil;
import com.mirono.tvutils.MResource;

public class SohuPlayer extends AdPlayer {

	/**
	 * Fragment found in the inflated layout; it is null before initPlayer and after release.
	 */
	private SohuTVPlayFragment mPlayer = null;
	private FragmentManager mFragmentManager = null;
	/**
	 * Inflated once and kept across initPlayer calls.
	 */
	private View mLayout = null;
	/**
	 * Created in su_originalInit; su_originalPrepare reports a failed setVideoParam through it.
	 */
	private SohuPlayerListener mCallback = null;

	@Override
	public void initPlayer(MironoMediaPlayer vmp, Context context, MironoMediaPlayerListener l) {

		// The layout is added to vmp only on the first call, so calling initPlayer again does not
		// stack copies of it in the player view.
		if (mLayout == null) {

			LogUtil.d("SohuPlayer-->initPlayer-->mLayout == null");
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// The layout id is looked up by resource name at runtime through MResource.
			int layoutId = MResource.getIdByName(context, "layout", "cs_vooleplayer_sohu");
			LogUtil.d("SohuPlayer-->initPlayer-->layoutId-->" + layoutId);

			mLayout = layoutInflater.inflate(layoutId, null);

			vmp.addView(mLayout, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		} else {
			LogUtil.d("SohuPlayer-->initPlayer-->mLayout != null");
		}
		// Runs on every call, so a layout hidden elsewhere becomes visible again when the player
		// is reinitialised.
		mLayout.setVisibility(View.VISIBLE);

		// The context must be a FragmentActivity; any other Context throws ClassCastException
		// here.
		mFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();

		int playerId = MResource.getIdByName(context, "id", "play_fragment");
		LogUtil.d("SohuPlayer-->initPlayer-->playerId-->" + playerId);
		// If the layout has no fragment with this id, mPlayer stays null and all playback hooks
		// are skipped.
		mPlayer = (SohuTVPlayFragment) mFragmentManager.findFragmentById(playerId);
		// mPlayer is assigned before the base initialisation runs, so any hook reached from there
		// already sees the fragment.
		super.initPlayer(vmp, context, l);
	}

	@Override
	protected void su_originalSeek(int msec) {
		if (mPlayer != null) {

			LogUtil.d("SohuPlayer-->su_originalSeek");
			mPlayer.seekTo(msec);

		}

	}

	@Override
	protected void su_originalStop() {
		if (mPlayer != null) {

			LogUtil.d("SohuPlayer-->su_originalStop");
			mPlayer.stop();

		}
	}

	@Override
	protected void su_originalInit(Context context, MironoMediaPlayerListener listener) {
		if (mPlayer != null) {

			LogUtil.d("SohuPlayer-->su_originalInit");
			mCallback = new SohuPlayerListener(mMironoAdEventListener, listener);
			mPlayer.setPlayerCallback(mCallback);
		}

	}

	@Override
	protected void su_originalPrepare(String url) {

		if (mPlayer != null) {
			// A failure here reaches both listeners as a player error.
			try {

				LogUtil.d("SohuPlayer-->su_originalPrepare-->url-->" + url);
				mPlayer.setVideoParam(url);
			} catch (Exception e) {
				LogUtil.d("SohuPlayer-->su_originalPrepare-->exception-->" + e.toString());
				// The MediaPlayer argument is null because the listener's onError never reads it.
				mCallback.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}

		}

	}

	@Override
	protected void su_originalStart() {

		if (mPlayer != null) {

			LogUtil.d("SohuPlayer-->su_originalStart");
			mPlayer.start();

		}
	}

	@Override
	protected void su_originalPause() {

		if (mPlayer != null) {

			LogUtil.d("SohuPlayer-->su_originalPause");
			mPlayer.pause();

		}
	}

	@Override
	protected int su_originalGetDuration() {
		int time = 0;
		if (mPlayer != null) {

			time = mPlayer.getDuration();
			// The log line includes the inherited mCurrentStatus next to the duration the fragment
			// reports.
			LogUtil.d("SohuPlayer-->su_originalGetDuration-->status-->" + mCurrentStatus + "-->time-->" + time);
		}
		return time;

	}

	@Override
	protected int su_originalGetCurrentPosition() {
		return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
	}

	@Override
	public void reset() {
		LogUtil.d("SohuPlayer-->reset");
		if (mPlayer != null) {
			// reset releases the fragment's playback but keeps the reference, so the same fragment
			// can be prepared again.
			mPlayer.onRelease();
		}
		super.reset();
	}

	@Override
	public void release() {

		if (mPlayer != null) {
			LogUtil.d("SohuPlayer-->release");
			mPlayer.onRelease();
			// Dropping the reference makes every hook a no-op until initPlayer looks the fragment
			// up again.
			mPlayer = null;
		}
		super.release();

	}

	@Override
	public void recycle() {
		LogUtil.d("SohuPlayer-->recycle");
		// Unlike reset and release, recycle does not call the base class and keeps mPlayer,
		// dropping only the FragmentManager.
		if (mPlayer != null) {
			mPlayer.onRelease();
		}
		mFragmentManager = null;
	}

	@Override
	public void setLooping(boolean looping) {

		if (mPlayer != null) {
			// The looping flag is ignored; the player fragment is only marked as retained.
			mPlayer.setRetainInstance(true);
		}
	}

	/**
	 * An inner class, so it can set the outer mCurrentStatus. Its own mMironoAdEventListener
	 * shadows the outer field and keeps the value given at construction.
	 */
	public class SohuPlayerListener implements ISohuTVPlayerCallback {

		private MironoMediaPlayerListener mMironoMediaPlayerListener = null;
		private IMironoAdEventListener mMironoAdEventListener = null;

		/**
		 * The ad listener is captured here, so replacing the outer one has no effect on this
		 * callback until su_originalInit builds a new one.
		 */
		public SohuPlayerListener(IMironoAdEventListener adListener,
				MironoMediaPlayerListener adPlayerListener) {
			mMironoAdEventListener = adListener;
			mMironoMediaPlayerListener = adPlayerListener;
		}

		@Override
		public void OnSeekCompleteListener() {

			LogUtil.d("SohuPlayer-->onSeekComplete");

			if (mMironoMediaPlayerListener != null) {
				mMironoMediaPlayerListener.onSeekComplete();
			}

		}

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {

			LogUtil.d("SohuPlayer-->onBufferingUpdate-->percent-->" + percent);

			if (mMironoMediaPlayerListener != null) {
				mMironoMediaPlayerListener.onBufferingUpdate(percent);
			}

		}

		@Override
		public void onCompletion(MediaPlayer mp) {

			LogUtil.d("SohuPlayer-->onCompletion");

			// The app's completion is wrapped in a task and handed to the ad listener, which
			// decides when to run it; without an ad listener it runs at once.
			Runnable appTask = new Runnable() {
				@Override
				public void run() {
					if (mMironoMediaPlayerListener != null) {
						mMironoMediaPlayerListener.onCompletion();
					}
				}
			};

			if (mMironoAdEventListener != null) {
				mMironoAdEventListener.onCompletion(appTask);
			} else {
				appTask.run();
			}

		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {

			LogUtil.d("SohuPlayer-->onError-->what-->" + what + "-->extra-->" + extra);

			// The ad listener is told first. The return value comes from the media listener, or is
			// true when there is none, so the error counts as handled.
			if (mMironoAdEventListener != null) {
				mMironoAdEventListener.onError(what, extra);
			}
			return mMironoMediaPlayerListener != null ? mMironoMediaPlayerListener.onError(
					what, extra) : true;
		}

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {

			LogUtil.d("SohuPlayer-->onInfo-->what-->" + what + "-->extra-->" + extra);

			if (mMironoAdEventListener != null) {
				mMironoAdEventListener.onInfo(what, extra);
			}
			return mMironoMediaPlayerListener != null ? mMironoMediaPlayerListener.onInfo(what,
					extra) : true;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {

			LogUtil.d("SohuPlayer-->onPrepared");

			// The status is set before dispatch, so it reads Prepared even while the ad listener
			// is still holding back the app's onPrepared.
			mCurrentStatus = IPlayer.Status.Prepared;

			Runnable appTask = new Runnable() {
				@Override
				public void run() {
					if (mMironoMediaPlayerListener != null) {
						mMironoMediaPlayerListener.onPrepared();
					}
				}
			};

			if (mMironoAdEventListener != null) {
				mMironoAdEventListener.onPrepared(appTask);
			} else {
				appTask.run();
			}

		}

		/**
		 * This and the surface callbacks below only log; no size or surface change is passed on.
		 */
		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			LogUtil.d("SohuPlayer-->onVideoSizeChanged");

		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

			LogUtil.d("SohuPlayer-->surfaceChanged");

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {

			LogUtil.d("SohuPlayer-->surfaceCreated");

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {

			LogUtil.d("SohuPlayer-->surfaceDestroyed");

		}

	}
}

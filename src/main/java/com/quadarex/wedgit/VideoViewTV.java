/*
 * Plays live and on-demand streams with Android MediaPlayer on a SurfaceView and serves as the
 * media controller's player. PlayNext is the main entry: for URIs containing a host keyword it
 * fetches the page to fill the track list, stops any running P2P live task, then starts a new P2P
 * task, spawns a loader thread, or calls nextVideo or nextVideo_new depending on the double-buffer
 * preference. A P2P task plays only after stateCallback posts a local playlist URL to p2pHandler.
 * Surface creation also triggers loading, because both loaders return early without a surface
 * holder. The to*TvChannelMedia methods form a second path, gated by the integer nRunState that
 * CreateMediaPlayer and the error listener also update.
 */
package com.quadarex.wedgit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import bf.cloud.android.modules.p2p.P2pImp;

import com.quadarex.activity.VideoPlayerActivity;
import com.quadarex.util.AliliveApplication;
import com.quadarex.util.Constant;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class VideoViewTV extends SurfaceView implements SurfaceHolder.Callback,
		DianboMediaControllerTV.MediaPlayerControl, P2pImp.callback {

	/**
	 * Reset to true on each toPlayTvChannelMedia call.
	 */
	public static boolean noPrepared = true;

	private SurfaceHolder mSurfaceHolder = null;
	private MediaPlayer mMediaPlayer = null;
	/**
	 * Set by PlayNext when the fetched page's first token is single-byte text; selects track-list
	 * playback in nextVideo and track advancing in the completion listener.
	 */
	public static boolean dianbo = false;
	/**
	 * Index into tracks; nextVideo clamps an out-of-range value to the last track, and the
	 * completion listener wraps it modulo the track count.
	 */
	public static int currentTrack= 0;
	/**
	 * Released at the start of nextVideo; the info listener starts it on buffering end only when
	 * no external info listener is set.
	 */
	private MediaPlayer mMediaPlayerNext = null;
	private int mVideoWidth;
	private int mVideoHeight;
	private static final int FULL_SCREEN = 3;
	/**
	 * Last aspect ratio passed to setVideoLayout; a value of 0.01 or below means the video's own
	 * ratio is used.
	 */
	private float mAspectRatio = 0;
	private float mVideoAspectRatio;

	/**
	 * Exposed through toGetMediaPlayerState and checked by toPlayTvChannelMedia, which returns -1
	 * while it still holds this starting value and a player already exists.
	 */
	private int nRunState = 10;
	public static boolean zhibo = true;
	private final static int STANDARD = 0;
	private final static int SIXTEEN_NINE = 1;
	private final static int FOUR_THREE = 2;
	private static final int PLAY_URL_READY = 5;

	private OnCompletionListener mOnCompletionListener;
	private OnPreparedListener mOnPreparedListener;
	private OnErrorListener mOnErrorListener;
	private OnInfoListener mOnInfoListener;
	
	private int mSurfaceHeight;
	private int mSurfaceWidth;

	// 屏幕尺寸，或者以外的layout
	private static final int VIDEO_LAYOUT_ORIGIN = 0;
	private static final int VIDEO_LAYOUT_STRETCH = 2;
	private static final int VIDEO_LAYOUT_ZOOM = 3;
	private static final int VIDEO_LAYOUT_FULL = 4;
	/**
	 * Reapplied by the size-change listener whenever the video dimensions change.
	 */
	private int mVideoLayout = VIDEO_LAYOUT_ZOOM;

	private long mSeekWhenPrepared; // recording the seek position while
									// preparing
	private Context mContext;
	/**
	 * Page text split on single spaces; each element is parsed as a playable URI.
	 */
	private String[] tracks;
	private MediaPlayer cachePlayer;
	private MediaPlayer currentPlayer;
	private int currentVideoIndex;
	private MediaPlayer nextMediaPlayer;
	/**
	 * Fair lock held from player teardown through prepareAsync in both loaders, which release it
	 * on success and in each of their catch blocks.
	 */
	private final Lock playerLock = new ReentrantLock(true);//使用同步
	private HashMap<String,MediaPlayer> playersCache=new HashMap<String, MediaPlayer>();
	private HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Read from the "doublebuffer" preference; when true the loaders route to nextVideo_new
	 * instead of nextVideo.
	 */
	private boolean isDoubleBuffer = false;
	/**
	 * When true, PlayNext loads on a new thread and the error listener releases the player.
	 */
	private boolean isGospell = false;
	/**
	 * Set on the first error in the isGospell path; toPlayTvChannelMedia calls CreateMediaPlayer
	 * while it is set, and CreateMediaPlayer clears it.
	 */
	private boolean bErrPlay = false;
	/**
	 * Must be supplied through setHandler before change_source runs or nextVideo hits an
	 * IllegalStateException, since both send messages to it.
	 */
	private Handler myHandler;
	private SharedPreferences sp;
	public boolean mTaskStarted = false;
	/**
	 * Set when the page's first token is multi-byte; nextVideo then loads the fallback stream once
	 * and clears it.
	 */
	private boolean iserrlua = false;
	private int currentTrackzhibo = 0;
	public boolean zhibocurr = false;

	SharedPreferences.Editor editor;
	SharedPreferences zhibosp;
	/**
	 * This constructor leaves sp null and does not register the P2P callback, so
	 * changeDoubleBuffer needs one of the attribute constructors.
	 */
	public VideoViewTV(Context context) {
		super(context);
		initVideoView(context);
	}

	/**
	 * The P2P field initializer has already run during the chained constructor, so mP2p is set
	 * when the callback is registered here.
	 */
	public VideoViewTV(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		sp = context.getSharedPreferences("alilive", Context.MODE_PRIVATE);
		isDoubleBuffer = sp.getBoolean("doublebuffer", false);
		mP2p.setCallback(this);
	}

	/**
	 * With double buffering now off, releasing the player makes nextVideo build a fresh one with
	 * its listeners; with it on, nextVideo_new releases the old player itself.
	 */
	public void changeDoubleBuffer(){
		isDoubleBuffer = sp.getBoolean("doublebuffer", false);
		if(isDoubleBuffer || mMediaPlayer==null){	//如果切换到非双缓冲区模式，就释放掉单缓冲的媒体Player
			return;
		} else {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
	public VideoViewTV(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initVideoView(context);
	}

	/**
	 * Registers mSHCallback rather than this view, so playback starts from
	 * mSHCallback.surfaceCreated and the view's own surface overrides stay empty.
	 */
	private void initVideoView(Context ctx) {
		mContext = ctx;
		mVideoWidth = 0;
		mVideoHeight = 0;
		getHolder().addCallback(mSHCallback);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		zhibosp = mContext.getSharedPreferences("zbsp", Context.MODE_PRIVATE);
		setFocusable(true);
		setFocusableInTouchMode(true);
		if (ctx instanceof Activity) {
			((Activity) ctx).setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}
	}

	/**
	 * True only between mSHCallback's surfaceCreated and surfaceDestroyed while the surface is
	 * usable.
	 */
	public boolean isValid() {
		return (mSurfaceHolder != null && mSurfaceHolder.getSurface()
				.isValid());
	}

	/**
	 * getDefaultSize returns the spec size for AT_MOST and EXACTLY and the video size only for
	 * UNSPECIFIED; both sizes are 0 until onPrepared.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
		int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	/**
	 * Example on a 1920x1080 screen (ratio 1.78) with 4:3 video: zoom gives width 1920 and height
	 * 1920/1.333 = 1440, filling the width and cropping; the fit branch gives 1080*1.333 = 1440 by
	 * 1080. ORIGIN applies only when the video is smaller than the screen in both dimensions,
	 * otherwise it falls through to the fit branch.
	 */
	public void setVideoLayout(int layout, float aspectRatio) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		float windowRatio = AliliveApplication.screenWidth / (float) AliliveApplication.screenHeight;
		float videoRatio = aspectRatio <= .01f ? mVideoAspectRatio
				: aspectRatio;
		mSurfaceHeight = mVideoHeight;
		mSurfaceWidth = mVideoWidth;
		if (VIDEO_LAYOUT_ORIGIN == layout && mSurfaceWidth < AliliveApplication.screenWidth
				&& mSurfaceHeight < AliliveApplication.screenHeight) {
			lp.width = (int) (mSurfaceHeight * videoRatio);
			lp.height = mSurfaceHeight;
		} else if (layout == VIDEO_LAYOUT_ZOOM) {
			lp.width = windowRatio > videoRatio ? AliliveApplication.screenWidth
					: (int) (AliliveApplication.screenHeight * videoRatio);
			lp.height = windowRatio < videoRatio ? AliliveApplication.screenHeight
					: (int) (AliliveApplication.screenWidth / videoRatio);
		} else if(layout == VIDEO_LAYOUT_FULL){
			lp.width = AliliveApplication.screenWidth;
			lp.height = AliliveApplication.screenHeight;
		} else {
			boolean full = layout == VIDEO_LAYOUT_STRETCH;
			lp.width = (full || windowRatio < videoRatio) ? AliliveApplication.screenWidth
					: (int) (AliliveApplication.screenHeight * videoRatio);
			lp.height = (full || windowRatio > videoRatio) ? AliliveApplication.screenHeight
					: (int) (AliliveApplication.screenWidth / videoRatio);
		}
		setLayoutParams(lp);
		// The buffer stays at the decoded video size while the layout params scale the view.
		getHolder().setFixedSize(mSurfaceWidth, mSurfaceHeight);
		mVideoLayout = layout;
		mAspectRatio = aspectRatio;
	}
	
	/**
	 * Only STANDARD changes the size; any other value gives the full screen. Example: on
	 * 1920x1080, 1.78 > 1.33, so width becomes 1080*4/3 = 1440 and height stays 1080.
	 */
	public void setVideoLayout(int s){
		ViewGroup.LayoutParams lp = getLayoutParams();
		float windowRatio = AliliveApplication.screenWidth / (float) AliliveApplication.screenHeight;
		int width = AliliveApplication.screenWidth;
		int height = AliliveApplication.screenHeight;
		switch (s) {
		case STANDARD:
			if(windowRatio > 4 / 3f){
				width = (int) (AliliveApplication.screenHeight * 4 / 3f);
			}else if(windowRatio < 4 / 3f){
				height = (int) (AliliveApplication.screenWidth / 4f * 3);
			}
			break;
		}
		lp.width = width;
		lp.height = height;
		setLayoutParams(lp);
	}
	
	public void PlayNext(Uri uri){
		//检测是否是有效的点播地址，然后切换点播模式和直播模式
		if(uri.toString().indexOf("youku")!=-1){
			try {
				// Fetched synchronously on the calling thread; any failure lands in the catch
				// below and falls back to live mode.
				Document doc = Jsoup.connect(uri.toString()).get();
				tracks = doc.text().split(" ");
				if(tracks[0].toString().getBytes().length == tracks[0].toString().length()){//检查是否是英文，是英文为true,非英文为false
					dianbo = true;
					zhibocurr = true;
					Log.e("tracks.length", tracks.length+"");
				}else{
					dianbo = false;
					iserrlua = true;
				}
				
			} catch (Exception e) {
				Log.e("uri", uri.toString()+"--"+dianbo);
				dianbo = false;
				iserrlua = false;
				Log.e("uri", "--"+dianbo);
			}
		}else{
			dianbo = false;
			iserrlua = false;
			Log.e("uri", uri.toString()+"--"+dianbo);
		}
		// Any running P2P task is stopped before switching; stopP2pLive also nulls mP2p, which is
		// why the instance is fetched again below.
		if (mTaskStarted) {
	            stopP2pLive();
	            mTaskStarted = false;
	    }
		if (uri.toString().startsWith("alip2p://")) {
            String url = uri.toString().replace("alip2p://", "");
            if (mP2p == null) {
                mP2p = P2pImp.getInstance(Environment.getExternalStorageDirectory().getPath(), NetStatus.WIFI.ordinal());
            }
            int ret = 0;
            ret = mP2p.init();
            // mTaskStarted is set only when both init and startLiveTask return 0; playback waits
            // for stateCallback rather than starting here.
            if (ret == 0) {
                ret = mP2p.startLiveTask(url, "");
                if (ret == 0) {
                    mTaskStarted = true;
                    Log.e("url", url);
                }
            }		
		}else if(isGospell){
			// Copied into a final local so the loader thread can read it.
			final Uri url = uri;
			Thread t =new Thread(){
				public void run(){
					mUri = url;
			        mSeekWhenPrepared = 0;
					if(!isDoubleBuffer){
						nextVideo();
					} else {
						nextVideo_new();
					}
				}
			};
			t.start();
		} else {
			mUri = uri;
			if(!isDoubleBuffer){
				nextVideo();
			} else {
				nextVideo_new();
			}
		}
	}

	public void change_source(int dex, int alls) {
		if (!myHandler.equals("")) {
			Message msg = myHandler.obtainMessage(Constant.CHANGE_SOURCE);
			// Next source index, 1-based and wrapping: dex 1 of 3 gives 2, dex 3 of 3 gives 1.
			msg.arg1 = (dex < alls ? dex + 1 : 1);
			myHandler.sendMessage(msg);
		}
	}

	private Uri mUri;

	public void nextVideo() {
		if (mMediaPlayerNext != null) {
			mMediaPlayerNext.release();
			mMediaPlayerNext = null;
		}
		// Without a URI or surface nothing loads; surfaceCreated calls this again once the surface
		// exists.
		if (mUri == null || mSurfaceHolder == null)
			return;
		playerLock.lock();
		// Asks the stock music service to pause before this view plays audio.
		Intent i = new Intent("com.android.music.musicservicecommand");
		i.putExtra("command", "pause");
		mContext.sendBroadcast(i);
		// The current player is reset and released first, so a fresh one carrying this view's
		// listeners is built below.
		if (mMediaPlayer != null) {
			try {
				mMediaPlayer.reset();
				mMediaPlayer.release();
				mMediaPlayer = null;
			} catch (Exception e) {
			}
		}
		try {
			if (mMediaPlayer != null) {
				try {
					mMediaPlayer.pause();
					mMediaPlayer.reset();
					mMediaPlayer.setDataSource(mContext, mUri);
					mMediaPlayer.setDisplay(mSurfaceHolder);
					mMediaPlayer.prepareAsync();
					playerLock.unlock();
				} catch (IllegalStateException e) {
					playerLock.unlock();
					myHandler.sendEmptyMessage(Constant.RELOAD);
				} catch (MalformedURLException e) {
					playerLock.unlock();
				}
			} else {
				mMediaPlayer = new MediaPlayer();
				mMediaPlayer.setOnPreparedListener(mPreparedListener);
				mMediaPlayer.setOnErrorListener(mErrorListener);
				mMediaPlayer.setOnInfoListener(mInfoListener);
				mMediaPlayer.setOnCompletionListener(mCompletionListener);
				mMediaPlayer
						.setOnSeekCompleteListener(mSeekCompleteListener);
				try {
					if (dianbo) {
						// Without a track list the fallback stream is played.
						if(tracks == null){
							mMediaPlayer.setDataSource(
									mContext, Uri.parse(
											"http://media.example/error_stream.flv")
									);
						} else {
							// Clamp: with 5 tracks, a currentTrack of 7 or -1 becomes 4.
							if(tracks.length>currentTrack && currentTrack>=0){
								
							} else {
								currentTrack = tracks.length-1;
							}
							mMediaPlayer.setDataSource(
									mContext, Uri.parse(tracks[currentTrack])
									);
						}
					} else {
						// One-shot: the fallback plays once and the flag is cleared, so the next
						// load uses mUri.
						if (iserrlua) {
							zhibo = true;
							iserrlua = false;
							mMediaPlayer.setDataSource(
									mContext, Uri.parse(
											"http://media.example/error_stream.flv"
											));
							Log.e("mUrierr", ""+mUri);
						} else {
							zhibo = true;
							mMediaPlayer.setDataSource(mContext, mUri);
							Log.e("mUri", ""+mUri);
						}
					}
					// The display is attached before the async prepare; mPreparedListener starts
					// playback when it finishes.
					mMediaPlayer.setDisplay(mSurfaceHolder);
					mMediaPlayer.prepareAsync();
					playerLock.unlock();
				} catch (IllegalStateException e) {
					playerLock.unlock();
					myHandler.sendEmptyMessage(Constant.RELOAD);
				} catch (MalformedURLException e) {
					playerLock.unlock();
				} catch (NullPointerException e){
					playerLock.unlock();
				}
			}
		} catch (IOException ex) {
			// Data-source failures are routed through mErrorListener as an unknown error so the
			// same error handling runs.
			playerLock.unlock();
			mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			ex.printStackTrace();
		} catch (IllegalArgumentException ex) {
			playerLock.unlock();
			mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			ex.printStackTrace();
		}
	}
	
	/**
	 * Prepares tracks[1] synchronously, so the track list needs at least two entries; completion
	 * moves on through onVideoPlayCompleted.
	 */
	private void initNextPlayer() {
		nextMediaPlayer = new MediaPlayer();
		nextMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		nextMediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						onVideoPlayCompleted(mp);
					}
				});
		
		try {
			nextMediaPlayer.setDataSource(mContext, Uri.parse(tracks[1]));
			nextMediaPlayer.prepare();
		} catch (IOException e) {
		}
	}
	
	private void onVideoPlayCompleted(MediaPlayer mp) {
		// Looks up the next cached player keyed by the incremented index as a decimal string; on a
		// miss the display is left where it was.
		currentPlayer = playersCache.get(String.valueOf(++currentVideoIndex));
		if (currentPlayer != null) {
			currentPlayer.setDisplay(mSurfaceHolder);
		}
	}
	/**
	 * Always builds a new player for mUri, without the track list, the fallback stream or the seek
	 * listener; exceptions are only logged.
	 */
	private void nextVideo_new() {
		if (mUri == null || mSurfaceHolder == null)
			return;
		playerLock.lock();
		if(mMediaPlayer!=null){
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnPreparedListener(mPreparedListener);
		mMediaPlayer.setOnCompletionListener(mCompletionListener);
		mMediaPlayer.setOnInfoListener(mInfoListener);
		mMediaPlayer.setOnErrorListener(mErrorListener);
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mMediaPlayer.setDisplay(mSurfaceHolder);
		try {
			mMediaPlayer.setDataSource(mContext, mUri);
			mMediaPlayer.prepareAsync();
			playerLock.unlock();
		} catch (Exception e) {
			playerLock.unlock();
			e.printStackTrace();
		}
	}

	@Override
	public boolean isPlaying() {
		// False when no player exists or when isPlaying throws for a player in a state that
		// forbids the call.
		try {
			return isInPlaybackState() && mMediaPlayer.isPlaying();
		} catch (Exception e) {
		}
		return false;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setOnCompletionListener(OnCompletionListener l) {
		mOnCompletionListener = l;
	}

	public void setOnErrorListener(OnErrorListener l) {
		mOnErrorListener = l;
	}

	public void setOnInfoListener(OnInfoListener l) {
		mOnInfoListener = l;
	}

	public void setHandler(Handler myHandler) {
		this.myHandler = myHandler;
	}

	/**
	 * Any existing player counts, prepared or not.
	 */
	protected boolean isInPlaybackState() {
		return (mMediaPlayer != null);
	}

	@Override
	public void start() {
		mMediaPlayer.start();
	}


	public void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	/**
	 * The external listener receives mMediaPlayer rather than mp; the size is recorded, playback
	 * starts and the activity's static isPlayOK flag is set, with any exception swallowed.
	 */
	MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
		public void onPrepared(MediaPlayer mp) {
			try {
				if (mOnPreparedListener != null) {
					mOnPreparedListener.onPrepared(mMediaPlayer);
				}
				mVideoWidth = mp.getVideoWidth();
				mVideoHeight = mp.getVideoHeight();

				start();
				VideoPlayerActivity.isPlayOK = true;
			} catch (Exception e) {

			}
		}
	};

	/**
	 * Registered only by nextVideo; playback resumes as soon as a seek lands.
	 */
	private OnSeekCompleteListener mSeekCompleteListener = new OnSeekCompleteListener() {
		public void onSeekComplete(MediaPlayer mp) {
			mp.start();
		}
	};

	private OnCompletionListener mCompletionListener = new OnCompletionListener() {
		public void onCompletion(MediaPlayer mp) {
			if (mOnCompletionListener != null) {
				mOnCompletionListener.onCompletion(mp);
			}
			if (dianbo) {
				// Wraps around the track list. With 3 tracks, track 2 is followed by track 0.
				// Reuses the same player object, reset, rather than building a new one.
				currentTrack = (currentTrack+1) % tracks.length;
				Uri next = Uri.parse(tracks[currentTrack]);
				Log.e("currentTrack",""+currentTrack);
				// Prepare runs synchronously inside the callback; on failure the player is stopped
				// and reset, leaving it idle until the next load.
				try {
					mp.reset();
					mp.setDataSource(mContext, next);
					mp.prepare();
					mp.start();
				} catch (Exception e) {
					mp.stop();
					mp.reset();
					Log.e("aa", "aaa");
				}
			}
		}
	};

	private OnErrorListener mErrorListener = new OnErrorListener() {
		public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
			if (isGospell) {
				// Only the first error records state and resets on server death; each later error
				// skips straight to the release below.
				if(!bErrPlay){
		            bErrPlay = true;
		            nRunState = 8;
		            Log.i("OnlineTV/DefaultPlayer",
		                    "onError:-------------Error Info:" + framework_err);

		            switch (framework_err) {
		                case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
		                    nRunState = 7;
		                    mMediaPlayer.reset();
		                    break;
		                default:
		                    break;
		            }
		        }
		        
		        nRunState = 9;
		        mMediaPlayer.release();
		        nRunState = 6;
		        mMediaPlayer = null;
			}
			if (mOnErrorListener != null) {
				if (mOnErrorListener.onError(mp, framework_err, impl_err)) {

				}
			}
			// Returning true marks the error handled, so MediaPlayer does not also call the
			// completion listener.
			return true;
		}
	};

	private OnInfoListener mInfoListener = new OnInfoListener() {
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			if (mOnInfoListener != null) {
				mOnInfoListener.onInfo(mp, what, extra);
			} else if (mMediaPlayerNext != null) {
				switch (what) {
				case MediaPlayer.MEDIA_INFO_BUFFERING_END:
					mMediaPlayerNext.start();
					nRunState = 3;
					break;
				}
			}
			return true;
		}
	};

	MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new OnVideoSizeChangedListener() {
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			mVideoWidth = mp.getVideoWidth();
			mVideoHeight = mp.getVideoHeight();
			// Zero dimensions are skipped so the ratio never divides by zero; a 1280x720 video
			// gives 1.78 before the last layout is reapplied.
			if (mVideoWidth != 0 && mVideoHeight != 0) {
				mVideoAspectRatio = mVideoWidth / (float) mVideoHeight;
				setVideoLayout(mVideoLayout, mAspectRatio);
			}
		}
	};
	SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
		public void surfaceChanged(SurfaceHolder holder, int format, int w,
				int h) {
		}

		// A URI set before the surface exists starts loading here.
		public void surfaceCreated(SurfaceHolder holder) {
			mSurfaceHolder = holder;
			if(!isDoubleBuffer){
				nextVideo();
			} else {
				nextVideo_new();
			}
		}

		// The player is released with the surface; the next surfaceCreated builds a new one.
		public void surfaceDestroyed(SurfaceHolder holder) {
			mSurfaceHolder = null;
			release();
		}
	};

	/**
	 * These overrides stay empty because initVideoView registers mSHCallback as the holder
	 * callback.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	public void toDestroyTvChannelMedia() {
		try {
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
				mMediaPlayer = null;
				nRunState = 6;
			}
		} catch (Exception e) {

		}
	}

	public int toGetMediaPlayerState() {
		return nRunState;
	}

	public void toPauseTvChannelMedia() {
		if (mMediaPlayer != null) {
			try {
				mMediaPlayer.pause();
			} catch (Exception e) {

			}
		}

	}

	private String playUrl;
	private String mUria;

	/**
	 * Returns 0 once prepareAsync is issued and -1 otherwise. Example: with no player,
	 * CreateMediaPlayer leaves state 0, the gate passes, the state steps through 8, 9 and 1 to 4,
	 * and 0 is returned; a second call sees 4, resets to 9 and loads again.
	 */
	public int toPlayTvChannelMedia(String url) {
		playUrl = url;
		// An empty URL is only logged; it still reaches setDataSource below.
		if (url.equals("")) {
			Log.i("OnlineTV/DefaultPlayer", "toPlayTvChannelMedia--------null url");
		}
		mUria = url;
		if (mMediaPlayer == null) {
			CreateMediaPlayer();
		}
		noPrepared = true;
		if (nRunState == 4) {
			Log.i("OnlineTV/DefaultPlayer",
					"toPlayTvChannelMedia--------Error state" + nRunState);
			mMediaPlayer.reset();
			nRunState = 9;
		}
		int i = -1;
		// Only states 9, 5, 0, 10 and 4 may load; any other state returns -1 without touching the
		// player.
		if (nRunState != 9 &&
				nRunState != 5
                && nRunState != 0
                && nRunState != 10
                && nRunState != 4) {
            Log.i("OnlineTV/DefaultPlayer", "toPlayTvChannelMedia--------current state" + nRunState);
            return i;
        }

        try {
            if (bErrPlay || mMediaPlayer == null) {
                CreateMediaPlayer();
            }
            if (nRunState == 10) {
                Log.i("OnlineTV/DefaultPlayer",
                        "toPlayTvChannelMedia--------STATE_DEFAULT");
                return i;
            }

            if (i != 0) {
                nRunState = 8;
                if (mMediaPlayer != null){
                	mMediaPlayer.reset();
                }
                nRunState = 9;
                mMediaPlayer.setDataSource(mUria);
                nRunState = 1;
                mMediaPlayer.prepareAsync();
                nRunState = 4;
                i = 0;
                return i;
             }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        i = -1;
        return i;
	}

	public void toRestTvChannelMedia() {
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			nRunState = 9;
		}
	}

	public void toStopTvChannelMedia() {
		if (mMediaPlayer != null) {
			// Stops only while the state is 3 and the player is playing; the resulting 5 is a
			// state toPlayTvChannelMedia accepts.
			if (nRunState == 3 && mMediaPlayer.isPlaying())
			{
				mMediaPlayer.stop();
				nRunState = 5;
			}
			Log.i("OnlineTV/DefaultPlayer", "mPlayer.stop()");
		}
	}

	public void toWaitResource() {
		if (mMediaPlayer != null) {
			try {
				mMediaPlayer.reset();
				nRunState = 9;
			} catch (Exception e) {

			}
		}
	}

    /**
     * Acts only when no player exists. The caller-supplied error and info listeners are registered
     * directly, so mErrorListener's teardown and mInfoListener's buffering step do not run for
     * this player.
     */
    void CreateMediaPlayer() {
        if (mMediaPlayer == null) {
            nRunState = 10;
            mMediaPlayer = new MediaPlayer();
            if (mMediaPlayer != null) {
                mMediaPlayer.setOnErrorListener(mOnErrorListener);
                mMediaPlayer.setOnCompletionListener(mCompletionListener);
                mMediaPlayer.setOnPreparedListener(mPreparedListener);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setOnInfoListener(mOnInfoListener);
                mMediaPlayer.setDisplay(getHolder());
                nRunState = 0;
                bErrPlay = false;
            }
        }
    }

	/**
	 * Only WIFI's ordinal is passed to P2pImp.getInstance.
	 */
	enum NetStatus {
		NOT_REACHABLE, WWAN, WIFI, ETHERNET
	}

	@Override
	public void pause() {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
	}

	@Override
	public long getDuration() {
		// 0 when no player exists.
		return (mMediaPlayer != null) ? mMediaPlayer.getDuration() : 0;
	}

	@Override
	public long getCurrentPosition() {
		return (mMediaPlayer != null) ? mMediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public void seekTo(int pos) {
		if (mMediaPlayer != null) {
			mMediaPlayer.seekTo(pos);
		}
	}

	@Override
	public int getBufferPercentage() {
		// Always 0, so a controller shows no buffered range.
		return 0;
	}

	private String mPath;
	@Override
	public void stateCallback() {
		mPath = "http://127.0.0.1:" + String.format("%d", mP2p.getStreamPort()) + "/live.m3u8";
		Log.e("mPath:", mPath);
		p2pHandler.sendEmptyMessage(PLAY_URL_READY);
	}
	
	/**
	 * Bound to the looper of the thread that constructs the view.
	 */
	private Handler p2pHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PLAY_URL_READY:
                	
                    mUri = Uri.parse(mPath);
		            // A task stopped before the callback arrives is not played.
		            if (mTaskStarted == true) {
						nextVideo();
		            }
                    break;
                default:
                    break;
            }
        }
    };
	
	//***********************p2p 处理*****************************************
	private P2pImp mP2p = P2pImp.getInstance(Environment.getExternalStorageDirectory().getPath(),NetStatus.WIFI.ordinal());
	 // stop the last started live task
	
	public void stopP2pLive() {
        // The task is stopped and uninitialised only while started; the reference is dropped
        // either way, so PlayNext fetches the instance again.
        if (mP2p != null){
            if(mTaskStarted) {
                mP2p.stopLiveTask();
                mP2p.uninit();
            }
            mP2p = null;
            mTaskStarted = false;
        }
    }
}

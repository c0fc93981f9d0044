/*
 * Wraps a media player so that ads described by an XML document play around and inside the main
 * video, and hides the start ad's length from the app. The app's calls (prepare, start, pause,
 * seek, key presses) come in through the operation-handler side, and player events (prepared,
 * info, error, position ticks) come in through the listener side. Each ad kind is held in its own
 * plan field from show until its completion listener clears it. init must run first, then
 * onPrepare, then onPrepared; start and pause are ignored until the player reports it is prepared.
 */
package com.mirono.adsdk.core.v140;

import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.mirono.adsdk.core.AdType;
import com.mirono.adsdk.core.event.AdLog;
import com.mirono.adsdk.core.event.AdReporter;
import com.mirono.adsdk.core.interf.IAdController;
import com.mirono.adsdk.core.interf.IAdUIController;
import com.mirono.adsdk.core.interf.IPlayPrositionGetter;
import com.mirono.adsdk.core.interf.IMironoAdEventListener;
import com.mirono.adsdk.core.interf.IMironoAdOperationHandler;
import com.mirono.adsdk.core.interf.IMironoAdPlayer;
import com.mirono.adsdk.core.model.AdInfo;
import com.mirono.adsdk.core.model.AdPos;
import com.mirono.adsdk.core.model.MediaInfo;
import com.mirono.adsdk.core.util.Lg;
import com.mirono.adsdk.core.v140.helper.AdTask;
import com.mirono.adsdk.core.v140.helper.AdViewHolder;
import com.mirono.adsdk.core.v140.helper.PlanHandler;
import com.mirono.adsdk.core.v140.helper.PlayPrositionGetterByPlayer;
import com.mirono.adsdk.core.v140.helper.PlayPrositionGetterBySystem;
import com.mirono.adsdk.core.v140.parser.ParserFactory;
import com.mirono.adsdk.core.v140.plan.Ad701Plan;
import com.mirono.adsdk.core.v140.plan.Ad704Plan;
import com.mirono.adsdk.core.v140.plan.Ad705Plan;
import com.mirono.adsdk.core.v140.plan.Ad706Plan;
import com.mirono.adsdk.core.v140.plan.BasePlan;
import com.mirono.adsdk.core.v140.plan.BasePlan.OnCompleteListener;
import com.mirono.adsdk.core.v140.plan.BasePlan.OnErrorListener;

public class MironoAdController implements IAdController,
		IMironoAdOperationHandler, IMironoAdEventListener {

	/**
	 * Created on the first getInstance call; every later call returns the same object, so the plan
	 * fields below are shared by all callers.
	 */
	private static MironoAdController instance = null;

	private IMironoAdPlayer mMironoAdPlayer = null;
	private IAdUIController mAdUIController = null;
	private AdTask mAdTask = null;
	private IPlayPrositionGetter mPlayPrositionGetter = null;

	/**
	 * Parsed ad description from the last onPrepare; null when nothing was parsed, in which case
	 * no ad is shown and no position offset applies.
	 */
	private AdInfo mAdInfo = null;
	private Ad701Plan mAd701 = null;
	private Ad704Plan mAd704 = null;
	private Ad705Plan mAd705 = null;
	private Ad706Plan mAd706 = null;

	/**
	 * Set by onPrepared and cleared by onPrepare and onError; onStart and onPause do nothing while
	 * it is false.
	 */
	private boolean mPrepared = false;
	/**
	 * Makes the start ad run at most once per prepare; onPrepared resets it.
	 */
	private boolean m701played = false;
	/**
	 * One gate object is reused across prepares, so its flags carry over until a run consumes
	 * them.
	 */
	private OnPreparedAction mOnPreparedAction = new OnPreparedAction();

	private MironoAdController() {
	}

	public static MironoAdController getInstance() {
		if (instance == null) {
			instance = new MironoAdController();
		}

		return instance;
	}

	@Override
	public void init(IMironoAdPlayer player, IAdUIController uicontroller) {
		mAdUIController = uicontroller;
		mMironoAdPlayer = player;
	}

	@Override
	public void release() {
		// Only the task and the plans are released; the parsed ad info and prepared flag stay as
		// they are.
		cancelAdTask();
		PlanHandler.getInstance().releaseAll();
	}

	@Override
	public IMironoAdOperationHandler getAdOperationHandler() {
		// Both roles are served by the singleton itself.
		return getInstance();
	}

	@Override
	public IMironoAdEventListener getAdEventListener() {
		return getInstance();
	}

	private IMironoAdPlayer getMironoAdPlayer() {
		return mMironoAdPlayer;
	}

	public IPlayPrositionGetter getPlayPrositionGetter() {
		return mPlayPrositionGetter;
	}

	private void enableAdTask() {
		// Cancelling first means at most one AdTask is scheduled at a time.
		cancelAdTask();
		mAdTask = new AdTask(this);
		mAdTask.startPlaySchedule();
	}

	private void cancelAdTask() {
		if (mAdTask != null) {
			mAdTask.release();
			mAdTask = null;
		}

	}

	@Override
	public void onPrepared(final Runnable appListenerTask) {
		Lg.i("MironoAdController/onPrepared");

		// The start ad is dropped here so that the next onStart can build a fresh one for this
		// media.
		mPrepared = true;
		m701played = false;
		if (mAd701 != null) {
			mAd701.hide();
			mAd701 = null;
		}

		// The app's callback is queued through PlanHandler and is held back by OnPreparedAction
		// until the buffering ad is over.
		PlanHandler.getInstance().post(new Runnable() {

			@Override
			public void run() {
				mOnPreparedAction.appOnPreparedAction = appListenerTask;
				mOnPreparedAction.run();
			}
		});
	}

	@Override
	public void onCompletion(Runnable appListenerTask) {
		if (appListenerTask != null) {
			appListenerTask.run();
		}

	}

	@Override
	public boolean onInfo(int what, int extra) {

		// While buffering, the system-clock position getter is paused so that stalls are not
		// counted as played time; it restarts when buffering ends.
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			if (mPlayPrositionGetter instanceof PlayPrositionGetterBySystem) {
				((PlayPrositionGetterBySystem) mPlayPrositionGetter).pause();
			}
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			if (mPlayPrositionGetter instanceof PlayPrositionGetterBySystem) {
				((PlayPrositionGetterBySystem) mPlayPrositionGetter).restart();
			}
		}

		// Always returns false.
		return false;
	}

	@Override
	public boolean onError(int what, int extra) {
		Lg.e("MironoAdController/onError/" + what + "/" + extra);
		// Clearing the flag makes later start and pause calls no-ops until the player prepares
		// again.
		mPrepared = false;

		if (mAdInfo != null) {
			if (mAd701 != null) {
				// Only a start ad that is showing is logged as failed; the buffering ad reference
				// is simply dropped.
				logAdError(mAd701);
			}
		}

		if (mAdInfo != null) {
			if (mAd704 != null) {
				mAd704 = null;
			}
		}

		return false;
	}

	@Override
	public void onPositionChanged(int second) {
		if (mAdInfo != null) {
			// Called with the current second; a scene ad whose start time matches is shown, and
			// when no scene ad matches, any showing one is hidden.
			AdPos ap = mAdInfo.getSceneAdByStartTime(second);

			if (ap == null && mAd705 != null) {
				mAd705.hide();
			} else if (ap != null && mAd705 == null) {
				mAd705 = new Ad705Plan(ap, mAdUIController.getAdView());
				mAd705.setOnErrorListener(new OnErrorListener() {

					@Override
					public void onError(int what) {
						if (what == BasePlan.ERROR_WHAT_IMG_LOAD_FAILED
								&& mAd705 != null) {
							logAdError(mAd705);
						}
					}
				});
				logAdStart(mAd705);
				mAd705.show();

				mAd705.setOnCompleteListener(new OnCompleteListener() {

					@Override
					public void onComplete() {
						logAdEnd(mAd705);
						// Clearing the field lets the next matching second build a new scene ad.
						mAd705 = null;
					}
				});
			}
		}

	}

	@Override
	public void onPrepare(final String adXml) {
		Lg.d("MironoAdController/onPrepare/" + adXml);

		// A new position getter is installed for every new media.
		mPlayPrositionGetter = new PlayPrositionGetterByPlayer(mMironoAdPlayer);
		PlanHandler.getInstance().releaseAll();
		AdReporter.updateSessionId();

		AdViewHolder adViewHolder = BasePlan.getAdViewHolder();
		if (adViewHolder != null) {
			adViewHolder.hideAll();
		}

		// If parsing yields null, no ads are set up, the error is logged and the player is still
		// prepared below.
		mAdInfo = ParserFactory.generateParser(AdInfo.class).parse(
				adXml);

		if (mAdInfo != null) {
			AdPos ap = mAdInfo.getAdPosByType(AdType.AD_BUFFERING);

			if (ap != null) {
				// The buffering ad is shown while the player prepares; it is reported with code 1
				// on show and code 2 on completion.
				mAd704 = new Ad704Plan(ap, mAdUIController.getAdView());

				mAd704.setOnErrorListener(new OnErrorListener() {

					@Override
					public void onError(int what) {
						if (what == BasePlan.ERROR_WHAT_IMG_LOAD_FAILED
								&& mAd704 != null) {
							logAdError(mAd704);
						}
					}
				});
				mAd704.setOnCompleteListener(new OnCompleteListener() {
					@Override
					public void onComplete() {
						Lg.d("MironoAdController/onPrepared/onComplete");
						// Marks the buffering ad as finished and re-runs the gate, which fires the
						// app's prepared callback if onPrepared has already arrived.
						PlanHandler.getInstance().post(new Runnable() {

							@Override
							public void run() {
								mOnPreparedAction.bufferedAdOver = true;
								mOnPreparedAction.run();
							}
						});

						if (mAd704 != null) {
							mAd704.report(
									mAdInfo.reporturl,
									2,
									mMironoAdPlayer.originalGetCurrentPosition());
							logAdEnd(mAd704);
							mAd704 = null;
						}
					}
				});
				mAd704.show();
				mAd704.report(mAdInfo.reporturl, 1,
						mMironoAdPlayer.originalGetCurrentPosition());
				logAdStart(mAd704);
			} else {
				// With no buffering ad, the gate is opened at once so the prepared callback is not
				// held.
				mOnPreparedAction.bufferedAdOver = true;
			}
		} else {
			Lg.e("the adXml is invalid/" + adXml);
		}

		// Cleared before the real prepare so that start and pause wait for the new onPrepared.
		mPrepared = false;
		mMironoAdPlayer.originalPrepare(adXml);
	}

	@Override
	public void onStart() {
		Lg.d("MironoAdController/onStart/" + mPrepared + "/"
				+ System.currentTimeMillis());

		if (!mPrepared) {
			Lg.w("the player hasn't prepared, can't start, do nothing !");
			return;
		}

		mMironoAdPlayer.originalStart();

		// The system-clock position getter, if installed, resumes counting from the actual start.
		if (mPlayPrositionGetter instanceof PlayPrositionGetterBySystem) {
			((PlayPrositionGetterBySystem) mPlayPrositionGetter).restart();
		}

		int originalPosition = mMironoAdPlayer.originalGetCurrentPosition();
		Lg.i("MironoAdController/onStart/original position/" + originalPosition
				+ "/" + mAdInfo + "/" + mAd701);
		// The start ad is built only on the first start after a prepare; later starts take the
		// else branch, which dismisses a pause ad.
		if (!m701played && mAdInfo != null && mAd701 == null) {
			m701played = true;
			if (mPlayPrositionGetter instanceof PlayPrositionGetterBySystem) {
				((PlayPrositionGetterBySystem) mPlayPrositionGetter).reset();
			}

			AdPos ap = mAdInfo.getAdPosByType(AdType.AD_START);
			if (ap != null) {
				mAd701 = new Ad701Plan(ap, mAdUIController.getAdView(),
						mAdInfo.usercache);
				mAd701.setOnErrorListener(new OnErrorListener() {

					@Override
					public void onError(int what) {
						if (what == BasePlan.ERROR_WHAT_IMG_LOAD_FAILED
								&& mAd701 != null) {
							logAdError(mAd701);
						}
					}
				});
				mAd701.show();
				logAdStart(mAd701);
				// Seeking is blocked while the start ad plays and is allowed again when it
				// completes.
				mAdUIController.setIsSeek(false);
				Lg.i("ad 701 show/setIsSeek/false");

				mAd701.setOnCompleteListener(new OnCompleteListener() {

					@Override
					public void onComplete() {
						if (mAd701 != null) {
							if (mPlayPrositionGetter instanceof PlayPrositionGetterBySystem) {
								((PlayPrositionGetterBySystem) mPlayPrositionGetter)
										.onStartPlayRealVideo();
							}
							mAdUIController.setIsSeek(true);
							int connectPlayPos = mAd701.getConnectionPlayPos();
							// A position saved by onStart(int) is applied after the ad; 0 or less
							// means resume without seeking.
							if (connectPlayPos > 0) {
								mAdUIController.onSeek(connectPlayPos);
							}
							Lg.i("ad 701 complete/setIsSeek/true");
							logAdEnd(mAd701);
							mAd701 = null;
						}
					}

				});

			} else {
				// With no start ad defined, real playback begins immediately for the position
				// getter.
				if (mPlayPrositionGetter instanceof PlayPrositionGetterBySystem) {
					((PlayPrositionGetterBySystem) mPlayPrositionGetter)
							.onStartPlayRealVideo();
				}
			}
		} else {
			// 关闭暂停广告。
			if (mAd706 != null) {
				mAd706.hide();
				Lg.d("MironoAdController/setIsStop/true");
				mAdUIController.setIsStop(true);
				mAd706.report(mAdInfo.reporturl, 2,
						mMironoAdPlayer.originalGetCurrentPosition());
				logAdEnd(mAd706);
				mAd706 = null;
			}
		}

	}

	@Override
	public void onStart(int pos) {
		if (!mPrepared) {
			Lg.w("the player hasn't prepared, can't start, do nothing !");
			return;
		}

		// onStart may create a start ad, so the check below sees it: if one is now showing, the
		// requested position is saved for when it completes, otherwise the seek happens at once.
		onStart();
		if (mAd701 != null) {
			mAd701.setConnectionPlayPos(pos);
		} else {
			mAdUIController.onSeek(pos);
		}

	}

	@Override
	public boolean onPause() {
		Lg.d("MironoAdController/onPause/" + mAd705 + "/" + mAd701);
		if (!mPrepared) {
			Lg.w("the player hasn't prepared, can't pause, do nothing !");
			return false;
		} else {
			// Returns true once prepared; the ad checks below are tried in order: scene ad, then
			// start ad, then a new pause ad.
			mMironoAdPlayer.originalPause();

			if (mPlayPrositionGetter instanceof PlayPrositionGetterBySystem) {
				((PlayPrositionGetterBySystem) mPlayPrositionGetter).pause();
			}

			if (mAdInfo != null) {
				if (mAd705 != null) {
					MediaInfo mi = mAd705.getCurrentShowMediaInfo();
					// A scene ad offers its interaction dialog whenever its current media has a
					// link; seeking is blocked until the dialog's callback runs.
					if (mi != null && mi.hreflink != null
							&& mi.hreflink.length() > 0) {
						mAdUIController.setIsSeek(false);
						mAd705.showInteractionDialog(mi.hreflink,
								new Runnable() {

									@Override
									public void run() {
										mAdUIController.setIsSeek(true);
									}
								});
					}
				} else if (mAd701 != null) {
					MediaInfo mi = mAd701.getCurrentShowMediaInfo();
					Lg.d("MironoAdController/onPause/MediaInfo/" + mi);
					// Unlike the scene ad, the start ad needs its media flagged with isinteraction
					// "1" as well as a non-empty link.
					if (mi != null
							&& "1".equals(mi.isinteraction)
							&& mi.hreflink != null
							&& mi.hreflink.length() > 0) {
						Lg.d("MironoAdController/onPause/mi.hreflink/"
								+ mi.hreflink);
						mAd701.showInteractionDialog(mi.hreflink,
								new Runnable() {

									@Override
									public void run() {
									}
								});
					}
				} else {
					AdPos ap = mAdInfo.getAdPosByType(AdType.AD_PAUSE);

					Lg.d("MironoAdController/onPause/" + ap);
					if (ap != null) {
						mAd706 = new Ad706Plan(ap, mAdUIController.getAdView());
						mAd706.setOnErrorListener(new OnErrorListener() {

							@Override
							public void onError(int what) {
								if (what == BasePlan.ERROR_WHAT_IMG_LOAD_FAILED
										&& mAd706 != null) {
									logAdError(mAd706);
								}
							}
						});

						Lg.d("MironoAdController/setIsStop/false");
						// The stop flag stays false while the pause ad shows; onStart or the back
						// key set it back to true.
						mAdUIController.setIsStop(false);
						mAd706.show();
						mAd706.report(mAdInfo.reporturl, 1,
								mMironoAdPlayer.originalGetCurrentPosition());
						logAdStart(mAd706);
					}
				}
			}

			return true;
		}

	}

	@Override
	public void onStop() {
		Lg.d("MironoAdController/onStop/");
		mMironoAdPlayer.originalStop();
	}

	@Override
	public void onSeek(int pos) {
		Lg.d("MironoAdController/onSeek/" + pos);

		if (pos < 0) {
			pos = 0;
		}

		// Positions from the app exclude the start ad, so its length is added back; for example,
		// with a start ad length of 15, onSeek(3000) seeks the player to 18000, and negative
		// positions are first clamped to 0.
		mMironoAdPlayer.originalSeek(getStartAdLength() + pos);
	}

	@Override
	public int getDuration() {
		// The start ad length is removed from the player's duration, clamped at 0.
		int duration = mMironoAdPlayer.originalGetDuration() - getStartAdLength();

		if (duration < 0) {
			duration = 0;
		}

		return duration;
	}

	@Override
	public int getCurrentPosition() {
		// With a start ad length of 15 and a raw position of 20000, this returns 5000; raw
		// positions still inside the ad give 0.
		int curPosition = mMironoAdPlayer.originalGetCurrentPosition()
				- getStartAdLength();

		if (curPosition < 0) {
			curPosition = 0;
		}
		return curPosition;
	}

	@Override
	public boolean onKeyDown(int keyCode) {
		Lg.d("onKeyDown/" + keyCode);

		// Back dismisses a showing pause ad the same way onStart does; the method returns false in
		// every case.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mAd706 != null) {
				Lg.d("onKeyDown/KEYCODE_BACK/" + keyCode);
				mAd706.hide();
				Lg.d("MironoAdController/setIsStop/true");
				mAdUIController.setIsStop(true);
				mAd706.report(mAdInfo.reporturl, 2,
						mMironoAdPlayer.originalGetCurrentPosition());
				logAdEnd(mAd706);
				mAd706 = null;
			}
		}
		return false;
	}

	private int getStartAdLength() {
		int allLength = 0;
		if (mAdInfo != null) {
			AdPos ap = mAdInfo.getAdPosByType(AdType.AD_START);

			if (ap != null) {
				// The alllength text is parsed as an integer, so text that is not a number throws
				// NumberFormatException; the result is multiplied by 1000, so "15" gives 15000.
				allLength = Integer.parseInt(ap.alllength);
			}
		}
		return allLength * 1000;
	}

	/**
	 * Fires the app's prepared callback only after two conditions hold: onPrepared has stored the
	 * callback, and no buffering ad is showing or it has finished. Either event may come first,
	 * since both paths call run.
	 */
	private class OnPreparedAction implements Runnable {

		private Runnable appOnPreparedAction = null;
		private boolean bufferedAdOver = false;

		@Override
		public void run() {
			Lg.d("OnPreparedAction/" + bufferedAdOver + "/"
					+ appOnPreparedAction);

			if (mAd704 == null || bufferedAdOver) {
				if (appOnPreparedAction != null) {
					// The flag and callback are reset so that one prepare fires the app callback
					// only once.
					bufferedAdOver = false;
					appOnPreparedAction.run();
					appOnPreparedAction = null;

					// When the player does not push its own position, an AdTask is started to
					// drive the position schedule.
					if (!mMironoAdPlayer.isAutoPushCurrentPosition()) {
						enableAdTask();
					}

				}
			}
		}

	}

	private void logAdStart(BasePlan plan) {
		if (mAdUIController != null) {
			// Log codes used here: 1 for start, 3 for end, 0 for error; each log carries both the
			// app-facing and the raw player position.
			AdLog al = plan.generateAdLog(1, getCurrentPosition(),
					mMironoAdPlayer.originalGetCurrentPosition());
			mAdUIController.onAdLog(al);
			Lg.d("logAdStart/" + al);
		}
	}

	private void logAdEnd(BasePlan plan) {
		// End logging skips a null plan, which the other two log methods do not check for.
		if (mAdUIController != null && plan != null) {
			AdLog al = plan.generateAdLog(3, getCurrentPosition(),
					mMironoAdPlayer.originalGetCurrentPosition());
			mAdUIController.onAdLog(al);
			Lg.d("logAdEnd/" + al);
		}
	}

	private void logAdError(BasePlan plan) {
		if (mAdUIController != null) {
			AdLog al = plan.generateAdLog(0, getCurrentPosition(),
					mMironoAdPlayer.originalGetCurrentPosition());
			mAdUIController.onAdLog(al);
			Lg.d("logAdError/" + al);
		}
	}

}

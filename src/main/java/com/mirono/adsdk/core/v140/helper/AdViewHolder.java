/*
 * Builds and drives an ad overlay inside a given RelativeLayout: a full-size start ad, a centred
 * buffer/pause ad, a bottom-right scene ad, a centred web view, top-left reminder text and a
 * lazily created web dialog. The constructor sizes the centred views from the screen width, then
 * posts view creation through PlanHandler. Every public show or hide method likewise posts its
 * view work through PlanHandler, with a few visibility checks made directly on the caller's
 * thread. The start ad's media view is hidden after a delay equal to the ad's length.
 */
package com.mirono.adsdk.core.v140.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.adsdk.core.model.MediaInfo;
import com.mirono.adsdk.core.util.Lg;
import com.mirono.adsdk.core.v140.util.ImageLoader;
import com.mirono.adsdk.core.view.AdWebView;
import com.mirono.adsdk.core.view.JavaScriptInterface.ExitListener;

public class AdViewHolder {

	/**
	 * Shared by all instances; each constructor overwrites them with the centred ad size derived
	 * from the current screen width.
	 */
	private static int MAIN_PIC_WIDTH = 0;
	private static int MAIN_PIC_HEIGHT = 0;
	protected Context mContext = null;
	private RelativeLayout mContainer = null;

	private MediaWithInnerAdHolder mStartAdHolder = null;
	private MediaWithInnerAdHolder mBufferPauseAdHolder = null;
	private MediaWithInnerAdHolder mSceneAdHolder = null;

	private AdWebView mImgWv = null;
	private TextView mReminderTv = null;

	private Dialog mWebDialog = null;
	private AdWebView mDialogWv = null;

	/**
	 * Reused for every start ad; showStartMediaInfo resets its delay to the ad length before
	 * scheduling it, so this 1000 ms only applies if it is scheduled without a reset.
	 */
	private PlanHandler.PlanAction mStartAdIvHideAction = new PlanHandler.PlanAction(1000, new Runnable() {
		@Override
		public void run() {
			mStartAdHolder.hideMediaView();
		}
	});

	public AdViewHolder(Context context, RelativeLayout container) {
		mContext = context;
		mContainer = container;
		initImageWH();
		initAdViews();
	}

	private void initImageWH() {
		DisplayMetrics outMetrics = mContext.getResources().getDisplayMetrics();
		int widthPixels = outMetrics.widthPixels;
		// Two thirds of the width at a 16:9 ratio, with integer division at each step: 1080 px
		// gives 2*360 = 720 wide and 9*45 = 405 high.
		MAIN_PIC_WIDTH = 2 * (widthPixels / 3);
		MAIN_PIC_HEIGHT = 9 * (MAIN_PIC_WIDTH / 16);
	}

	private void initAdViews() {
		Lg.d("AdViewHolder/initImageViews/post to do.....................");
		// View creation happens inside the posted task, so every view and holder field stays null
		// until that task has run.
		PlanHandler.getInstance().post(new Runnable() {
			@Override
			public void run() {
				newViews();
				// Children are added in this order so later ones draw above earlier ones: the
				// reminder text ends up on top and the full-size start ad at the bottom.
				mContainer.addView(mStartAdHolder.getContainerView());
				mContainer.addView(mImgWv);
				mContainer.addView(mBufferPauseAdHolder.getContainerView());
				mContainer.addView(mSceneAdHolder.getContainerView());
				mContainer.addView(mReminderTv);

				// Everything starts hidden; the show methods reveal individual views.
				mStartAdHolder.hideAll();
				mImgWv.setVisibility(View.GONE);
				mBufferPauseAdHolder.hideAll();
				mSceneAdHolder.hideAll();
				mReminderTv.setVisibility(View.GONE);
				Lg.d("AdViewHolder/initImageViews/ok.....................");
			}

		});

	}

	private void newViews() {
		RelativeLayout startContainer = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams startLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		startContainer.setLayoutParams(startLp);
		mStartAdHolder = new MediaWithInnerAdHolder(mContext, startContainer);

		RelativeLayout bufferPauseContainer = new RelativeLayout(mContext);
		// Sized to the computed main picture size and centred, the same box the inline web view
		// uses.
		RelativeLayout.LayoutParams bufferPauseLp = new RelativeLayout.LayoutParams(MAIN_PIC_WIDTH, MAIN_PIC_HEIGHT);
		bufferPauseLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		bufferPauseContainer.setLayoutParams(bufferPauseLp);
		mBufferPauseAdHolder = new MediaWithInnerAdHolder(mContext, bufferPauseContainer);

		// 内部图片
		RelativeLayout.LayoutParams imgLp = new RelativeLayout.LayoutParams(MAIN_PIC_WIDTH, MAIN_PIC_HEIGHT);
		imgLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		mImgWv = new AdWebView(mContext, imgLp);
		// A JavaScript exit request from the page hides the inline web view through hideWebView.
		mImgWv.setJsExitListener(new ExitListener() {

			@Override
			public void onExit() {
				hideWebView();
			}
		});
		mImgWv.setBackgroundColor(Color.TRANSPARENT);

		mImgWv.setLayoutParams(imgLp);

		RelativeLayout sceneContainer = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams sceneLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		sceneLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		sceneLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		sceneContainer.setLayoutParams(sceneLp);
		mSceneAdHolder = new MediaWithInnerAdHolder(mContext, sceneContainer);

		// 提示
		mReminderTv = new TextView(mContext);
		RelativeLayout.LayoutParams reminderLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		reminderLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		reminderLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Margins are raw pixels, not scaled for screen density.
		reminderLp.setMargins(60, 50, 0, 0);

		mReminderTv.setBackgroundColor(Color.TRANSPARENT);
		mReminderTv.setTextColor(Color.WHITE);
		mReminderTv.setTextSize(50);
		mReminderTv.setLayoutParams(reminderLp);
		mReminderTv.setText("");

	}

	
	public void showBufferedAdTimerText(final int second, final Runnable cancelAction) {
		PlanHandler.getInstance().post(new Runnable() {

			@Override
			public void run() {
				mBufferPauseAdHolder.showTimerText(second,cancelAction, false);
			}
		});
	}
	
	public void showStartAdTimerText(final int second, final Runnable cancelAction) {
		PlanHandler.getInstance().post(new Runnable() {

			@Override
			public void run() {
				mStartAdHolder.showTimerText(second,cancelAction, true);
			}
		});
	}

	public void showStartMediaInfo(final MediaInfo minfo, final ImageLoader.OnLoadListener listener) {
		PlanHandler.getInstance().post(new Runnable() {
			@Override
			public void run() {
				mStartAdHolder.showMediaAd(minfo, listener);
			}
		});

		// length is parsed as whole seconds, e.g. "5" hides the media view after 5000 ms; a
		// non-numeric value throws NumberFormatException on the caller's thread after the show
		// task is already posted.
		int length = Integer.parseInt(minfo.length);
		mStartAdIvHideAction.resetDelay(length * 1000);
		PlanHandler.getInstance().delayAction(mStartAdIvHideAction);
	}

	public void hideStartMediaAd() {
		PlanHandler.getInstance().post(new Runnable() {
			@Override
			public void run() {
				mStartAdHolder.hideAll();
			}
		});
	}

	public boolean showSceneMediaAd(final MediaInfo mediaInfo, final ImageLoader.OnLoadListener listener) {
		// Visibility is read on the caller's thread; true means an ad is already showing and
		// nothing new is posted. Before the init task has built the holder nothing is showing.
		boolean result = mSceneAdHolder != null && mSceneAdHolder.isMediaVisible();
		if (!result) {
			PlanHandler.getInstance().post(new Runnable() {
				@Override
				public void run() {
					mSceneAdHolder.showMediaAd(mediaInfo, listener);
				}
			});
		}
		return result;
	}

	public void hideSceneMediaAd() {
		PlanHandler.getInstance().post(new Runnable() {
			@Override
			public void run() {
				mSceneAdHolder.hideAll();
			}
		});
	}

	public void showBufferPauseMediaAd(final MediaInfo minfo, final ImageLoader.OnLoadListener listener) {
		PlanHandler.getInstance().post(new Runnable() {
			@Override
			public void run() {
				mBufferPauseAdHolder.showMediaAd(minfo, listener);
			}
		});
	}

	public void hideBufferPauseMediaAd() {
		PlanHandler.getInstance().post(new Runnable() {
			@Override
			public void run() {
				mBufferPauseAdHolder.hideAll();
			}
		});

	}

	public void showWebView(final String url) {
		PlanHandler.getInstance().post(new Runnable() {
			@Override
			public void run() {
				mImgWv.loadUrl(url);
				mImgWv.setVisibility(View.VISIBLE);
			}
		});

	}

	public void hideWebView() {
		// Visibility is read on the caller's thread, so a hide is posted only when the web view is
		// visible at call time.
		if (mImgWv.getVisibility() == View.VISIBLE) {
			PlanHandler.getInstance().post(new Runnable() {
				@Override
				public void run() {
					if (mImgWv instanceof AdWebView) {
						mImgWv.loadEmpty();
					}
					mImgWv.setVisibility(View.GONE);
				}
			});

		}
	}

	public void showWebDialog(final String url, final Runnable hideAction) {
		// Nothing is posted while the dialog is already showing, so a second URL does not replace
		// the one on screen.
		if (mWebDialog == null || !mWebDialog.isShowing()) {
			PlanHandler.getInstance().post(new Runnable() {
				@Override
				public void run() {
					if (mWebDialog == null) {
						// The dialog and its web view are created on first use and then reused.
						newWebDialog();
					}

					mDialogWv.loadUrl(url);
					Lg.d("showWebDialog/" + url);

					if (mWebDialog.isShowing() == false) {
						mWebDialog.show();
					}
					// Set on each call, replacing the previous listener, so cancelling runs the
					// hideAction of the latest showWebDialog call.
					mWebDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							if (mDialogWv instanceof AdWebView) {
								mDialogWv.loadEmpty();
							}
							if (hideAction != null) {
								hideAction.run();
							}
						}
					});

				}
			});

		}

	}

	private void newWebDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		mWebDialog = builder.create();
		// The dialog is shown before its window size and content are set, so newWebDialog leaves
		// it visible and showWebDialog's isShowing check then skips a second show.
		mWebDialog.show();
		mWebDialog.getWindow().setLayout(MAIN_PIC_WIDTH, MAIN_PIC_HEIGHT);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(MAIN_PIC_WIDTH, MAIN_PIC_HEIGHT);
		mDialogWv = new AdWebView(mContext, lp);
		mDialogWv.setJsExitListener(new ExitListener() {

			@Override
			public void onExit() {
				// Cancelling, rather than dismissing, fires the cancel listener set in
				// showWebDialog, which clears the page and runs hideAction.
				mWebDialog.cancel();
			}
		});

		mWebDialog.setContentView(mDialogWv);
	}

	public void showRecominderTv(final String msg) {
		PlanHandler.getInstance().post(new Runnable() {

			@Override
			public void run() {
				mReminderTv.setText(msg);
				mReminderTv.setVisibility(View.VISIBLE);
			}
		});
	}

	public void hideRecominderTv() {
		PlanHandler.getInstance().post(new Runnable() {

			@Override
			public void run() {
				mReminderTv.setText("");
				mReminderTv.setVisibility(View.GONE);
			}
		});

	}

	public void hideAll() {
		PlanHandler.getInstance().post(new Runnable() {

			@Override
			public void run() {
				mStartAdHolder.hideAll();
				mBufferPauseAdHolder.hideAll();
				mSceneAdHolder.hideAll();

				// The web view and reminder are reset only when they are visible.
				if (mImgWv != null && mImgWv.getVisibility() == View.VISIBLE) {
					if (mImgWv instanceof AdWebView) {
						mImgWv.loadEmpty();
					}
					mImgWv.setVisibility(View.GONE);
				}

				if (mReminderTv != null && mReminderTv.getVisibility() == View.VISIBLE) {
					mReminderTv.setText("");
					mReminderTv.setVisibility(View.GONE);
				}

				// Cancelled rather than dismissed, so the cancel listener from showWebDialog still
				// clears the page and runs its hideAction.
				if (mWebDialog != null && mWebDialog.isShowing()) {
					if (mDialogWv instanceof AdWebView) {
						mDialogWv.loadEmpty();
					}
					mWebDialog.cancel();
				}

			}
		});

	}
}

/*
 * Runs live-playback ads for one ad position. When prepared with data, and only if the
 * registration has both a report URL and ad info, it parses the data and builds a scene for a
 * position with a fixed id whose first media item has a source. The scene then follows the
 * controller's lifecycle: onStart attaches an empty status listener and starts it, onStop and
 * onReset stop or reset it, and the back key stops it. Each of these steps runs before the
 * matching superclass call.
 */
package com.belsalio.sdk.core.controller.v30;

import android.annotation.SuppressLint;
import android.view.KeyEvent;

import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.model.v30.AdPosBaseListener;
import com.belsalio.sdk.core.model.v30.AdPosTVDListener;
import com.belsalio.sdk.core.model.v30.parser.EpgPlayerParser;

import java.util.ArrayList;
import java.util.List;

class AdLivePlayerController extends AdBasePlayerController {

	private AdPosTVDListener adposScene;
	int sceneIndex;
	public AdLivePlayerController() {
		adposScene = null;
		sceneIndex = 0;
	}

	@Override
	public void onPrepare(String data) {
		if (mAdRegister != null) {
			if (mAdRegister.defaultreporturl == null
					|| mAdRegister.defaultadinf == null) {
			} else {
				// Parsing runs only when both fields are set. Otherwise adposScene keeps its
				// previous value, which is null on a new controller, and every lifecycle hook
				// skips the scene.
				onAnalytical(data);
			}
		}
		super.onPrepare(data);
	}

	@Override
	public void onStart() {
		if (adposScene != null) {
			adposScene
					.setAdPosStatusListener(new AdPosBaseListener.IAdPosStatusListener() {

						@Override
						public void onAdStart() {
						}

						@Override
						public void onAdEnd() {
						}
					});
		}
		if (adposScene != null) {
			adposScene.start(-1);
		}
		super.onStart();
	}

	@Override
	public void onStop() {
		if (adposScene != null) {
			adposScene.stop();
		}
		super.onStop();
	}

	@Override
	public void onReset() {
		if (adposScene != null) {
			adposScene.reset();
		}
		super.onReset();
	}

	private void onAnalytical(String data) {
		final EpgPlayerParser epgPlayerParser = new EpgPlayerParser();
		epgPlayerParser
				.setOnSuccessListener(new EpgPlayerParser.EpgPlayerSuccess() {
					@SuppressLint("NewApi")
					@Override
					public void data(List<AdPos> adPoslist) {
						// If several positions match, each builds a new scene and the last one
						// replaces the earlier ones in adposScene.
						for (AdPos adPos : adPoslist) {
							if ((adPos != null)
									&& ("17111310".equals(adPos.id))
									&& (adPos.mediaInfoList.size() > 0)
									&& (adPos.mediaInfoList.get(0).getSource() != null)) {
								adposScene = new AdPosTVDListener(10);
								// The start time is overwritten before setData, so the scene only
								// ever sees "-1".
								adPos.mediaInfoList.get(0).setStarttime("-1");
								adposScene.setData(adPos);
								adposScene
										.setReportUrl(mAdRegister.defaultreporturl);
								adposScene
										.setViewGroup(mAdPlayerUIController
												.getAdView());
							}
						}
					}
				});
		// The success listener is registered above, before this call, so it is in place when the
		// parser delivers results.
		epgPlayerParser.parse(data);

	}

	private void onTest() {
		AdPos adPos = new AdPos();
		adPos.id = "17111010";
		MediaInfo mediaInfo = new MediaInfo();
		mediaInfo
				.setSource("http://adinf.example:8080/adPutTest.action?adpos=17111010");

		List<MediaInfo> mediaInfoList = new ArrayList<MediaInfo>();
		mediaInfoList.add(mediaInfo);
		adPos.mediaInfoList = mediaInfoList;
		// The constructor argument cycles through 0 to 9: the first call passes 0, the tenth
		// passes 9 and the eleventh passes 0 again.
		adposScene = new AdPosTVDListener(sceneIndex++ % 10);
		adposScene.setData(adPos);
		adposScene.setViewGroup(mAdPlayerUIController.getAdView());

	}

	@Override
	public boolean onKeyDown(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			if (adposScene != null) {
				adposScene.stop();
			}
			// The back key stops the scene and returns false without reaching the superclass.
			// Every other key goes to super.onKeyDown.
			return false;
		}
		default:
			break;
		}
		return super.onKeyDown(keyCode);
	}
}

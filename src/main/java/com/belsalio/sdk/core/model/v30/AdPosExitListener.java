package com.belsalio.sdk.core.model.v30;

import android.text.TextUtils;

import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.report.v30.ReportManager;
import com.belsalio.sdk.core.view.v30.EpgExitView;

/** The exit ad: shown full screen for its length, then onAdEnd, after which the player exits. */
public class AdPosExitListener extends AdPosBaseListener {
	private EpgExitView exitView;

	public void show() {
		// Only the first media is shown. An empty list throws.
		final MediaInfo media = mAdPos.mediaInfoList.get(0);
		final ReportManager reportManager = ReportManager.getInstance();
		// With no image, the ad is still reported and ends at once, so the player exits without
		// waiting.
		if (TextUtils.isEmpty(media.getSource())) {
			// The last argument is the first two characters of the position id. An id shorter than
			// 2 throws.
			reportManager.report(media.getReportvalue(), 0, "0", mReportUrl, mAdPos.id.substring(0, 2));
			mAdPosStatusListener.onAdEnd();
			return;
		}
		mAdPosStatusListener.onAdStart();
		exitView = new EpgExitView(mViewGroup.getContext(), 10);
		String length = media.getLength();
		String pos = media.getInnermediapos();
		// An empty length means 5 seconds and an empty inner position means 0. Non-numeric text
		// throws NumberFormatException.
		exitView.setData(media.getInnercontent(), media.getSource(), TextUtils.isEmpty(length) ? 5 : Integer.parseInt(length),
				TextUtils.isEmpty(pos) ? 0 : Integer.parseInt(pos), media.getInnersource(), media.getInnernamepos(), mAdPos);
		exitView.setOnTimerTextListener(new EpgExitView.TimerText() {
			@Override
			public void success() {
				// This is reported once the image is on screen, not when the view is added.
				reportManager.report(media.getReportvalue(), 0, "0", mReportUrl, mAdPos.id.substring(0, 2));
			}

			@Override
			public void RemoverView() {
				// The view is removed before onAdEnd, so the player exits with the overlay already
				// gone.
				mViewGroup.removeView(exitView);
				mAdPosStatusListener.onAdEnd();
			}
		});
		mViewGroup.addView(exitView);
	}
}

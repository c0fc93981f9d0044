/*
 * Shows a timed view for the first media item of an ad position and reports the outcome. When that
 * item has a source, show() signals the ad's start, builds the view from the item's fields and
 * adds it to the view group. The view's timer callbacks then report with "0", remove the view and
 * signal the end. Without a source, show() reports "0" and ends at once. stop() reports "1" and
 * removes the view, while reset() removes it without reporting.
 */
package com.belsalio.sdk.core.model.v30;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.belsalio.sdk.core.report.v30.ReportManager;
import com.belsalio.sdk.core.view.v30.EpgExitView;

public class AdPosLoadingListener extends AdPosBaseListener {
	private EpgExitView sudokuView;
	boolean isView;
	private ReportManager reportManager;

	@SuppressLint("NewApi")
	public void show() {
		// reportManager is only assigned here, so stop() depends on show() having run first. A
		// non-null sudokuView means it has.
		reportManager = ReportManager.getInstance();
		if (!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getSource())) {
			mAdPosStatusListener.onAdStart();
			sudokuView = new EpgExitView(mViewGroup.getContext(), 10);
			String content = mAdPos.mediaInfoList.get(0).getInnercontent();
			String linesource = mAdPos.mediaInfoList.get(0).getSource();
			String length = mAdPos.mediaInfoList.get(0).getLength();
			int sec = 0;
			if (!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0)
					.getInnermediapos())) {
				String innermediapos = mAdPos.mediaInfoList.get(0)
						.getInnermediapos();
				// A non-numeric innermediapos throws NumberFormatException out of show() before
				// the view is added.
				int num = Integer.valueOf(innermediapos);
				sec = num;
			}
			// An empty length gives 5, and "15" gives 15.
			sudokuView.setData(
					content,
					linesource,
					(TextUtils.isEmpty(length) ? 5 : Integer.parseInt(length)),
					sec, mAdPos.mediaInfoList.get(0).getInnersource(),
					mAdPos.mediaInfoList.get(0).getInnernamepos(), mAdPos);
			sudokuView.setOnTimerTextListener(new EpgExitView.TimerText() {

				@Override
				public void success() {
					// The last argument is the first two characters of the position id. An id
					// shorter than two characters throws.
					reportManager.report(
							mAdPos.mediaInfoList.get(0).getReportvalue(), 0,
							"0", mReportUrl, mAdPos.id.substring(0, 2));
				}

				@Override
				public void RemoverView() {
					mViewGroup.removeView(sudokuView);
					mAdPosStatusListener.onAdEnd();
				}
			});
			mViewGroup.addView(sudokuView);
			// isView is cleared by stop() and reset(), but not when the timer callback removes the
			// view.
			isView = true;
		} else {
			reportManager.report(mAdPos.mediaInfoList.get(0).getReportvalue(),
					0, "0", mReportUrl, mAdPos.id.substring(0, 2));
			mAdPosStatusListener.onAdEnd();
		}
	}

	public void stop() {
		if (sudokuView != null) {
			sudokuView.StopTask();
			reportManager.report(mAdPos.mediaInfoList.get(0).getReportvalue(),
					0, "1", mReportUrl, mAdPos.id.substring(0, 2));
			mViewGroup.removeView(sudokuView);
			isView = false;
		}
	}

	public void reset() {
		if (sudokuView != null) {
			// Unlike stop(), this removes the view without sending a report.
			sudokuView.StopTask();
			mViewGroup.removeView(sudokuView);
			isView = false;
		}
	}
}

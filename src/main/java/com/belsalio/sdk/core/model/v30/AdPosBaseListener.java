package com.belsalio.sdk.core.model.v30;

import android.view.ViewGroup;

import com.belsalio.sdk.core.base.AdPos;

/** What every ad position shows with: its ads, the overlay, the report address and a listener. */
public class AdPosBaseListener {
	public interface IAdPosStatusListener {
		void onAdStart();

		void onAdEnd();
	}

	/**
	 * Set all four before a subclass shows. The subclasses read them without null checks.
	 */
	protected AdPos mAdPos;
	protected ViewGroup mViewGroup;
	protected String mReportUrl;
	protected IAdPosStatusListener mAdPosStatusListener;

	public void setData(AdPos adPos) {
		mAdPos = adPos;
	}

	public void setReportUrl(String reportUrl) {
		mReportUrl = reportUrl;
	}

	public void setViewGroup(ViewGroup viewGroup) {
		mViewGroup = viewGroup;
	}

	public void setAdPosStatusListener(IAdPosStatusListener listener) {
		mAdPosStatusListener = listener;
	}
}

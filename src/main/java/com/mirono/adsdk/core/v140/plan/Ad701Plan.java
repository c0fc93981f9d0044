/*
 * Runs an ad slot whose pos is AdType.AD_START. show starts a countdown over the slot's total
 * length with hide as its callback, and schedules each media item on PlanHandler at its cumulative
 * start time. Each scheduled step marks the item as current, shows its inner ad when it has inner
 * media, and toggles the reminder text. hide clears the views, then stores the usercache passed to
 * the constructor if it is non-empty.
 */
package com.mirono.adsdk.core.v140.plan;

import android.view.ViewGroup;

import com.mirono.adsdk.core.AdType;
import com.mirono.adsdk.core.MironoAdSDK;
import com.mirono.adsdk.core.model.AdPos;
import com.mirono.adsdk.core.model.MediaInfo;
import com.mirono.adsdk.core.v140.helper.PlanHandler;

public class Ad701Plan extends BasePlan {

	/**
	 * 用于保存新接口返回的usercache信息，当广告播放完毕后，会即时更新到VooleAdSDK的对象中
	 */
	private String usercache = null;

	/**
	 * 周期播放需要在广告中途插入广告的时间记录<br>
	 */
	private int connectionPlayPos = 0;

	/**
	 * Throws IllegalArgumentException unless adpos.pos is "701". usercache is saved to MironoAdSDK
	 * only when hide runs.
	 */
	public Ad701Plan(AdPos adpos, ViewGroup viewgroup, String usercache) {
		super(adpos, viewgroup);
		this.usercache = usercache;
		String myType = AdType.AD_START;
		if (!myType.equals(adpos.pos)) {
			throw new IllegalArgumentException("the Ad" + myType
					+ "Plan needs pos " + myType + ". not " + adpos.pos);
		}
	}

	public void show() {
		super.show();

		// alllength must parse as an integer or NumberFormatException is thrown; the countdown is
		// set up before the empty-list check, so a slot without media still gets it.
		getAdViewHolder().showStartAdTimerText(
				Integer.parseInt(mAdPos.alllength), new Runnable() {

					@Override
					public void run() {
						hide();
					}
				});
		if (mAdPos.mediaInfoList == null || mAdPos.mediaInfoList.size() == 0) {
			return;
		}
		// Delays accumulate: lengths 5, 10 and 3 give delays of 0, 5000 and 15000, since each
		// media.length counts as seconds.
		int sec = 0;
		for (MediaInfo media : mAdPos.mediaInfoList) {
			final MediaInfo fmInfo = media;
			delayAction(new Runnable() {

				@Override
				public void run() {
					if (fmInfo.innerPos != null
							&& fmInfo.innerPos.innerMediaList != null
							&& fmInfo.innerPos.innerMediaList.size() > 0) {
						showStartMediaWithInnerAd(fmInfo);
					}
					setCurrentShowMediaInfo(fmInfo);

					// Reminder text shows only when isinteraction is "1" and content is non-blank;
					// otherwise it is hidden so a previous item's text does not stay on screen.
					if ("1".equals(fmInfo.isinteraction)
							&& fmInfo.content != null
							&& fmInfo.content.trim().length() > 0) {
						getAdViewHolder().showRecominderTv(fmInfo.content);
					} else {
						getAdViewHolder().hideRecominderTv();
					}
				}
			}, sec * 1000);
			sec += Integer.parseInt(media.length);
		}

	}

	public void hide() {
		doComplete();
		getAdViewHolder().hideRecominderTv();
		getAdViewHolder().hideStartMediaAd();
		setCurrentShowMediaInfo(null);
		if (usercache != null && usercache.length() > 0) {
			MironoAdSDK.getInstance().saveUsercache(usercache);
		}
	}

	private void delayAction(Runnable action, int delayMs) {
		PlanHandler.getInstance().delayAction(
				new PlanHandler.PlanAction(delayMs, action));
	}

	/**
	 * 周期播放需要在广告中途插入广告的时间记录
	 * 
	 * @param pos
	 *            插入广告时被播放视频的播放时间
	 */
	public void setConnectionPlayPos(int pos) {
		this.connectionPlayPos = pos;
	}

	/**
	 * 获取被中途插入广告的视频时间记录
	 * 
	 * @return 返回 被播放视频播放时间
	 */
	public int getConnectionPlayPos() {
		return this.connectionPlayPos;
	}

}

/*
 * Callbacks for the ad overlay: the implementer supplies the view group and receives play, seek,
 * pause and stop state, plus each AdLog snapshot.
 */
package com.mirono.adsdk.core.interf;

import android.view.ViewGroup;

import com.mirono.adsdk.core.event.AdLog;

public interface IAdUIController {
    public abstract ViewGroup getAdView();

    public abstract void onPlay();

    public abstract void setIsSeek(boolean isSeek);

    public abstract void setIsPause(boolean isPause);

    public abstract void setIsStop(boolean isStop);

    public abstract void onAdLog(AdLog adLog);

    void onSeek(int prosition);
}

/*
 * Player event sink for ad logic. Prepared and completion take a Runnable, and error and info
 * return a boolean.
 */
package com.mirono.adsdk.core.interf;

public interface IMironoAdEventListener {
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;

    void onPrepared(Runnable runnable);
    void onPositionChanged(int p);

    void onCompletion(Runnable runnable);

    boolean onError(int what, int extra);

    boolean onInfo(int what, int extra);
}

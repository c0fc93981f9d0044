/*
 * Adapter over a player whose listener type is T: original-prefixed methods control playback and
 * read position and duration, and createMironoPlayerListener builds a T from an ad event listener
 * and the previous listener.
 */
package com.mirono.adsdk.core.interf;

import android.content.Context;

public interface IMironoAdPlayer<T> {
    boolean isAutoPushCurrentPosition();

    void originalInit(Context context, T mironoPlayerListener);

    void originalPrepare(String url);

    void originalPause();

    void originalSeek(int positionMillis);

    void originalStop();

    void originalStart();

    int originalGetCurrentPosition();

    int originalGetDuration();

    T createMironoPlayerListener(IMironoAdEventListener videoAdListener, T oldMironoPlayerListener);
}

/*
 * Playback commands and queries for ad handling: prepare, start, pause, seek, stop, key presses,
 * position and duration.
 */
package com.mirono.adsdk.core.interf;

public interface IMironoAdOperationHandler {
    void onPrepare(String playUrl);

    void onStart(int startPosition);

    boolean onPause();

    void onStop();

    void onSeek(int prosition);

    void onStart();

    int getCurrentPosition();

    boolean onKeyDown(int keycode);

    int getDuration();
}

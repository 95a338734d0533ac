package com.symetia.media;

/** Callbacks from VideoViewPlayer to the movies screen. */
public interface PlaybackStateListener {

    void onBufferProgress(int percent);

    void onPlayerExit();

    void onRetryPlayback();
}

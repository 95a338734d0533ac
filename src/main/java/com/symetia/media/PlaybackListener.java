package com.symetia.media;

/** Callbacks from VideoViewPlayer to the carousel screen. */
public interface PlaybackListener {

    void onBuffering(int percent);

    void onPlayerClosed();

    void resumeLastPlayed();
}

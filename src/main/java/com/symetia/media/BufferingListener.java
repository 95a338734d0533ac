/*
 * Copies each buffering percentage the MediaPlayer reports into the owning VideoView's
 * bufferPercentage field, overwriting the previous value.
 */
package com.symetia.media;

import android.media.MediaPlayer;

final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    final VideoView videoView;

    BufferingListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        videoView.bufferPercentage = percent;
    }
}

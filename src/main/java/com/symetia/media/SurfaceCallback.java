/*
 * Ties the VideoView to the life of its SurfaceHolder. Creation stores the holder and opens the
 * video. Destruction clears the holder, hides the controller and releases the surface.
 * surfaceChanged records the new size and starts playback, after any pending seek, once a player
 * exists, the target state is 3 and the size equals the video size.
 */
package com.symetia.media;

import android.view.SurfaceHolder;

final class SurfaceCallback implements SurfaceHolder.Callback {

    final VideoView videoView;

    SurfaceCallback(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int w,
            int h) {
        // Both flags are computed before the surface fields are overwritten with the new size.
        boolean isValidState = videoView.targetState == 3;
        boolean hasValidSize = videoView.videoWidth == w && videoView.videoHeight == h;
        videoView.surfaceWidth = w;
        videoView.surfaceHeight = h;
        if (videoView.mediaPlayer != null && isValidState && hasValidSize) {
            if (videoView.seekWhenPrepared != 0) {
                videoView.seekTo(videoView.seekWhenPrepared);
            }
            videoView.start();
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        videoView.surfaceHolder = holder;
        videoView.openVideo();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        videoView.surfaceHolder = null;
        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }
        VideoView.releaseSurface(videoView);
    }
}

/*
 * Finishes VideoView setup once the MediaPlayer is prepared. It sets currentState to 2, reads the
 * duration into both duration fields, notifies the client's prepared listener, enables the
 * controller and records the video size. It then applies any pending seekWhenPrepared position.
 * Whether playback starts here depends on targetState and on whether the surface already has the
 * video's size.
 */
package com.symetia.media;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {

    final VideoView videoView;

    PreparedListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        videoView.currentState = 2;

        videoView.duration = videoView.cachedDuration = VideoView.readDuration(videoView);
        if (videoView.onPreparedListener != null) {
            videoView.onPreparedListener.onPrepared(videoView.mediaPlayer);
        }
        if (videoView.mediaController != null) {
            videoView.mediaController.setEnabled(true);
        }
        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();

        int seekToPosition = videoView.seekWhenPrepared;
        if (seekToPosition != 0) {
            videoView.seekTo(seekToPosition);
        }
        // When width or height is zero, surface sizing is skipped and playback starts at once if
        // the target state is 3.
        if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
            videoView.getHolder().setFixedSize(videoView.videoWidth,
                    videoView.videoHeight);
            // If the surface does not yet match the video size, starting is left to
            // SurfaceCallback.surfaceChanged. That method starts playback once the sizes match and
            // the target state is 3.
            if (videoView.surfaceWidth == videoView.videoWidth
                    && videoView.surfaceHeight == videoView.videoHeight) {
                if (videoView.targetState == 3) {
                    videoView.start();
                    if (videoView.mediaController != null) {
                        videoView.mediaController.show();
                    }
                } else if (!videoView.isPlaying()
                        && (seekToPosition != 0 || videoView
                                .getCurrentPosition() > 0)) {
                    // A paused view that has a seek pending or a position past zero keeps its
                    // controller showing with no timeout.
                    if (videoView.mediaController != null) {
                        videoView.mediaController.show(0);
                    }
                }
            }
        } else {
            if (videoView.targetState == 3) {
                videoView.start();
            }
        }
    }
}

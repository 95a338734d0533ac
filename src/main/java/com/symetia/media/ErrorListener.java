/*
 * Handles MediaPlayer errors for a VideoView. It stores the error code, extra value and playback
 * position as strings in Common, sets both states to -1 and hides the controller. It then offers
 * the error to the client's error listener. If none is set, or that listener returns false, it
 * shows a non-cancelable "Cannot play video" dialog.
 */
package com.symetia.media;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.util.Log;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.utils.Common;

final class ErrorListener implements MediaPlayer.OnErrorListener {

    final VideoView videoView;

    ErrorListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int framework_err,
            int impl_err) {
        if (SessionData.getInstance().debug)
            Log.d(videoView.tag, "Error: " + framework_err + "," + impl_err);

        Common.playerErrorCode = "" + framework_err;
        Common.playerErrorExtra = "" + impl_err;
        Common.playerErrorPosition = "" + mp.getCurrentPosition();
        videoView.currentState = -1;
        videoView.targetState = -1;
        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }
        if (videoView.onErrorListener == null
                || !videoView.onErrorListener.onError(videoView.mediaPlayer,
                        framework_err, impl_err)) {
            // A null window token means the view is not attached, so no dialog is shown.
            if (videoView.getWindowToken() != null) {
                new AlertDialog.Builder(videoView.context)
                        .setTitle("Error")
                        .setMessage("Cannot play video")
                        .setPositiveButton("Ok",
                                new ErrorDialogClickListener(this))
                        .setCancelable(false).show();
            }
        }
        // Returning true marks the error as handled, so the MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}

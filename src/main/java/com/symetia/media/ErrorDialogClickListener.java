/*
 * Handles the Ok button of the dialog built by ErrorListener. If a completion listener is set on
 * the VideoView, it forwards to that listener, so a playback error reaches the same client
 * callback as finished playback.
 */
package com.symetia.media;

import android.content.DialogInterface;

final class ErrorDialogClickListener implements DialogInterface.OnClickListener {

    final ErrorListener errorListener;

    ErrorDialogClickListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (errorListener.videoView.onCompletionListener != null) {
            errorListener.videoView.onCompletionListener.onCompletion(errorListener.videoView.mediaPlayer);
        }
    }
}

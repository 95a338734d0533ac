/*
 * Handles a thumbnail download for the player. A non-200 response clears the thumbnail. A stream
 * is parsed by StreamParseTask only while the pending image key still equals the last one. Either
 * way the next refresh is queued as message 1 after pollDelayMillis.
 */
package com.zalmevex.aptv;

import com.ellavik.android.engine.callbacks.DownloadCallback;

import java.io.InputStream;

final class StreamCallback
implements DownloadCallback {
    final MoviesFragment screen;

    StreamCallback(MoviesFragment moviesView) {
        this.screen = moviesView;
    }

    @Override
    public final void onResponseCode(int statusCode) {
        if (statusCode == 200) {
            return;
        }
        MoviesFragment.setPlayerThumbnail(this.screen, null);
    }

    @Override
    public final void onStream(InputStream inputStream) {
        try {
            // A key mismatch or a null stream clears the thumbnail instead of parsing.
            if (this.screen.pendingImageKey.equalsIgnoreCase(this.screen.lastImageKey) && inputStream != null) {
                new StreamParseTask(this.screen).execute(new InputStream[]{inputStream});
            } else {
                MoviesFragment.setPlayerThumbnail(this.screen, null);
            }
        }
        catch (Exception exception) {
            // ignored, the next refresh is scheduled below either way
        }
        // This runs even after an exception above, so polling continues.
        this.screen.refreshHandler.sendEmptyMessageDelayed(1, this.screen.pollDelayMillis);
    }
}

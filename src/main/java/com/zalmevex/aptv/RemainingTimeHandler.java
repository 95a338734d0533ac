/*
 * The download engine reports a status code and then a body stream. The code is kept in a field,
 * and the body is parsed only when that code is 200.
 */
package com.zalmevex.aptv;

import com.ellavik.android.engine.callbacks.DownloadCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** Reads the ManageMinutes answer (plain-text minutes) for the listener; -1 on a network or parse error. */
final class RemainingTimeHandler implements DownloadCallback {
    final RemainingTimeListener listener;
    /**
     * Stays -1 until onResponseCode runs, so a stream that arrives without a code yields -1.
     */
    private int status = -1;

    RemainingTimeHandler(TabFragment owner, RemainingTimeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResponseCode(int statusCode) {
        status = statusCode;
    }

    @Override
    public final void onStream(InputStream body) {
        long minutes = -1L;
        try {
            if (status == 200 && body != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] block = new byte[256];
                // Reads in 256-byte blocks until read signals end of stream. A body of " 42\n"
                // trims to 42, while "4 2" fails to parse and gives -1.
                for (int n; (n = body.read(block)) > 0;)
                    out.write(block, 0, n);
                minutes = Long.parseLong(out.toString("UTF-8").trim());
            }
        } catch (Exception e) {
            minutes = -1L;
        }
        listener.onRemainingTime(minutes);
    }
}

/*
 * Handles the reply to a channel snapshot download for CarouselFragment. A status other than 200
 * clears the thumbnail. A body is decoded, cached and shown only while the fragment's current and
 * pending snapshot URLs still match, ignoring case, so a download that has gone stale is dropped.
 */
package com.zalmevex.aptv;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ellavik.android.engine.callbacks.DownloadCallback;
import com.ellavik.android.engine.helper.aptvlazyloadingimpl.ImageCache;

import java.io.InputStream;

/** Shows a downloaded channel snapshot on the player control and keeps the snapshot poll going. */
final class SnapshotLoadCallback implements DownloadCallback {
    final CarouselFragment owner;

    SnapshotLoadCallback(CarouselFragment contentView) {
        owner = contentView;
    }

    @Override
    public final void onResponseCode(int statusCode) {
        if (statusCode != 200) {
            owner.setThumbnail(null);
        }
    }

    @Override
    public final void onStream(InputStream inputStream) {
        try {
            if (inputStream != null && owner.currentSnapshotUrl.equalsIgnoreCase(owner.pendingSnapshotUrl)) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                if (bitmap != null) {
                    // The key is the absolute hash of the URL, so hashes of -42 and 42 would both
                    // land on key 42.
                    ImageCache.getInstance().memoryCache.put(Integer.valueOf(Math.abs(owner.currentSnapshotUrl.hashCode())), bitmap);
                }
                // The bitmap can be null here, so data that does not decode clears the thumbnail
                // instead of leaving the old one.
                owner.setThumbnail(bitmap);
            }
        } catch (Exception e) {
        }
        // This sits after the try block, so message 1 is still queued after controlHideDelay when
        // decoding throws or the URLs differ.
        owner.controlsHandler.sendEmptyMessageDelayed(1, owner.controlHideDelay);
    }
}

/*
 * Error handler for the ad MediaPlayer. It stops the ad video view and returns to content through
 * resetPlayerAndPlay, and sends no tracker.
 */
package com.zalmevex.aptv;

import android.media.MediaPlayer;
import android.util.Log;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.data.AccessInfoData;

final class AdErrorListener implements MediaPlayer.OnErrorListener {
    final CarouselFragment owner;
    final AccessInfoData accessInfo;

    AdErrorListener(CarouselFragment contentView, AccessInfoData accessinfodata) {
        owner = contentView;
        accessInfo = accessinfodata;
    }

    @Override
    public final boolean onError(MediaPlayer mediaplayer, int i, int j) {
        owner.adVideoPlayer.stopPlayback();
        if(SessionData.getInstance().debug) {
            Log.d("vdopia", "startPlayer setOnErrorListener");
        }
        owner.resetPlayerAndPlay(accessInfo);
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener for it.
        return true;
    }
}

/*
 * On any playback error of the movie pre-roll, whatever the two error codes are, stops the ad
 * video and hands over to MoviesFragment.finishAd with the stored access info.
 */
package com.zalmevex.aptv;

import android.media.MediaPlayer;
import android.util.Log;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.data.AccessInfoData;

/** Any movie pre-roll playback error stops the ad video, closes the ad and plays the movie. */
final class AdErrorListener2 implements MediaPlayer.OnErrorListener {
    final MoviesFragment owner;
    final AccessInfoData accessInfo;

    AdErrorListener2(MoviesFragment moviesView, AccessInfoData accessinfodata) {
        owner = moviesView;
        accessInfo = accessinfodata;
    }

    @Override
    public final boolean onError(MediaPlayer mediaplayer, int i, int j) {
        owner.adVideoView.stopPlayback();
        if(SessionData.getInstance().debug) {
            Log.d("vdopia", "startPlayer setOnErrorListener");
        }
        MoviesFragment.finishAd(owner, accessInfo);
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }
}

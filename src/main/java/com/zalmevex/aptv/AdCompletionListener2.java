/*
 * Runs when the movie pre-roll plays to its end. The completion trackers keyed "100" are fired
 * from both the ad's own tracker map and the platform tracker map. MoviesFragment.finishAd then
 * closes the ad and goes on with the access info given at construction.
 */
package com.zalmevex.aptv;

import android.media.MediaPlayer;
import android.util.Log;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.data.AccessInfoData;
import com.symetia.data.AdResponse2;
import com.symetia.data.TrackerEntry;

/** Movie pre-roll completed: sends the "100" trackers once, then closes the ad and plays the movie. */
final class AdCompletionListener2 implements MediaPlayer.OnCompletionListener {
    final MoviesFragment owner;
    final AccessInfoData accessInfo;

    AdCompletionListener2(MoviesFragment moviesView, AccessInfoData accessinfodata) {
        owner = moviesView;
        accessInfo = accessinfodata;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaplayer) {
        if(SessionData.getInstance().debug) {
            Log.d("vdopia", "startPlayer onCompletion");
        }
        // A tracker is fired only when its key exists and its sent flag is still false. The flag
        // is set right after sending, so a repeated completion does not report twice.
        if(owner.adInfo.adTrackers.containsKey("100") && !((TrackerEntry) owner.adInfo.adTrackers.get("100")).sent) {
            AdResponse2.sendTracker(((TrackerEntry) owner.adInfo.adTrackers.get("100")).url, owner.context);
            ((TrackerEntry) owner.adInfo.adTrackers.get("100")).sent = true;
            if(SessionData.getInstance().debug) {
                Log.d("vdopia", "sending complete tracker");
            }
        }
        if(owner.adInfo.platformTrackers.containsKey("100") && !((TrackerEntry) owner.adInfo.platformTrackers.get("100")).sent) {
            AdResponse2.sendTracker(((TrackerEntry) owner.adInfo.platformTrackers.get("100")).url, owner.context);
            ((TrackerEntry) owner.adInfo.platformTrackers.get("100")).sent = true;
            if(SessionData.getInstance().debug) {
                Log.d("vdopia", "sending complete acmetv tracker");
            }
        }
        MoviesFragment.finishAd(owner, accessInfo);
    }
}

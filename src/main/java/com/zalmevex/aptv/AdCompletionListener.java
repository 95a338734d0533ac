/*
 * Completion handler for the ad MediaPlayer. When the ad plays to its end, it sends the "100"
 * tracker from the ad's own map and from the platform map, each only once, then hands control back
 * through resetPlayerAndPlay.
 */
package com.zalmevex.aptv;

import android.media.MediaPlayer;
import android.util.Log;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.data.AccessInfoData;
import com.symetia.data.AdResponse2;
import com.symetia.data.TrackerEntry;

final class AdCompletionListener implements MediaPlayer.OnCompletionListener {
    final CarouselFragment owner;
    final AccessInfoData accessInfo;

    AdCompletionListener(CarouselFragment contentView, AccessInfoData accessinfodata) {
        owner = contentView;
        accessInfo = accessinfodata;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaplayer) {
        if(SessionData.getInstance().debug) {
            Log.d("vdopia", "startPlayer onCompletion");
        }
        // Each map is checked for "100" on its own, so a missing key in one map does not stop the
        // other from being sent. Setting sent afterwards keeps a second completion of the same
        // adInfo from sending the tracker twice.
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
        // As with clicks and errors, the ad is closed through resetPlayerAndPlay whatever the tracker
        // state.
        owner.resetPlayerAndPlay(accessInfo);
    }
}

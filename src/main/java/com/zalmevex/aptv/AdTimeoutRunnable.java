/*
 * Main-thread work for an ad whose preparation took too long. It sends the platform "timeout"
 * tracker once and ends the ad through resetPlayerAndPlay, using the AccessInfoData held by its
 * AdTimeoutTask.
 */
package com.zalmevex.aptv;

import android.util.Log;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.data.AdResponse2;
import com.symetia.data.TrackerEntry;

final class AdTimeoutRunnable implements Runnable {
    final AdTimeoutTask parent;

    AdTimeoutRunnable(AdTimeoutTask task) {
        parent = task;
    }

    @Override
    public final void run() {
        if(SessionData.getInstance().debug) {
            Log.d("vdopia", "ad prepation time expired");
        }
        // Only the platform map is looked up for "timeout". The sent flag stops a second timeout
        // for the same adInfo from sending the tracker again.
        if(parent.owner.adInfo.platformTrackers.containsKey("timeout") && !((TrackerEntry) parent.owner.adInfo.platformTrackers.get("timeout")).sent) {
            if(SessionData.getInstance().debug) {
                Log.d("vdopia", "sending acmetv tracker of: timeout");
            }
            AdResponse2.sendTracker(((TrackerEntry) parent.owner.adInfo.platformTrackers.get("timeout")).url, parent.owner.context);
            ((TrackerEntry) parent.owner.adInfo.platformTrackers.get("timeout")).sent = true;
        }
        parent.owner.resetPlayerAndPlay(parent.accessInfo);
    }
}

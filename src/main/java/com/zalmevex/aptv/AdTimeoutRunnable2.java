/*
 * Main-thread half of the ad preparation timeout. AdTimeoutTask2 posts it; it reports the platform
 * "timeout" tracker once and then finishes the ad with the task's fragment and access info.
 */
package com.zalmevex.aptv;

import android.util.Log;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.data.AdResponse2;
import com.symetia.data.TrackerEntry;

final class AdTimeoutRunnable2 implements Runnable {

    AdTimeoutRunnable2(AdTimeoutTask2 adtimeouttask) {
        parent = adtimeouttask;
    }

    public final void run() {
        if (SessionData.getInstance().debug) {
            Log.d("vdopia", "ad prepation time expired");
        }
        // Report the timeout once, then continue with the regular playback
        if (parent.owner.adInfo.platformTrackers.containsKey("timeout")
                && !((TrackerEntry) parent.owner.adInfo.platformTrackers.get("timeout")).sent) {
            if (SessionData.getInstance().debug) {
                Log.d("vdopia", "sending examplecorp tracker of: timeout");
            }
            AdResponse2.sendTracker(((TrackerEntry) parent.owner.adInfo.platformTrackers
                    .get("timeout")).url, parent.owner.context);
            ((TrackerEntry) parent.owner.adInfo.platformTrackers.get("timeout")).sent = true;
        }
        // Reached whether the tracker was sent now, was sent earlier or is absent, so every
        // timeout that runs calls finishAd.
        MoviesFragment.finishAd(parent.owner, parent.accessInfo);
    }

    final AdTimeoutTask2 parent;
}

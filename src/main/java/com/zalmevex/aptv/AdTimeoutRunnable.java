package com.zalmevex.aptv;

import android.util.Log;

import com.ellavik.android.engine.core.state.EngineState;
import com.symetia.data.AdResponse2;
import com.symetia.data.TrackerEntry;

/**
 * Handles expiry of the ad preparation time on the main thread.
 */
final class AdTimeoutRunnable implements Runnable {
    final AdTimeoutTask parent;

    AdTimeoutRunnable(AdTimeoutTask task) {
        parent = task;
        return;
    }

    @Override
    public final void run() {
        if(EngineState.getInstance().loggingEnabled) {
            Log.d("vdopia", "ad prepation time expired");
        }
        // The timeout tracker goes out at most once, since sent is set after its URLs are sent.
        // adInfo must be non-null here.
        if(parent.owner.adInfo.appTrackers.containsKey("timeout") && !((TrackerEntry) parent.owner.adInfo.appTrackers.get("timeout")).sent) {
            if(EngineState.getInstance().loggingEnabled) {
                Log.d("vdopia", "sending acmetv tracker of: timeout");
            }
            AdResponse2.sendTrackers(((TrackerEntry) parent.owner.adInfo.appTrackers.get("timeout")).urls, parent.owner.context);
            ((TrackerEntry) parent.owner.adInfo.appTrackers.get("timeout")).sent = true;
        }
        // The ad is ended even when no timeout tracker exists or it was already sent.
        ContentView.access$8000(parent.owner, parent.accessInfo);
    }
}

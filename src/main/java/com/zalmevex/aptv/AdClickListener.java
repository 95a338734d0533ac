package com.zalmevex.aptv;

import android.util.Log;
import android.view.View;

import com.ellavik.android.engine.core.state.EngineState;
import com.symetia.data.AccessInfoData;
import com.symetia.data.AdResponse2;
import com.symetia.data.TrackerEntry;

/**
 * A tap on the ad reports the click and then ends the ad.
 */
final class AdClickListener implements View.OnClickListener {
    final ContentView owner;
    final AccessInfoData accessInfo;

    AdClickListener(ContentView contentView, AccessInfoData accessinfodata) {
        owner = contentView;
        accessInfo = accessinfodata;
        return;
    }

    @Override
    public final void onClick(View view) {
        // Each tracker map has its own "click" entry. The sent flag stops repeated taps from
        // reporting twice, and ad trackers go before app trackers.
        if(owner.adInfo.adTrackers.containsKey("click") && !((TrackerEntry) owner.adInfo.adTrackers.get("click")).sent) {
            AdResponse2.sendTrackers(((TrackerEntry) owner.adInfo.adTrackers.get("click")).urls, owner.context);
            ((TrackerEntry) owner.adInfo.adTrackers.get("click")).sent = true;
            if(EngineState.getInstance().loggingEnabled) {
                Log.d("vdopia", "sending close tracker");
            }
        }
        // The app-side click tracker follows the same once-only rule as the ad tracker above.
        if(owner.adInfo.appTrackers.containsKey("click") && !((TrackerEntry) owner.adInfo.appTrackers.get("click")).sent) {
            AdResponse2.sendTrackers(((TrackerEntry) owner.adInfo.appTrackers.get("click")).urls, owner.context);
            ((TrackerEntry) owner.adInfo.appTrackers.get("click")).sent = true;
            if(EngineState.getInstance().loggingEnabled) {
                Log.d("vdopia", "sending close acmetv tracker");
            }
        }
        // The ad ends on every tap, even when both click trackers are missing or already sent.
        ContentView.access$8000(owner, accessInfo);
    }
}

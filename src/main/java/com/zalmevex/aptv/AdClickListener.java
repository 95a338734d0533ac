/*
 * Click handler for the ad view. It sends the "click" tracker from the ad's own tracker map and
 * the "click" tracker from the platform map, each at most once through its sent flag, then ends
 * the ad through resetPlayerAndPlay with the AccessInfoData it was built with.
 */
package com.zalmevex.aptv;

import android.util.Log;
import android.view.View;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.data.AccessInfoData;
import com.symetia.data.AdResponse2;
import com.symetia.data.TrackerEntry;

final class AdClickListener implements View.OnClickListener {
    final CarouselFragment owner;
    final AccessInfoData accessInfo;

    AdClickListener(CarouselFragment contentView, AccessInfoData accessinfodata) {
        owner = contentView;
        accessInfo = accessinfodata;
    }

    @Override
    public final void onClick(View view) {
        // A tracker goes out only when its key is present and its sent flag is still false. The
        // flag is set right after sending, so later clicks on the same adInfo do not resend it.
        if(owner.adInfo.adTrackers.containsKey("click") && !((TrackerEntry) owner.adInfo.adTrackers.get("click")).sent) {
            AdResponse2.sendTracker(((TrackerEntry) owner.adInfo.adTrackers.get("click")).url, owner.context);
            ((TrackerEntry) owner.adInfo.adTrackers.get("click")).sent = true;
            if(SessionData.getInstance().debug) {
                Log.d("vdopia", "sending close tracker");
            }
        }
        if(owner.adInfo.platformTrackers.containsKey("click") && !((TrackerEntry) owner.adInfo.platformTrackers.get("click")).sent) {
            AdResponse2.sendTracker(((TrackerEntry) owner.adInfo.platformTrackers.get("click")).url, owner.context);
            ((TrackerEntry) owner.adInfo.platformTrackers.get("click")).sent = true;
            if(SessionData.getInstance().debug) {
                Log.d("vdopia", "sending close acmetv tracker");
            }
        }
        // This runs even when both trackers were missing or already sent, so every click leaves
        // the ad.
        owner.resetPlayerAndPlay(accessInfo);
    }
}

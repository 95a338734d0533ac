/*
 * Click handler for a displayed ad. It fires the ad's own click tracker and the platform click
 * tracker, each at most once, and marks each TrackerEntry as sent. It then ends the ad through
 * MoviesFragment.finishAd with the access info captured at construction.
 */
package com.zalmevex.aptv;

import android.util.Log;
import android.view.View;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.data.AccessInfoData;
import com.symetia.data.AdResponse2;
import com.symetia.data.TrackerEntry;

final class AdClickListener2 implements View.OnClickListener {

    AdClickListener2(MoviesFragment moviesview, AccessInfoData accessinfodata) {
        owner = moviesview;
        accessInfo = accessinfodata;
    }

    public final void onClick(View view) {
        // A missing "click" key skips that tracker, and the sent flag keeps repeated clicks from
        // reporting the same tracker twice.
        if (owner.adInfo.adTrackers.containsKey("click")
                && !((TrackerEntry) owner.adInfo.adTrackers.get("click")).sent) {
            AdResponse2.sendTracker(((TrackerEntry) owner.adInfo.adTrackers
                    .get("click")).url, owner.context);
            ((TrackerEntry) owner.adInfo.adTrackers.get("click")).sent = true;
            if (SessionData.getInstance().debug) {
                Log.d("vdopia", "sending close tracker");
            }
        }
        if (owner.adInfo.platformTrackers.containsKey("click")
                && !((TrackerEntry) owner.adInfo.platformTrackers.get("click")).sent) {
            AdResponse2.sendTracker(((TrackerEntry) owner.adInfo.platformTrackers
                    .get("click")).url, owner.context);
            ((TrackerEntry) owner.adInfo.platformTrackers.get("click")).sent = true;
            if (SessionData.getInstance().debug) {
                Log.d("vdopia", "sending close examplecorp tracker");
            }
        }
        // finishAd runs whether or not any tracker was sent on this click.
        MoviesFragment.finishAd(owner, accessInfo);
    }

    final AccessInfoData accessInfo;
    final MoviesFragment owner;
}

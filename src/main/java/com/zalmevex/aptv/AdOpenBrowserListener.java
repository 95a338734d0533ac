/*
 * Click handler on the ad's click-info text. It opens the ad's clickUrl through an ACTION_VIEW
 * intent, started from the owner's context cast to Activity.
 */
package com.zalmevex.aptv;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.data.AdResponse2;
import com.symetia.data.TrackerEntry;
import com.symetia.utils.Common;

final class AdOpenBrowserListener implements View.OnClickListener {
    final AdPreparedListener parent;

    AdOpenBrowserListener(AdPreparedListener listener) {
        parent = listener;
    }

    @Override
    public final void onClick(View view) {
        if(SessionData.getInstance().debug) {
            Log.d("vdopia", "need to open click url in native browser");
        }
        // With no clickUrl, a click does nothing at all.
        if(parent.owner.adInfo.clickUrl != null) {
            // This flag makes AdPreparedListener, when the ad is prepared again, skip impressions
            // and the "0" trackers and seek to Common.adPausedPosition instead.
            Common.adClickedThrough = true;
            // The "onclick" tracker is sent on every click-through that finds the key; its sent
            // flag is set here but not read before sending.
            if(parent.owner.adInfo.platformTrackers.containsKey("onclick")) {
                if(SessionData.getInstance().debug) {
                    Log.d("vdopia", "sending acmetv tracker of onclick");
                }
                AdResponse2.sendTracker(((TrackerEntry) parent.owner.adInfo.platformTrackers.get("onclick")).url, parent.owner.context);
                ((TrackerEntry) parent.owner.adInfo.platformTrackers.get("onclick")).sent = true;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(parent.owner.adInfo.clickUrl));
            ((Activity) parent.owner.context).startActivity(intent);
        }
    }
}

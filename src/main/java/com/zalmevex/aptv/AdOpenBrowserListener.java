package com.zalmevex.aptv;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.ellavik.android.engine.core.state.EngineState;
import com.symetia.data.AdResponse2;
import com.symetia.data.TrackerEntry;
import com.symetia.utils.Common;

/**
 * Opens the ad's click URL in an external browser.
 */
final class AdOpenBrowserListener implements View.OnClickListener {
    final AdPreparedListener parent;

    AdOpenBrowserListener(AdPreparedListener listener) {
        parent = listener;
        return;
    }

    @Override
    public final void onClick(View view) {
        if(EngineState.getInstance().loggingEnabled) {
            Log.d("vdopia", "need to open click url in native browser");
        }
        // Nothing happens when the ad has no clickUrl.
        if(parent.owner.adInfo.clickUrl != null) {
            // Set before leaving, so AdPreparedListener resumes at the saved position without
            // resending impressions.
            Common.isLoading = true;
            // The "onclick" tracker is sent on every such tap. Its sent flag is set but not read
            // here.
            if(parent.owner.adInfo.appTrackers.containsKey("onclick")) {
                if(EngineState.getInstance().loggingEnabled) {
                    Log.d("vdopia", "sending acmetv tracker of onclick");
                }
                AdResponse2.sendTrackers(((TrackerEntry) parent.owner.adInfo.appTrackers.get("onclick")).urls, parent.owner.context);
                ((TrackerEntry) parent.owner.adInfo.appTrackers.get("onclick")).sent = true;
            }
            // The context must be an Activity to start the browser.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(parent.owner.adInfo.clickUrl));
            ((Activity) parent.owner.context).startActivity(intent);
        }
    }
}

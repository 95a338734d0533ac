package com.zalmevex.aptv;

import android.util.Log;

import com.ellavik.android.engine.callbacks.AdResponseListener;
import com.ellavik.android.engine.core.state.EngineState;
import com.ellavik.android.engine.request.AdRequest;
import com.symetia.data.AccessInfoData;
import com.symetia.utils.Common;

import java.io.InputStream;

/**
 * Handles the ad server reply for one AdRequest. A non-200 code or a parse failure ends the ad
 * through access$8000 with the same accessInfo.
 */
final class AdResponseCallback implements AdResponseListener {
    final ContentView owner;
    final AccessInfoData accessInfo;
    final AdRequest callback;

    AdResponseCallback(ContentView contentView, AccessInfoData accessinfodata, AdRequest request) {
        owner = contentView;
        accessInfo = accessinfodata;
        callback = request;
        return;
    }

    @Override
    public final void onAdResponseCode(int i) {
        if(EngineState.getInstance().loggingEnabled) {
            Log.d("vdopia", (new StringBuilder()).append("adResponseCode:").append(i).toString());
        }
        if(i != 200) {
            ContentView.access$8000(owner, accessInfo);
        }
    }

    @Override
    public final void onAdStreamReceived(InputStream inputstream) {
        // A null stream is ignored entirely, so finish() runs only once a stream has arrived.
        if(inputstream != null) {
            try {
                // adInfo is assigned first because the ad listeners all read owner.adInfo.
                // prepareAd runs only if parsing succeeded.
                owner.adInfo = Common.parseAdResponse(inputstream);
                owner.prepareAd(accessInfo);
            } catch (Exception e) {
                ContentView.access$8000(owner, accessInfo);
                e.printStackTrace();
            }
            // finish() runs whether parsing succeeded or failed.
            callback.finish();
        }
    }
}

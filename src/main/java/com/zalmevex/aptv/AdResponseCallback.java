package com.zalmevex.aptv;

import android.util.Log;

import com.ellavik.android.engine.callbacks.DownloadCallback;
import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.connection.EngineConnection;
import com.symetia.data.AccessInfoData;
import com.symetia.utils.Common;

import java.io.InputStream;

/**
 * Handles the ad server reply for one AdRequest. A non-200 code or a parse failure ends the ad
 * through resetPlayerAndPlay with the same accessInfo.
 */
final class AdResponseCallback implements DownloadCallback {
    final CarouselFragment owner;
    final AccessInfoData accessInfo;
    final EngineConnection callback;

    AdResponseCallback(CarouselFragment contentView, AccessInfoData accessinfodata, EngineConnection request) {
        owner = contentView;
        accessInfo = accessinfodata;
        callback = request;
    }

    @Override
    public final void onResponseCode(int i) {
        if(SessionData.getInstance().debug) {
            Log.d("vdopia", (new StringBuilder()).append("adResponseCode:").append(i).toString());
        }
        if(i != 200) {
            owner.resetPlayerAndPlay(accessInfo);
        }
    }

    @Override
    public final void onStream(InputStream inputstream) {
        // A null stream is ignored entirely, so close() runs only once a stream has arrived.
        if(inputstream != null) {
            try {
                // adInfo is assigned first because the ad listeners all read owner.adInfo.
                // prepareAd runs only if parsing succeeded.
                owner.adInfo = Common.parseAdResponse(inputstream);
                owner.prepareAd(accessInfo);
            } catch (Exception e) {
                owner.resetPlayerAndPlay(accessInfo);
                e.printStackTrace();
            }
            // close() runs whether parsing succeeded or failed.
            callback.close();
        }
    }
}

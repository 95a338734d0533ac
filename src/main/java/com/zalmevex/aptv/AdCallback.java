package com.zalmevex.aptv;

import android.util.Log;

import com.ellavik.android.engine.callbacks.DownloadCallback;
import com.ellavik.android.engine.data.config.EngineConfig;
import com.ellavik.android.engine.net.AdLoader;
import com.symetia.data.AccessInfoData;
import com.symetia.utils.Common;

import java.io.InputStream;

/**
 * Handles the ad download. A non-200 code or an unreadable stream falls back to playing the
 * content without the ad.
 */
final class AdCallback
  implements DownloadCallback
{

    AdCallback(MoviesView moviesview, AccessInfoData accessinfodata, AdLoader adloader)
    {
        owner = moviesview;
        accessInfo = accessinfodata;
        loader = adloader;
    }

    public final void onResponseCode(int i)
    {
        if(EngineConfig.getInstance().debugLogging)
            Log.d("vdopia", (new StringBuilder("adResponseCode:")).append(i).toString());
        // Any non-200 code skips the ad and plays the access info directly.
        if(i != 200)
            owner.playAccessInfo(accessInfo);
            
    }

    public final void onStream(InputStream inputstream)
    {
        if(inputstream != null)
        {
            try
            {
                // Parsing must fill owner.adInfo before prepareAd reads it. If either step throws,
                // the content plays instead.
                owner.adInfo = Common.parseAdResponse(inputstream);
                owner.prepareAd(accessInfo);
            }
            catch(Exception exception)
            {
                owner.playAccessInfo(accessInfo);
                exception.printStackTrace();
            }
            // The loader is released only when a stream arrived.
            loader.release();
        }
    }

    final AccessInfoData accessInfo;
    final AdLoader loader;
    final MoviesView owner;
}

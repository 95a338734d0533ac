/*
 * Download callback for an ad request made through an EngineConnection. A non-200 response code
 * falls back to playAccessInfo. A received stream is parsed into the fragment's adInfo and handed
 * to prepareAd with the same access info.
 */
package com.zalmevex.aptv;

import android.util.Log;

import com.ellavik.android.engine.callbacks.DownloadCallback;
import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.connection.EngineConnection;
import com.symetia.data.AccessInfoData;
import com.symetia.utils.Common;

import java.io.InputStream;

final class AdCallback
  implements DownloadCallback
{

    AdCallback(MoviesFragment moviesview, AccessInfoData accessinfodata, EngineConnection adloader)
    {
        owner = moviesview;
        accessInfo = accessinfodata;
        loader = adloader;
    }

    public final void onResponseCode(int i)
    {
        if(SessionData.getInstance().debug)
            Log.d("vdopia", (new StringBuilder("adResponseCode:")).append(i).toString());
        // Only a non-200 code acts here; after a 200 the outcome is decided in onStream.
        if(i != 200)
            owner.playAccessInfo(accessInfo);
            
    }

    public final void onStream(InputStream inputstream)
    {
        if(inputstream != null)
        {
            // A parse or preparation failure takes the same playAccessInfo fallback as a bad
            // response code, and the trace is printed afterwards.
            try
            {
                owner.adInfo = Common.parseAdResponse(inputstream);
                owner.prepareAd(accessInfo);
            }
            catch(Exception exception)
            {
                owner.playAccessInfo(accessInfo);
                exception.printStackTrace();
            }
        }
        // The loader is released whether or not a stream arrived.
        loader.close();
    }

    final AccessInfoData accessInfo;
    final EngineConnection loader;
    final MoviesFragment owner;
}

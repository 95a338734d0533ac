/*
 * Download callback for one banner ad request. The response code and the response stream arrive in
 * separate calls and are checked on their own. A parsed ad is stored on MainActivity.adResponse
 * and then shown through MainActivity.showBannerAd. A non-200 code, a null parse result or an
 * exception while parsing or showing each clear the shared bannerAdsEnabled flag.
 */
package com.zalmevex.aptv;

import android.util.Log;

import com.ellavik.android.engine.connection.EngineConnection;
import com.ellavik.android.engine.data.session.SessionData;

import java.io.InputStream;

/**
 * Handles the banner ad response. Any failure switches bannerAdsEnabled off in the shared
 * SessionData.
 */
final class BannerAdCallback implements com.ellavik.android.engine.callbacks.DownloadCallback
{
    private final MainActivity activity;
    private final EngineConnection connection;

    BannerAdCallback(MainActivity activity, EngineConnection connection)
    {
        this.activity = activity;
        this.connection = connection;
    }

    @Override
    public final void onResponseCode(int adResponseCode)
    {
        if (SessionData.getInstance().debug)
        {
            Log.d("banner", (new StringBuilder("adResponseCode:")).append(adResponseCode).toString());
        }
        // Only 200 counts as success, so a 204 or 404 disables banners; onStream is not told of
        // the code.
        if (adResponseCode != 200)
        {
            SessionData.getInstance().bannerAdsEnabled = false;
        }
    }

    @Override
    public final void onStream(InputStream responseStream)
    {
        // close runs only when a stream arrives. A null stream leaves the banner state
        // unchanged.
        if (responseStream != null)
        {
            try
            {
                // A null parse result is written to adResponse too, replacing any earlier ad,
                // while an exception leaves the old value in place.
                activity.adResponse = MainActivity.parseAdResponse(responseStream);
                if (activity.adResponse != null)
                {
                    MainActivity.showBannerAd(activity);
                }
                else
                {
                    SessionData.getInstance().bannerAdsEnabled = false;
                }
            }
            catch (Exception e)
            {
                SessionData.getInstance().bannerAdsEnabled = false;
            }
            // The catch above swallows every exception, so the connection is closed after both the
            // success and the failure branches.
            connection.close();
        }
    }
}

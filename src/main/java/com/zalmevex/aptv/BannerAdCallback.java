package com.zalmevex.aptv;

import android.util.Log;

import com.ellavik.android.engine.connection.RequestHandler;
import com.ellavik.android.engine.core.config.EngineConfig;

import java.io.InputStream;

/**
 * Handles the banner ad response. Any failure switches bannerAdsEnabled off in the shared
 * EngineConfig.
 */
final class BannerAdCallback implements com.ellavik.android.engine.listener.ResponseListener
{
    private final MainActivity activity;
    private final RequestHandler callback;

    BannerAdCallback(MainActivity activity, RequestHandler callback)
    {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onResponseCode(int adResponseCode)
    {
        if (EngineConfig.getInstance().debugLogging)
        {
            Log.d("banner", (new StringBuilder("adResponseCode:")).append(adResponseCode).toString());
        }
        // Any status other than 200 disables banner ads.
        if (adResponseCode != 200)
        {
            EngineConfig.getInstance().bannerAdsEnabled = false;
        }
    }

    @Override
    public final void onResponseStream(InputStream responseStream)
    {
        // release runs only when a stream arrives. A null stream leaves the banner state
        // unchanged.
        if (responseStream != null)
        {
            try
            {
                // If parsing throws or returns null, banners are disabled. Otherwise the ad is
                // shown.
                activity.bannerAd = MainActivity.parseBannerAd(responseStream);
                if (activity.bannerAd != null)
                {
                    activity.showBannerAd();
                }
                else
                {
                    EngineConfig.getInstance().bannerAdsEnabled = false;
                }
            }
            catch (Exception e)
            {
                EngineConfig.getInstance().bannerAdsEnabled = false;
            }
            callback.release();
        }
    }
}

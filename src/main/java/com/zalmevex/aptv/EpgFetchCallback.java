/*
 * Listener called when the fetchEPG request returns. The result list itself is ignored. If a
 * carousel fragment exists, refreshEpg is called on it.
 */
package com.zalmevex.aptv;

import android.util.Log;

import java.util.List;

final class EpgFetchCallback implements com.ellavik.android.engine.listener.ListResultListener
{
    private final MainActivity activity;

    EpgFetchCallback(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onResult(List list)
    {
        try
        {
            if (activity.carouselFragment != null)
            {
                activity.carouselFragment.refreshEpg();
            }
        }
        catch (Exception e)
        {
            // Exceptions are logged under the fetchEPG prefix and printed, so a carousel failure
            // goes no further than this callback.
            Log.i("exceptionmainactivity", (new StringBuilder("fetchEPG")).append(e.getLocalizedMessage()).toString());
            e.printStackTrace();
        }
    }
}

/*
 * TimerTask that fires when ad preparation takes too long. A Timer runs its tasks on its own
 * background thread, so run only posts AdTimeoutRunnable2 to the main looper, where the views and
 * trackers are handled.
 */
package com.zalmevex.aptv;

import android.os.Handler;
import android.os.Looper;

import com.symetia.data.AccessInfoData;

import java.util.TimerTask;

final class AdTimeoutTask2 extends TimerTask
{

    AdTimeoutTask2(MoviesFragment movies, AccessInfoData accessdata)
    {
        super();
        owner = movies;
        accessInfo = accessdata;
    }

    public final void run()
    {
        (new Handler(Looper.getMainLooper())).post(new AdTimeoutRunnable2(this));
    }

    final AccessInfoData accessInfo;
    final MoviesFragment owner;
}

/*
 * Timer task that, each time it fires, posts an AptvRefreshRunnable built from itself to the main
 * looper, so the refresh work runs on the UI thread.
 */
package com.zalmevex.aptv;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

final class ActivityRefreshTask extends TimerTask {
    final AptvNew activity;

    ActivityRefreshTask(AptvNew aptvNew) {
        super();
        activity = aptvNew;
    }

    @Override
    public final void run() {
        (new Handler(Looper.getMainLooper())).post(new AptvRefreshRunnable(this));
    }
}

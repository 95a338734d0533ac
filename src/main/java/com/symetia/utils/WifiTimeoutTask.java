/*
 * Fires on the Timer thread once the 60 s set by disableWifi has passed, then moves to the main
 * looper by posting WifiTimeoutRunnable.
 */
package com.symetia.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

final class WifiTimeoutTask extends TimerTask {

    final NetworkSwitcher switcher;

    WifiTimeoutTask(NetworkSwitcher networkSwitcher) {
        switcher = networkSwitcher;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new WifiTimeoutRunnable(this));
    }
}

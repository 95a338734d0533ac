/*
 * Runs on the main looper and sends message 5 to the switcher's handler, which reports the
 * timeout.
 */
package com.symetia.utils;

final class WifiTimeoutRunnable implements Runnable {

    final WifiTimeoutTask task;

    WifiTimeoutRunnable(WifiTimeoutTask wifiTimeoutTask) {
        task = wifiTimeoutTask;
    }

    @Override
    public final void run() {
        task.switcher.handler.sendEmptyMessage(5);
    }
}

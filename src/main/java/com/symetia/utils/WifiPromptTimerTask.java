/*
 * Timer callback that runs on the Timer's background thread. It posts WifiPromptRunnable to the
 * main looper, where the dialog can be built.
 */
package com.symetia.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

final class WifiPromptTimerTask extends TimerTask {

    final WifiPrompt wifiPrompt;

    WifiPromptTimerTask(WifiPrompt wifiPrompt) {
        this.wifiPrompt = wifiPrompt;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new WifiPromptRunnable(this));
    }
}

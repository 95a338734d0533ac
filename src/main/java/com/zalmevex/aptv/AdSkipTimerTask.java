/*
 * Timer task fired each second by AdPreparedListener's bufferTimer. It only posts an
 * AdSkipRunnable to the main looper, where the skip counting and the button change run.
 */
package com.zalmevex.aptv;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

final class AdSkipTimerTask extends TimerTask {
    final AdPreparedListener parent;

    AdSkipTimerTask(AdPreparedListener listener) {
        super();
        parent = listener;
    }

    @Override
    public final void run() {
        (new Handler(Looper.getMainLooper())).post(new AdSkipRunnable(this));
    }
}

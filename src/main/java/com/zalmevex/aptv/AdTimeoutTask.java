/*
 * Timer task that carries the fragment and AccessInfoData for an ad preparation timeout. When it
 * fires on the timer thread, it posts an AdTimeoutRunnable to the main looper, which does the
 * tracker and reset work.
 */
package com.zalmevex.aptv;

import android.os.Handler;
import android.os.Looper;

import com.symetia.data.AccessInfoData;

import java.util.TimerTask;

final class AdTimeoutTask extends TimerTask {
    final CarouselFragment owner;
    final AccessInfoData accessInfo;

    AdTimeoutTask(CarouselFragment contentView, AccessInfoData accessinfodata) {
        super();
        owner = contentView;
        accessInfo = accessinfodata;
    }

    @Override
    public final void run() {
        (new Handler(Looper.getMainLooper())).post(new AdTimeoutRunnable(this));
    }
}

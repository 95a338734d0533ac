/*
 * CountDownTimer that ticks every 100 ms and fires ad tracking URLs at percentage milestones. Each
 * tick turns elapsed time into a whole percentage of durationMillis and stores it in
 * Common.adProgressPercent. It then sends the entry in adTrackers and the entry in
 * platformTrackers whose key is that percentage as a string. The sent flag on each TrackerEntry
 * keeps every URL to a single send.
 */
package com.symetia.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.data.AdResponse2;
import com.symetia.data.TrackerEntry;

final class TrackerTimer extends CountDownTimer {

    final long durationMillis;
    final AdResponse2 tracking;
    final Context context;

    TrackerTimer(long millisInFuture, long newDurationMillis, AdResponse2 tracking,
            Context context) {
        super(millisInFuture, 100L);
        this.durationMillis = newDurationMillis;
        this.tracking = tracking;
        this.context = context;
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division truncates. With durationMillis 30000 and 12000 ms left, progress is
        // (100 * 18000) / 30000 = 60.
        long progress = (100L * (durationMillis - millisUntilFinished)) / durationMillis;
        if (Common.adClickedThrough) {
            // After a click-through, Common.progressOffset is added, so keys are matched against
            // the shifted value.
            progress += Common.progressOffset;
        }
        Common.adProgressPercent = progress;

        if (tracking.adTrackers.containsKey(progress + "")) {
            if (!((TrackerEntry) tracking.adTrackers.get("" + progress)).sent) {
                // The "100" milestone is never sent here, and onFinish is empty as well.
                if (!("" + progress).equalsIgnoreCase("100")) {
                    if(SessionData.getInstance().debug)
                        Log.d("vdopia", "sending vdopia tracker:" + progress);
                    AdResponse2.sendTracker(((TrackerEntry) tracking.adTrackers.get(progress
                            + "")).url, this.context);
                    ((TrackerEntry) tracking.adTrackers.get("" + progress)).sent = true;
                }
            }
        }

        if (tracking.platformTrackers.containsKey(progress + "")) {
            if (!((TrackerEntry) tracking.platformTrackers.get("" + progress)).sent) {
                if (!("" + progress).equalsIgnoreCase("100")) {
                    if(SessionData.getInstance().debug)
                        Log.d("vdopia", "sending examplecorp tracker:" + progress);
                    AdResponse2.sendTracker(((TrackerEntry) tracking.platformTrackers.get(progress
                            + "")).url, this.context);
                    ((TrackerEntry) tracking.platformTrackers.get("" + progress)).sent = true;
                }
            }
        }
    }
}

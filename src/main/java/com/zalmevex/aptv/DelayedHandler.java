/*
 * Runs on the looper it is given and reacts only to what 2, by calling
 * MainActivity.scheduleEpgRefresh. Every other message is dropped.
 */
package com.zalmevex.aptv;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// Message 2 refreshes the EPG; scheduleEpgRefresh posts the next 2 itself.
final class DelayedHandler extends Handler
{
    private final MainActivity activity;

    DelayedHandler(MainActivity activity, Looper looper)
    {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        if (msg.what == 2)
        {
            activity.scheduleEpgRefresh();
        }
    }
}

/*
 * Handler that forwards connectivity changes to the tab fragment MainActivity is currently
 * showing. Message 1 means connected and message 2 means disconnected. Each is passed on as the
 * same number to onConnectivityChanged on tabFragments at currentIndex. NetworkStateReceiver posts
 * these codes after a state change.
 */
package com.zalmevex.aptv;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

final class ConnectionStateHandler extends Handler
{
    private final MainActivity activity;

    ConnectionStateHandler(MainActivity activity, Looper looper)
    {
        super(looper);
        this.activity = activity;
    }
    @Override
    public final void handleMessage(Message msg)
    {
        try
        {
            // Any other message code matches no case and has no effect.
            switch (msg.what)
            {
                // connected
                case 1:
                    // Skipped while currentIndex is -1, since that is not a valid list index.
                    if (activity.currentIndex != -1)
                    {
                        try
                        {
                            ((TabFragment)activity.tabFragments.get(activity.currentIndex)).onConnectivityChanged(1);
                        }
                        catch (Exception e)
                        {
                            // A failure inside the fragment is logged with the prefix "connected"
                            // and swallowed, so later messages are still handled.
                            Log.i("exceptionmainactivity", (new StringBuilder("connected")).append(e.getLocalizedMessage()).toString());
                            e.printStackTrace();
                        }
                    }
                    break;
                // disconnected
                case 2:
                    if (activity.currentIndex != -1)
                    {
                        try
                        {
                            ((TabFragment)activity.tabFragments.get(activity.currentIndex)).onConnectivityChanged(2);
                        }
                        catch (Exception e)
                        {
                            // Unlike the connected branch, no stack trace is printed here; only
                            // the log line is written.
                            Log.i("exceptionmainactivity", (new StringBuilder("disconnected")).append(e.getLocalizedMessage()).toString());
                        }
                    }
                    break;
            }
        }
        catch (Exception ignored) { }
    }
}

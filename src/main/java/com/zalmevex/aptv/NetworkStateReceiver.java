/*
 * Broadcast receiver that reduces the active network to a connected or a disconnected code. It
 * posts the code to MainActivity.connectionStateHandler only when the code differs from the stored
 * connectionState.
 */
package com.zalmevex.aptv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class NetworkStateReceiver extends BroadcastReceiver
{
    private final MainActivity activity;

    NetworkStateReceiver(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        try
        {
            ConnectivityManager mgr = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = mgr.getActiveNetworkInfo();
            // 1 = connected, 2 = disconnected
            int status = 2;
            // Having no active network counts as disconnected, the same as a network that is
            // present but not connected.
            if (activeNetwork != null && activeNetwork.isConnected())
            {
                status = 1;
            }
            // Comparing with the stored state drops repeated broadcasts; for example, two
            // broadcasts that both report connected send message 1 only once.
            if (activity.connectionState != status)
            {
                activity.connectionState = status;
                activity.connectionStateHandler.sendEmptyMessage(status);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}

/*
 * Connectivity receiver that NetworkSwitcher registers while it waits for a Wi-Fi change. It
 * compares the active network with the switcher's networkState, which enableWifi sets to 4 and
 * disableWifi sets to 3. It then posts a message to the switcher's handler, which delivers the
 * callback and unregisters this receiver.
 */
package com.symetia.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

final class NetworkReceiver extends BroadcastReceiver {

    final NetworkSwitcher switcher;

    NetworkReceiver(NetworkSwitcher networkSwitcher) {
        this.switcher = networkSwitcher;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            // The active network is read from ConnectivityManager through the switcher's context,
            // so the contents of the intent are not used.
            NetworkInfo netInfo = ((ConnectivityManager) switcher.context
                    .getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            // Only connected networks count, and TYPE_WIMAX is treated like TYPE_WIFI. State 4 with
            // Wi-Fi sends 1. State 3 with a non-Wi-Fi network cancels the timeout and sends 2.
            if (netInfo != null && netInfo.isConnected()) {
                if ((switcher.networkState == 4)
                        && (netInfo.getType() == ConnectivityManager.TYPE_WIFI || netInfo.getType() == ConnectivityManager.TYPE_WIMAX)) {
                    Log.v("Network", "Wifi connected");
                    switcher.handler.sendEmptyMessage(1);
                } else if ((switcher.networkState == 3)
                        && !(netInfo.getType() == ConnectivityManager.TYPE_WIFI || netInfo.getType() == ConnectivityManager.TYPE_WIMAX)) {
                    Log.v("Network", "Wifi disconnected");
                    try {
                        // Cancelling the 60 s timer here keeps WifiTimeoutTask from also posting
                        // message 5. A failed cancel is printed and message 2 is still sent.
                        switcher.timer.cancel();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    switcher.handler.sendEmptyMessage(2);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}

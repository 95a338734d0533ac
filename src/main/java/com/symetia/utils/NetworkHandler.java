/*
 * Turns NetworkSwitcher events into a callback on the main looper. Message 1 comes from
 * NetworkReceiver when Wi-Fi connects after enableWifi, 2 when a non-Wi-Fi network is up after
 * disableWifi, and 5 from WifiTimeoutRunnable. Each is forwarded as the same code only while the
 * switcher is active, and monitoring then stops, so later messages reach no callback.
 */
package com.symetia.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class NetworkHandler extends Handler {
    final NetworkSwitcher switcher;
    NetworkHandler(NetworkSwitcher networkSwitcher, Looper looper)
    {

        super(looper);
        this.switcher = networkSwitcher;
    }
    @Override
    public final void handleMessage(Message msg)
    {

        switch (msg.what) {
            case 1:
                if (switcher.active)
                    switcher.callback.onResult(1);
                switcher.stopMonitoring();
                break;
            case 2:
                if (switcher.active)
                    switcher.callback.onResult(2);
                switcher.stopMonitoring();
                break;
            case 5:
                if (switcher.active)
                    switcher.callback.onResult(5);
                switcher.stopMonitoring();
                return;
        }
    }
}

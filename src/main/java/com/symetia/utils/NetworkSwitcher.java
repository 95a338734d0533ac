/*
 * Turns Wi-Fi on or off through WifiManager and reports through a NetworkCallback when the change
 * is seen. Each call stores the callback, sets networkState (3 to disable, 4 to enable) and
 * registers NetworkReceiver. Disabling also arms a 60 s Timer whose WifiTimeoutTask ends the wait
 * with code 5. NetworkHandler, built on the main looper, delivers the result and calls
 * stopMonitoring, which clears active and unregisters the receiver.
 */
package com.symetia.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Timer;

public final class NetworkSwitcher {

    Timer timer;
    NetworkCallback callback;
    int networkState;
    private BroadcastReceiver receiver;
    Handler handler;
    Context context;
    /**
     * Gates NetworkHandler callbacks. It is set true on construction and on each registration, and
     * false in stopMonitoring.
     */
    boolean active;
    private static int attemptCount = 0;

    public NetworkSwitcher(Context context) {
        timer = null;
        active = true;
        receiver = new NetworkReceiver(this);
        handler = new NetworkHandler(this, Looper.getMainLooper());
        this.context = context;
    }

    private void registerReceiver() {
        active = true;
        try {
            context.registerReceiver(receiver, new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public final void stopMonitoring() {
        active = false;
        try {
            // Android throws when a receiver that is not registered is unregistered, and the catch
            // keeps repeated stopMonitoring calls from throwing out.
            context.unregisterReceiver(receiver);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public final boolean disableWifi(final NetworkCallback callback) {
        // A null callback returns false without touching Wi-Fi or registering anything.
        if (callback == null) {
            return false;
        }
        boolean success = false;
        try {
            this.callback = callback;
            ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
            networkState = 3;
            attemptCount = 0;
            try {
                timer = new Timer();
                timer.schedule(new WifiTimeoutTask(this), 60000L);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            registerReceiver();
            // true means the request was issued and monitoring began, not that Wi-Fi is already
            // off.
            success = true;
        } catch (Exception e1) {
            e1.printStackTrace();
            success = false;
        }
        return success;
    }

    public final boolean enableWifi(final NetworkCallback callback) {
        // A null callback returns false without touching Wi-Fi or registering anything.
        if (callback == null) {
            return false;
        }
        boolean success = false;
        try {
            this.callback = callback;
            ((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
                    .setWifiEnabled(true);
            networkState = 4;
            registerReceiver();
            success = true;
        } catch (Exception e1) {
            e1.printStackTrace();
            success = false;
        }
        return success;
    }
}

/*
 * Holds the context, connectivity receiver, progress dialog and Timer shared by the Wi-Fi prompt
 * flow. Callers register and unregister the ConnectivityReceiver through it. WifiPromptYesListener
 * stores its 10 s error Timer in timer, and WifiResultCallback cancels that timer and hides the
 * progress dialog.
 */
package com.symetia.utils;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.Timer;

public final class WifiPrompt {

    Timer timer;
    Context context;
    private BroadcastReceiver receiver;
    private ProgressDialog progressDialog;

    public WifiPrompt(Context context) {
        timer = null;
        receiver = new ConnectivityReceiver(this);
        progressDialog = null;
        this.context = context;
    }

    public final void unregisterReceiver() {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void registerReceiver() {
        try {
            context.registerReceiver(receiver, new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showProgress() {
        // Any earlier dialog is dismissed first, so repeated calls leave only one "Please wait..."
        // dialog showing; it is indeterminate and not cancelable.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = ProgressDialog.show(context, "", "Please wait...", true,
                false);
    }

    public final void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}

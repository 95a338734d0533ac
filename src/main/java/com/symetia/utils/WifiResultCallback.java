/*
 * Ends the wait started by WifiPromptYesListener. Only code 2, a non-Wi-Fi connection after Wi-Fi
 * was disabled, cancels the 10 s error timer and hides the progress dialog. Codes 1 and 5 change
 * nothing, so the timer's error dialog still appears.
 */
package com.symetia.utils;

import android.util.Log;

final class WifiResultCallback implements NetworkCallback {

    final WifiPromptYesListener wifiPromptYesListener;

    WifiResultCallback(WifiPromptYesListener wifiPromptYesListener) {
        this.wifiPromptYesListener = wifiPromptYesListener;
    }

    @Override
    public final void onResult(int result) {
        if (result == 2) {
            Log.e("Network", "proceed with connection");
            try {
                wifiPromptYesListener.wifiPrompt.timer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            wifiPromptYesListener.wifiPrompt.hideProgress();
        }
    }
}

/*
 * Ok button of the Wi-Fi prompt. It dismisses the prompt and asks a new NetworkSwitcher to disable
 * Wi-Fi with WifiResultCallback. It then shows the progress dialog and starts a 10 s Timer in
 * wifiPrompt.timer that shows the network-error dialog unless the callback cancels it first.
 */
package com.symetia.utils;

import android.view.View;

import com.symetia.view.CustomDialog;

import java.util.Timer;

final class WifiPromptYesListener implements View.OnClickListener {

    final WifiPrompt wifiPrompt;
    final CustomDialog dialog;

    WifiPromptYesListener(WifiPrompt wifiPrompt, CustomDialog dialog) {
        this.wifiPrompt = wifiPrompt;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            dialog.dismiss();
            new NetworkSwitcher(wifiPrompt.context)
                    .disableWifi(new WifiResultCallback(this));
            wifiPrompt.showProgress();
            try {
                wifiPrompt.timer = new Timer();
                wifiPrompt.timer.schedule(new WifiPromptTimerTask(wifiPrompt), 10000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}

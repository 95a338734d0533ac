/*
 * Exit button of the Wi-Fi prompt dialog built by ConnectivityReceiver. It dismisses that dialog
 * and then exits the app through EngineUtils, leaving Wi-Fi as it is.
 */
package com.symetia.utils;

import android.view.View;

import com.ellavik.android.engine.utils.EngineUtils;
import com.symetia.view.CustomDialog;

final class WifiPromptCancelListener implements View.OnClickListener {

    final CustomDialog dialog;
    final WifiPrompt wifiPrompt;

    WifiPromptCancelListener(WifiPrompt wifiPrompt, CustomDialog dialog) {
        this.dialog = dialog;
        this.wifiPrompt = wifiPrompt;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        EngineUtils.exitApp();
    }
}

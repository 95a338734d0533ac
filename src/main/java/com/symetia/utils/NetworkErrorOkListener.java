/*
 * Ok handler of the network-error dialog shown by WifiPromptRunnable. It dismisses the dialog and
 * exits the app through EngineUtils, printing any exception.
 */
package com.symetia.utils;

import android.view.View;

import com.ellavik.android.engine.utils.EngineUtils;
import com.symetia.view.CustomDialog;

final class NetworkErrorOkListener implements View.OnClickListener {

    final WifiPrompt wifiPrompt;
    final CustomDialog dialog;

    NetworkErrorOkListener(WifiPrompt wifiPrompt, CustomDialog dialog) {
        this.wifiPrompt = wifiPrompt;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            dialog.dismiss();
            EngineUtils.exitApp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows the network-error dialog on the main thread when the 10 s WifiPromptTimerTask fires before
 * a Wi-Fi result cancels it. It reuses the versionupdate layout and hides the second button, so Ok
 * is the only way out. Ok is wired to NetworkErrorOkListener, which exits the app.
 */
package com.symetia.utils;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalmevex.aptv.R;
import com.symetia.view.CustomDialog;

final class WifiPromptRunnable implements Runnable {

    final WifiPromptTimerTask task;

    WifiPromptRunnable(WifiPromptTimerTask wifiPromptTimerTask) {
        task = wifiPromptTimerTask;
    }

    @Override
    public final void run() {
        WifiPrompt wifiPrompt = task.wifiPrompt;
        CustomDialog customDialog = new CustomDialog(wifiPrompt.context);
        customDialog.setContentView(R.layout.versionupdate);
        Button ok = (Button) customDialog.findViewById(R.id.okButton);
        Button cancel = (Button) customDialog.findViewById(R.id.cancelButton);
        ok.setText("Ok");
        cancel.setText("No");
        cancel.setVisibility(View.GONE);
        TextView title = (TextView) customDialog.findViewById(R.id.titletext);
        title.setText("Info");
        TextView description = (TextView) customDialog.findViewById(R.id.tipText);
        description.setText("There is a problem with network connection," + "Please try again!");
        ok.setOnClickListener(new NetworkErrorOkListener(wifiPrompt, customDialog));
        // Not cancelable, so the back key cannot skip the exit.
        customDialog.setCancelable(false);
        customDialog.show();
    }
}

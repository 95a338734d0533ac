/*
 * WifiPrompt owns this receiver and registers and unregisters it for connectivity broadcasts. Each
 * broadcast re-reads the active network instead of using the intent extras. Under the "wifi"
 * approach it writes the SGDU and notification addresses into SessionData from string resources.
 * Under "nonwifi" it builds a prompt whose Ok button hands over to WifiPromptYesListener, which
 * turns Wi-Fi off through NetworkSwitcher, and whose Exit button runs WifiPromptCancelListener. It
 * keeps no fields of its own between broadcasts; Common.wifiPromptShown carries the prompt state.
 */
package com.symetia.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.zalmevex.aptv.R;
import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.view.CustomDialog;

/**
 * Reacts to connectivity changes according to Common.networkApproach. For "wifi" it points the
 * engine at primary or secondary addresses by network type. For "nonwifi" it asks the user to turn
 * Wi-Fi off.
 */
final class ConnectivityReceiver extends BroadcastReceiver {

    final WifiPrompt wifiPrompt;

    ConnectivityReceiver(WifiPrompt wifiPrompt) {
        this.wifiPrompt = wifiPrompt;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            // The network is read through the WifiPrompt's context when the broadcast is
            // delivered, so it reflects the state at that moment rather than the contents of the
            // intent.
            NetworkInfo netInfo = ((ConnectivityManager) wifiPrompt.context
                    .getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
                    // Absent or disconnected networks are ignored, and TYPE_WIMAX counts as Wi-Fi
                    // throughout. A null networkApproach throws, and the outer catch logs it.
                    if (netInfo != null && netInfo.isConnected()) {
                        Log.d("Network", "approachWifi:" + Common.networkApproach);
                        // equalsIgnoreCase lets any capitalisation of the word select this branch.
                        // An approach other than the two checked does nothing.
                        if (Common.networkApproach.equalsIgnoreCase("wifi")) {
                            if (!(netInfo.getType() == ConnectivityManager.TYPE_WIFI || netInfo.getType() == ConnectivityManager.TYPE_WIMAX)) {
                                if (!(netInfo.getType() == ConnectivityManager.TYPE_WIFI || netInfo.getType() == ConnectivityManager.TYPE_WIMAX)) {
                                    Log.e("Network", "Wifi disconnected and ip changed");
                                    // A non-Wi-Fi connection selects the primary resources sgduip
                                    // and notificationip. The writes happen on every such
                                    // broadcast, even when the addresses are already set.
                                    SessionData.getInstance().setSgduIp(
                                            wifiPrompt.context.getString(R.string.sgduip));
                                    SessionData.getInstance().setNotificationIp(
                                            wifiPrompt.context.getString(R.string.notificationip));
                                }
                            }
                            else {
                                Log.e("Network", "Wifi connected and ip changed");
                                // A Wi-Fi connection selects the secondary resources, so moving
                                // between Wi-Fi and mobile data toggles the engine between the two
                                // address pairs.
                                SessionData.getInstance().setSgduIp(
                                        wifiPrompt.context.getString(R.string.sgduipsecondary));
                                SessionData.getInstance().setNotificationIp(
                                        wifiPrompt.context.getString(R.string.notificationipsecondary));
                            }
                        } else if (Common.networkApproach.equalsIgnoreCase("nonwifi")) {
                            // wifiPromptShown stops the popup from reopening on repeated Wi-Fi
                            // broadcasts. It resets only when a non-Wi-Fi connection is seen.
                            if (!Common.wifiPromptShown
                                    && (netInfo.getType() == ConnectivityManager.TYPE_WIFI || netInfo.getType() == ConnectivityManager.TYPE_WIMAX)) {
                                // The flag is set before the dialog is built. If building throws,
                                // the outer catch takes it and the prompt stays suppressed until a
                                // non-Wi-Fi connection is seen.
                                Common.wifiPromptShown = true;
                                Log.e("Network", "Wifi connected. Need show the popup");
                                CustomDialog promptPopup = new CustomDialog(wifiPrompt.context);
                                // The dialog reuses the versionupdate layout and relabels its two
                                // buttons, its title and its tip text.
                                promptPopup.setContentView(R.layout.versionupdate);
                                Button ok = (Button) promptPopup.findViewById(R.id.okButton);
                                Button cancel = (Button) promptPopup.findViewById(R.id.cancelButton);
                                ok.setText("Ok");
                                cancel.setText("Exit");
                                TextView title = (TextView) promptPopup.findViewById(R.id.titletext);
                                title.setText("Info");
                                TextView description = (TextView) promptPopup.findViewById(R.id.tipText);
                                description.setText("Application cannot work properly with WiFi connection. Do you want to switch off WiFi and proceed ?");
                                ok.setOnClickListener(new WifiPromptYesListener(wifiPrompt, promptPopup));
                                cancel.setOnClickListener(new WifiPromptCancelListener(wifiPrompt, promptPopup));
                                // Not cancelable, so the back key cannot close it; only Ok or Exit
                                // does.
                                promptPopup.setCancelable(false);
                                promptPopup.show();
                            } else if (!(netInfo.getType() == ConnectivityManager.TYPE_WIFI || netInfo.getType() == ConnectivityManager.TYPE_WIMAX)) {
                                Log.e("Network", "Wifi disconnected");
                                Common.wifiPromptShown = false;
                            }
                        }
                    }
        } catch (Exception e1) {
            // Any failure in the handler, including during dialog setup, is printed and the
            // broadcast is otherwise dropped.
            e1.printStackTrace();
        }
    }
}

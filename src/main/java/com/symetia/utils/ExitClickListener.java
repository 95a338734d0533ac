/*
 * Exit button handler for a CustomDialog. It first turns Wi-Fi back on when the session cache
 * holds isWifiEnabled as true and Common.getNetworkType does not return 2. It then saves settings
 * and screen properties, deletes the LazyLoading/IPL folder under the app's files directory,
 * dismisses the dialog and exits. The Wi-Fi step has its own try, so a failure there never stops
 * the save and exit.
 */
package com.symetia.utils;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.View;

import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.utils.EngineUtils;
import com.symetia.view.CustomDialog;

import java.io.File;

final class ExitClickListener implements View.OnClickListener {

    final Context context;
    final CustomDialog dialog;

    ExitClickListener(Context context, CustomDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            // The cached value must be a Boolean. A null entry skips the step, and a value of
            // another type throws a ClassCastException that the catch prints.
            if ((SessionData.getInstance().cache
                    .get("isWifiEnabled") != null)
                    && (((Boolean) SessionData.getInstance().cache
                            .get("isWifiEnabled")).booleanValue())
                    && (Common.getNetworkType(context) != 2)) {
                ((WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE))
                        .setWifiEnabled(true);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            Common.saveSettingsToDisk();
            Common.saveScreenProperties();
            // Folder removal has its own catch, so a failed delete is logged and the dialog is
            // still dismissed and the app still exits.
            try {
                File fileToDelete = new File(context
                        .getFilesDir() + "/"
                        + "LazyLoading" + "/"
                        +"IPL");
                if (fileToDelete.exists()) {
                    Common.deleteRecursively(fileToDelete);
                }
            } catch (Exception e) {
                if(SessionData.getInstance().debug)
                    Log.d("IPL", "Unable to delete the directory "
                            + context
                                    .getFilesDir() + "/LazyLoading/IPL");
                e.printStackTrace();
            }
            dialog.dismiss();
            // Context is cast to Activity after exitApp has already run. A failed cast is
            // caught and logged.
            EngineUtils.exitApp();
            ((Activity) context).finish();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}

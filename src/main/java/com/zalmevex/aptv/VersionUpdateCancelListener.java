/*
 * Closes the optional update dialog and resumes start-up by loading the server configuration on
 * the splash activity.
 */
package com.zalmevex.aptv;

import android.view.View;

import com.symetia.view.CustomDialog;

// Optional update declined: closes the dialog and start-up goes on.
final class VersionUpdateCancelListener implements View.OnClickListener {
    final SplashActivty activity;
    final CustomDialog dialog;

    VersionUpdateCancelListener(SplashActivty splashActivity, CustomDialog customDialog) {
        this.activity = splashActivity;
        this.dialog = customDialog;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is dismissed first, so it is gone before the configuration load begins.
        this.dialog.dismiss();
        this.activity.loadServerConfig();
    }
}

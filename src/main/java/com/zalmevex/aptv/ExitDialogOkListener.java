/*
 * The Ok button of the exit dialog, which dismisses the dialog, finishes SplashActivty and calls
 * EngineUtils.exitApp, in that order.
 */
package com.zalmevex.aptv;

import android.view.View;

import com.symetia.view.CustomDialog;

final class ExitDialogOkListener implements View.OnClickListener {
    final SplashActivty activity;
    final CustomDialog dialog;

    ExitDialogOkListener(SplashActivty splashActivity, CustomDialog customDialog)
    {
        super();
        activity = splashActivity;
        dialog = customDialog;
    }

    @Override
    public final void onClick(View view)
    {
        // An exception in any step is printed and skips the steps after it; for example, a failed
        // dismiss skips finish and exitApp.
        try {
            this.dialog.dismiss();
            this.activity.finish();
            com.ellavik.android.engine.utils.EngineUtils.exitApp();
        } catch (Exception e) {
            e.printStackTrace();
        };
    }
}

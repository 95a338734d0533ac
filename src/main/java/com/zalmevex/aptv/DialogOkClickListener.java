/*
 * Ok-button handler for a CustomDialog. The dialog is dismissed on every click. When finishApp was
 * set at construction, the app is then exited through EngineUtils.exitApp.
 */
package com.zalmevex.aptv;

import android.view.View;

import com.ellavik.android.engine.utils.EngineUtils;
import com.symetia.view.CustomDialog;

final class DialogOkClickListener implements View.OnClickListener
{
    private final MainActivity activity;
    private final CustomDialog dialog;
    private final boolean finishApp;

    DialogOkClickListener(MainActivity activity, CustomDialog dialog, boolean finishApp)
    {
        this.activity = activity;
        this.dialog = dialog;
        this.finishApp = finishApp;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();
        if (finishApp)
        {
            EngineUtils.exitApp();
        }
    }
}

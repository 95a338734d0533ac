/*
 * The dialog is dismissed and the activity finished before exitApp runs. An exception from any of
 * the three is printed, and the calls after it are skipped.
 */
package com.zalmevex.aptv;

import android.view.View;

import com.ellavik.android.engine.utils.EngineUtils;
import com.symetia.view.CustomDialog;

/**
 * Ok button of the no-network dialog in AptvNew: closes it and exits the app.
 */
final class NetworkErrorClickListener implements View.OnClickListener
{
    private final AptvNew activity;
    private final CustomDialog dialog;

    NetworkErrorClickListener(AptvNew activity, CustomDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        try
        {
            dialog.dismiss();
            activity.finish();
            EngineUtils.exitApp();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}

package com.zalmevex.aptv;

import android.view.View;

import com.ellavik.android.engine.utils.EngineUtils;
import com.symetia.view.CustomDialog;

/**
 * Exit confirmation for AptvNew.
 */
final class ExitDialogClickListener implements View.OnClickListener
{
    private final AptvNew activity;
    private final CustomDialog dialog;

    ExitDialogClickListener(AptvNew activity, CustomDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        try
        {
            // The dialog is dismissed before finish so its window is not left on a finishing
            // activity. Any exception skips the exit.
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

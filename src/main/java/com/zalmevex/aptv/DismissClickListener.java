/*
 * Click handler that dismisses the CustomDialog it was given and does nothing else, unlike
 * DialogOkClickListener, which can also exit the app.
 */
package com.zalmevex.aptv;

import android.view.View;

import com.symetia.view.CustomDialog;

final class DismissClickListener implements View.OnClickListener
{
    private final MainActivity activity;
    private final CustomDialog dialog;

    DismissClickListener(MainActivity activity, CustomDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();
    }
}

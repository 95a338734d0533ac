/*
 * When the overflow menu row is tapped, passes the Help label to openSettingsPage on the
 * MainActivity it was built with.
 */
package com.zalmevex.aptv;

import android.view.View;

import com.symetia.utils.Common;

// Overflow menu row: opens the Help page.
final class HelpItemClickListener implements View.OnClickListener
{
    private final MainActivity activity;

    HelpItemClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.openSettingsPage(Common.helpLabel);
    }
}

/*
 * When the overflow menu row is tapped, passes the About label to openSettingsPage on the
 * MainActivity it was built with.
 */
package com.zalmevex.aptv;

import android.view.View;

import com.symetia.utils.Common;

// Overflow menu row: opens the About page.
final class AboutItemClickListener implements View.OnClickListener
{
    private final MainActivity activity;

    AboutItemClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.openSettingsPage(Common.aboutUsLabel);
    }
}

/*
 * Each tap calls openSettingsPage with Common.settingsLabel, the same entry point that
 * PackageItemClickListener uses with the packages label.
 */
package com.zalmevex.aptv;

import android.view.View;

import com.symetia.utils.Common;

// Overflow menu row: opens the Settings page.
final class SettingsMenuClickListener implements View.OnClickListener
{
    private final MainActivity activity;

    SettingsMenuClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.openSettingsPage(Common.settingsLabel);
    }
}

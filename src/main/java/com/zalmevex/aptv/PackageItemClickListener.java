/*
 * Each tap calls the activity's openSettingsPage with Common.packagesLabel; the tapped view is not
 * read.
 */
package com.zalmevex.aptv;

import android.view.View;

import com.symetia.utils.Common;

// Overflow menu row: opens the Packs page.
final class PackageItemClickListener implements View.OnClickListener
{
    private final MainActivity activity;

    PackageItemClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.openSettingsPage(Common.packagesLabel);
    }
}

/*
 * When the overflow menu row is tapped, passes the Contact Us label to openSettingsPage on the
 * MainActivity it was built with.
 */
package com.zalmevex.aptv;

import android.view.View;

import com.symetia.utils.Common;

// Overflow menu row: opens the Contact Us page.
final class ContactUsItemClickListener implements View.OnClickListener
{
    private final MainActivity activity;

    ContactUsItemClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.openSettingsPage(Common.contactUsLabel);
    }
}

package com.zalmevex.aptv;

import android.view.View;

final class SettingsBackClickListener implements View.OnClickListener
{
    private final MainActivity activity;

    SettingsBackClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        // The settings back bar: leaves the settings page for the tab it was opened from.
        activity.handleBack();
    }
}

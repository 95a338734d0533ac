package com.zalmevex.aptv;

import android.view.View;

final class ShowPanelClickListener implements View.OnClickListener
{
    private final MainActivity activity;

    ShowPanelClickListener(MainActivity activity)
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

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
        // Shows the menu panel (0 is View.VISIBLE). DismissPanelClickListener hides it again.
        activity.settingsExpandedLayout.setVisibility(0);
    }
}

package com.zalmevex.aptv;

import android.view.View;

final class MoreOptionsClickListener implements View.OnClickListener
{
    private final MainActivity activity;

    MoreOptionsClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        // An open popup is closed before the overflow menu opens.
        activity.hidePopup();
        MainActivity.showOverflowMenu(activity);
    }
}

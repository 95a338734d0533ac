package com.zalmevex.aptv;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener
{
    private final MainActivity activity;

    RefreshClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        // Static refresh state is reset before refresh is called.
        MainActivity.resetRefreshState();
        activity.refresh();
    }
}

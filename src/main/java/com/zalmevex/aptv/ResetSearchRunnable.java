package com.zalmevex.aptv;

import android.view.View;

// Puts the empty search box back: clear button hidden (INVISIBLE), search icon on the left.
final class ResetSearchRunnable implements Runnable
{
    private final MainActivity activity;

    ResetSearchRunnable(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.searchClearButton.setVisibility(View.INVISIBLE);
        activity.searchText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.androidui_actionbar_search), null, null, null);
    }
}

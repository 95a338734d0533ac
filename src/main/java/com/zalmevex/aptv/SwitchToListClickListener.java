package com.zalmevex.aptv;

import android.view.View;

final class SwitchToListClickListener implements View.OnClickListener
{
    private final MainActivity activity;

    SwitchToListClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        // Leaves search: clears the results and returns to the previous tab. The results are
        // hidden (GONE) and tab content shown (VISIBLE).
        activity.clearSearchResults();
        activity.selectedTab = activity.previousTab;
        activity.showSelectedTab();
        activity.searchResultsLayout.setVisibility(8);
        activity.tabContentLayout.setVisibility(0);
    }
}

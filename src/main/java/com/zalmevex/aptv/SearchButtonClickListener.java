package com.zalmevex.aptv;

import android.view.View;

final class SearchButtonClickListener implements View.OnClickListener
{
    private final MainActivity activity;

    SearchButtonClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        // Opens search: clears the box, remembers the current tab for back, hides the settings
        // bar (GONE) and shows the search bar (VISIBLE).
        activity.clearSearch();
        activity.previousIndex = activity.currentIndex;
        activity.showCurrentService();
        activity.settingsExpandedLayout.setVisibility(View.GONE);
        activity.searchExpandedLayout.setVisibility(View.VISIBLE);
    }
}

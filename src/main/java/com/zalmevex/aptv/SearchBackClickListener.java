/*
 * Back on the search bar: returns to the tab that SearchButtonClickListener saved in
 * previousIndex, if there is one, and always hides the search panel.
 */
package com.zalmevex.aptv;

import android.view.View;

final class SearchBackClickListener implements View.OnClickListener
{
    private final MainActivity activity;

    SearchBackClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        // -1 means no earlier tab. The panel is hidden either way.
        if (activity.previousIndex != -1)
        {
            activity.currentIndex = activity.previousIndex;
            activity.showCurrentService();
        }
        activity.searchExpandedLayout.setVisibility(View.GONE);
    }
}

/*
 * Click handler that empties the search box and puts the search icon back as its left drawable,
 * with no drawables on the other three sides.
 */
package com.zalmevex.aptv;

import android.view.View;

final class ClearSearchClickListener implements View.OnClickListener
{
    private final MainActivity activity;

    ClearSearchClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.searchText.setText("");
        activity.searchText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.androidui_actionbar_search), null, null, null);
    }
}

package com.zalmevex.aptv;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the clicked view and position to MoviesFragment.highlightItem. The row id is not passed on.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener
{
    private final MoviesFragment owner;

    ItemClickListener(MoviesFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        MoviesFragment.highlightItem(owner, view, position);
    }
}

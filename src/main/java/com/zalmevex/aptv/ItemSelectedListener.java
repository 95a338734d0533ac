/*
 * Selection listener for a MoviesFragment adapter view. The parent and the row id are not passed
 * on.
 */
package com.zalmevex.aptv;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the selected view and position to MoviesFragment.onItemSelected.
 */
final class ItemSelectedListener implements AdapterView.OnItemSelectedListener
{
    private final MoviesFragment owner;

    ItemSelectedListener(MoviesFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        MoviesFragment.onItemSelected(owner, view, position);
    }

    /**
     * Left empty, so losing the selection changes nothing in the fragment.
     */
    @Override
    public final void onNothingSelected(AdapterView parent)
    {
    }
}

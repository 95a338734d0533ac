/*
 * Click handler that hides vodHeadingSelection (GONE) and shows genreSelectionInner in its place.
 */
package com.zalmevex.aptv;

import android.view.View;

final class SwapViewClickListener implements View.OnClickListener
{
    private final MoviesFragment owner;

    SwapViewClickListener(MoviesFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        owner.vodHeadingSelection.setVisibility(View.GONE);
        owner.genreSelectionInner.setVisibility(View.VISIBLE);
    }
}

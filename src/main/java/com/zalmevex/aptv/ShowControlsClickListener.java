/*
 * Click handler that calls MoviesFragment.fetchStreamInfo unless the recover layout is VISIBLE, in
 * which case the click is ignored.
 */
package com.zalmevex.aptv;

import android.view.View;

final class ShowControlsClickListener implements View.OnClickListener
{
    private final MoviesFragment owner;

    ShowControlsClickListener(MoviesFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        if (owner.recoverLayout.getVisibility() != View.VISIBLE)
        {
            MoviesFragment.fetchStreamInfo(owner);
        }
    }
}

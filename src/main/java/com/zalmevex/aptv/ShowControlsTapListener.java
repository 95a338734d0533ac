/*
 * Works like ShowControlsClickListener: a click fetches stream info only while recoverLayout is
 * not VISIBLE, so both INVISIBLE and GONE allow it.
 */
package com.zalmevex.aptv;

import android.view.View;

final class ShowControlsTapListener implements View.OnClickListener
{
    private final MoviesFragment owner;

    ShowControlsTapListener(MoviesFragment owner)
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

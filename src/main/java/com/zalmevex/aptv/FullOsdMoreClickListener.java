package com.zalmevex.aptv;

import android.view.View;

/** The full OSD's more button: loads the movie's stream details and subscription, then plays or lists its packs. */
final class FullOsdMoreClickListener implements View.OnClickListener
{
    private final MoviesFragment owner;

    FullOsdMoreClickListener(MoviesFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        MoviesFragment.fetchStreamInfo(owner);
    }
}

package com.zalmevex.aptv;

import android.view.View;

/** The mini OSD's more button: loads the movie's stream details and subscription, then plays or lists its packs. */
final class MiniOsdMoreClickListener implements View.OnClickListener
{
    private final MoviesFragment owner;

    MiniOsdMoreClickListener(MoviesFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        MoviesFragment.fetchStreamInfo(owner);
    }
}

package com.zalmevex.aptv;

import android.view.View;

/** The mini OSD's more button: shows the full OSD with the selected movie's details, and hides it again on the next tap. */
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
        owner.fullOsdLayout.setVisibility(owner.fullOsdLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}

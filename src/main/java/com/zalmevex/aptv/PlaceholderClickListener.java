/*
 * Click handler that takes no action on the MoviesFragment view it is set on.
 */
package com.zalmevex.aptv;

import android.view.View;

final class PlaceholderClickListener implements View.OnClickListener
{
    private final MoviesFragment owner;

    PlaceholderClickListener(MoviesFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
    }
}

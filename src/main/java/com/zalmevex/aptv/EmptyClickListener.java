/*
 * Click handler for MoviesFragment that takes no action when its view is clicked.
 */
package com.zalmevex.aptv;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener
{
    private final MoviesFragment owner;

    EmptyClickListener(MoviesFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
    }
}

/*
 * Click handler that swaps the mini player control for the recover layout. While the recover
 * layout is visible, the show-controls listeners stop fetching stream info.
 */
package com.zalmevex.aptv;

import android.view.View;

final class ShowRecoverClickListener implements View.OnClickListener
{
    private final MoviesFragment owner;

    ShowRecoverClickListener(MoviesFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        owner.recoverLayout.setVisibility(View.VISIBLE);
        owner.miniPlayerControl.setVisibility(View.GONE);
    }
}

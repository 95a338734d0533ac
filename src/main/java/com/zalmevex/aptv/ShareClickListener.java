/*
 * Share-button handler that sets the static MainActivity.forceReload flag and starts a new
 * ShareTask, which does the sharing off the UI thread.
 */
package com.zalmevex.aptv;

import android.view.View;

final class ShareClickListener implements View.OnClickListener
{
    private final MainActivity activity;

    ShareClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        MainActivity.forceReload = true;
        (new ShareTask(activity)).execute(new String[0]);
    }
}

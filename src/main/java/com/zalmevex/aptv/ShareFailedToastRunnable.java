package com.zalmevex.aptv;

import android.widget.Toast;

// Shows shareOnFacebook's failure toast (FB1) on the UI thread, as its worker thread can't show toasts.
final class ShareFailedToastRunnable implements Runnable
{
    private final MainActivity activity;

    ShareFailedToastRunnable(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        Toast.makeText(activity, activity.getString(R.string.FB1), Toast.LENGTH_LONG).show();
    }
}

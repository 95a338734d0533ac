package com.zalmevex.aptv;

import android.os.AsyncTask;

/**
 * Shares the playing channel on a worker thread while a progress dialog is shown.
 */
final class ShareTask extends AsyncTask
{
    final MainActivity activity;

    ShareTask(MainActivity activity)
    {
        this.activity = activity;
    }

    // -----------------------------------------------------------------------
    // Inner Implementation (runs on worker thread)
    // -----------------------------------------------------------------------
    private Void shareInBackground()
    {
        try
        {
            // The dialog is posted to the UI thread, so it can appear after the share request has
            // already begun.
            activity.runOnUiThread(new ShowProgressRunnable(this));
            MainActivity.shareOnFacebook(activity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // If the posted runnable has not run yet, progressDialog is still null and nothing is
        // dismissed.
        if (activity.progressDialog != null)
        {
            activity.progressDialog.dismiss();
        }
        return null;
    }

    // -----------------------------------------------------------------------
    // AsyncTask callback (invoked by framework on worker thread)
    // -----------------------------------------------------------------------
    @Override
    protected final Object doInBackground(Object[] params)
    {
        return shareInBackground();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        activity.dismissProgress();
    }
}

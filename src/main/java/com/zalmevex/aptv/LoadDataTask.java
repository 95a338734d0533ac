package com.zalmevex.aptv;

import android.os.AsyncTask;

/**
 * Loads packages on a worker thread while a progress dialog is shown.
 */
final class LoadDataTask extends AsyncTask
{
    final MainActivity activity;

    LoadDataTask(MainActivity activity)
    {
        this.activity = activity;
    }

    // -----------------------------------------------------------------------
    // Inner Implementation (runs on worker thread)
    // -----------------------------------------------------------------------
    private Void loadData()
    {
        try
        {
            // The dialog is posted to the UI thread, so it can appear after loadPackages has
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
        return loadData();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        activity.dismissProgress();
    }
}

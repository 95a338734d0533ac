package com.zalmevex.aptv;

import android.app.ProgressDialog;

final class ShowProgressRunnable implements Runnable
{
    private final LoadDataTask task;

    ShowProgressRunnable(LoadDataTask task)
    {
        this.task = task;
    }

    @Override
    public final void run()
    {
        // Stores the indeterminate "Processing" dialog where LoadDataTask looks for it to dismiss.
        task.activity.progressDialog = ProgressDialog.show(task.activity.context, "", "Processing", true);
    }
}

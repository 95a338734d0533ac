package com.zalmevex.aptv;

import android.app.ProgressDialog;

final class ShowProgressRunnable implements Runnable
{
    private final ShareTask task;

    ShowProgressRunnable(ShareTask task)
    {
        this.task = task;
    }

    @Override
    public final void run()
    {
        // Stores the indeterminate "Processing" dialog where ShareTask looks for it to dismiss.
        task.activity.progressDialog = ProgressDialog.show(task.activity.context, "", "Processing", true);
    }
}

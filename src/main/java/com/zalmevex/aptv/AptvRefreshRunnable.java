/*
 * Runnable that asks the owning task's activity to query the app configuration when run.
 */
package com.zalmevex.aptv;

final class AptvRefreshRunnable implements Runnable
{
    private final ActivityRefreshTask owner;

    AptvRefreshRunnable(ActivityRefreshTask owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        owner.activity.queryAppConfig();
    }
}

package com.zalmevex.aptv;

/**
 * Posted to the main looper after a subscription result has updated the cached data, so the movie
 * adapter redraws its items on the UI thread.
 */
final class SubscriptionAdapterRefreshRunnable
  implements Runnable
{

    SubscriptionAdapterRefreshRunnable(SubscriptionResultCallback subscriptionresultcallback)
    {
        parent = subscriptionresultcallback;
    }

    public final void run()
    {
        parent.owner.movieAdapter.notifyDataSetChanged();
    }

    final SubscriptionResultCallback parent;
}

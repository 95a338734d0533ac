package com.zalmevex.aptv;

/**
 * Main-thread step posted by SubscriptionSaveCallback; it tells the movie adapter that its data
 * changed, so the updated subscription flags are redrawn.
 */
final class SubscriptionRefreshRunnable
  implements Runnable
{

    SubscriptionRefreshRunnable(SubscriptionSaveCallback subscriptionsavecallback)
    {
        parent = subscriptionsavecallback;
    }

    public final void run()
    {
        parent.parent.owner.movieAdapter.notifyDataSetChanged();
    }

    final SubscriptionSaveCallback parent;
}

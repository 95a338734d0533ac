/*
 * Runs on the main thread after AccountResultCallback and first notifies the fragment's adapter.
 * When a selected item and a subscription list both exist, it checks each subscription's packId
 * against pendingServiceId, ignoring case. A match plays the selected item through
 * PlayContentRunnable when its moreVideos is "1", and otherwise refetches content for its
 * serviceTypeId.
 */
package com.zalmevex.aptv;

import android.os.Handler;
import android.os.Looper;

import com.ellavik.android.engine.data.subscription.SubscriptionItem;

final class RefreshSectionsRunnable
    implements Runnable
{

    RefreshSectionsRunnable(AccountResultCallback parentCallback)
    {
        parent = parentCallback;
    }

    @Override
    public final void run()
    {
        if(parent.parent.owner.adapter != null)
            parent.parent.owner.adapter.notifyDataSetChanged();
        if(parent.parent.owner.selectedItem == null || parent.response.subscriptions == null)
            return;
        // Every matching entry acts again, so a pack id listed twice plays or fetches twice.
        for(int i = 0; i < parent.response.subscriptions.size(); i++)
        {
            if(((SubscriptionItem)parent.response.subscriptions.get(i)).packId.equalsIgnoreCase(parent.parent.owner.pendingServiceId))
                if(parent.parent.owner.selectedItem.moreVideos.equalsIgnoreCase("1"))
                    (new Handler(Looper.getMainLooper())).post(new PlayContentRunnable(parent.parent.owner, parent.parent.owner.selectedItem));
                else
                    parent.parent.owner.fetchContent(parent.parent.owner.selectedItem.serviceTypeId);
        }
    }

    final AccountResultCallback parent;
}

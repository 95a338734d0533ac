/*
 * Main-thread follow-up posted by AccountEnquiryCallback2 when no account request is pending. It
 * does the same work as RefreshSectionsRunnable but reads the response it was handed directly.
 * After notifying the adapter, it looks for the fragment's pendingServiceId among the response's
 * subscription pack ids, ignoring case.
 */
package com.zalmevex.aptv;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ellavik.android.engine.data.model.AccountResponse;
import com.ellavik.android.engine.data.subscription.SubscriptionItem;

final class ResponseRefreshRunnable2
    implements Runnable
{

    ResponseRefreshRunnable2(AccountEnquiryCallback2 accountenquirycallback2, AccountResponse a1)
    {
        parent = accountenquirycallback2;
        response = a1;
    }

    @Override
    public final void run()
    {
        if(parent.owner.adapter != null)
            parent.owner.adapter.notifyDataSetChanged();
        if(parent.owner.selectedItem == null || response.subscriptions == null)
            return;
        Log.d("RecommendationView", "newdata response ");
        for(int i = 0; i < response.subscriptions.size(); i++)
        {
            // On each match, a selected item with moreVideos "1" is played through a further
            // main-looper post, and any other item has its content refetched by serviceTypeId.
            if(((SubscriptionItem)response.subscriptions.get(i)).packId.equalsIgnoreCase(parent.owner.pendingServiceId))
                if(parent.owner.selectedItem.moreVideos.equalsIgnoreCase("1"))
                    (new Handler(Looper.getMainLooper())).post(new PlayContentRunnable(parent.owner, parent.owner.selectedItem));
                else
                    parent.owner.fetchContent(parent.owner.selectedItem.serviceTypeId);
        }
    }

    final AccountEnquiryCallback2 parent;
    final AccountResponse response;
}

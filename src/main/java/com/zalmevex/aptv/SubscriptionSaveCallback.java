/*
 * Deferred half of subscription handling, created by SubscriptionResultCallback when consent is
 * pending and passed to NetworkSwitcher.enableWifi. onResult processes the stored response: it
 * hides progress, alerts on a failed or missing response, and otherwise marks and saves matching
 * packs and products. It then fills the subscribedServices map and refreshes, as the direct path
 * does.
 */
package com.zalmevex.aptv;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.data.fragment.PurchaseItem;
import com.ellavik.android.engine.data.fragment.PurchaseData;
import com.ellavik.android.engine.data.subscription.SubscriptionItem;
import com.ellavik.android.engine.data.subscription.SubscriptionResponse;
import com.symetia.utils.NetworkCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

final class SubscriptionSaveCallback
  implements NetworkCallback
{

    SubscriptionSaveCallback(SubscriptionResultCallback subscriptionresultcallback, SubscriptionResponse subscriptionresponse)
    {
        parent = subscriptionresultcallback;
        response = subscriptionresponse;
    }

    /**
     * The result code j is not consulted; the outcome depends only on the stored response.
     */
    public final void onResult(int j)
    {
        // Progress is hidden first, so both alert paths leave no spinner; the success path calls
        // hideProgress again at the end.
        parent.owner.hideProgress();
        // A non-200 status shows the network error alert, and a null response shows the
        // subscription problem alert.
        if(response != null && response.statusCode != 200)
        {
            ((MainActivity)parent.owner.context).getString(R.string.oktest);
            ((MainActivity)parent.owner.context).showAlert(((MainActivity)parent.owner.context).getString(R.string.NetworkError), ((MainActivity)parent.owner.context).getString(R.string.couldnotconnect), false);
            return;
        }
        if(response == null)
        {
            ((MainActivity)parent.owner.context).getString(R.string.oktest);
            ((MainActivity)parent.owner.context).showAlert(((MainActivity)parent.owner.context).getString(R.string.Subscription), ((MainActivity)parent.owner.context).getString(R.string.subscriptionproblem), false);
            return;
        } else
        {
            // Mark the cached packs and products that the response reports as subscribed
            PurchaseItem t1 = null;
            PurchaseItem t2 = null;
            // t1 becomes the last cached pack matching some item's packId, ignoring case, and t2
            // the last such pack whose id is the consent service id. Each pack stops at its first
            // matching item.
            for(Iterator iterator = parent.owner.cachedGenres.iterator(); iterator.hasNext();)
            {
                PurchaseItem t3 = (PurchaseItem)iterator.next();
                // With null items no pack or product is marked, so nothing is saved and no
                // services are mapped.
                if(response.items != null)
                {
                    for(int l = 0; l < response.items.size(); l++)
                        if(t3.id.equalsIgnoreCase(((SubscriptionItem)response.items.get(l)).packId))
                        {
                            t3.subscribed = true;
                            t3.startTime = ((SubscriptionItem)response.items.get(l)).startTime;
                            t3.endTime = ((SubscriptionItem)response.items.get(l)).endTime;
                            t1 = t3;
                            if(t3.id.equalsIgnoreCase(parent.owner.consentServiceId))
                                t2 = t3;
                            break;
                        }

                }
            }

            // Products are matched against productId in the same way; s1 is the last match.
            PurchaseData s1 = null;
            for(Iterator iterator1 = parent.owner.cachedLanguages.iterator(); iterator1.hasNext();)
            {
                PurchaseData s3 = (PurchaseData)iterator1.next();
                if(response.items != null)
                {
                    for(int i1 = 0; i1 < response.items.size(); i1++)
                        if(s3.id.equalsIgnoreCase(((SubscriptionItem)response.items.get(i1)).productId))
                        {
                            s3.subscribed = true;
                            s3.startTime = ((SubscriptionItem)response.items.get(i1)).startTime;
                            s3.endTime = ((SubscriptionItem)response.items.get(i1)).endTime;
                            s1 = s3;
                            break;
                        }

                }
            }

            // Both a pack and a product must match; items matching pack A and product B save [A,
            // B], while a pack-only match is not saved.
            if(t1 != null && s1 != null)
            {
                ArrayList arraylist = new ArrayList();
                arraylist.add(t1);
                arraylist.add(s1);
                parent.owner.dataHelper.savePacks(arraylist, new SubscriptionSavedCallback(this));
            }
            // Each item whose packId is the consent service id maps every service id of t2 to t2's
            // id in the cached map, creating the map when absent; a repeat item repeats the toast
            // and the refresh.
            if(response.items != null)
            {
                for(int k = 0; k < response.items.size(); k++)
                {
                    if(((SubscriptionItem)response.items.get(k)).packId.equalsIgnoreCase(parent.owner.consentServiceId))
                    {
                        HashMap hashmap = (HashMap)SessionData.getInstance().cache.get("subscribedServices");
                        if(hashmap == null)
                        {
                            hashmap = new HashMap();
                        }
                        // t2 is null when the consent pack is not in cachedGenres, and the map is
                        // then stored unchanged.
                        if(t2 != null && t2.serviceIds != null)
                        {
                            Object obj = t2.serviceIds.iterator();
                            while(((Iterator) (obj)).hasNext())
                            {
                                String s4 = (String)((Iterator) (obj)).next();
                                hashmap.put(s4, t2.id);
                            }
                        }
                        SessionData.getInstance().cache.put("subscribedServices", hashmap);
                        Toast.makeText(parent.owner.context, ((MainActivity)parent.owner.context).getString(R.string.SuccesfullySubscribed), Toast.LENGTH_LONG).show();
                        if(parent.owner.movieAdapter != null)
                            parent.owner.movieAdapter.notifyDataSetChanged();
                        parent.owner.refreshSubscription();
                    }
                }
            }
            // Nulling subscribedServicesPrepared drops any prepared value before
            // dataHelper.refresh, and the adapter update is then posted to the main looper.
            SessionData.getInstance().cache.put("subscribedServicesPrepared", null);
            parent.owner.dataHelper.refresh();
            (new Handler(Looper.getMainLooper())).post(new SubscriptionRefreshRunnable(this));
            parent.owner.hideProgress();
        }
    }

    final SubscriptionResultCallback parent;
    /**
     * The response captured at creation; it is processed only when onResult runs.
     */
    final SubscriptionResponse response;
}

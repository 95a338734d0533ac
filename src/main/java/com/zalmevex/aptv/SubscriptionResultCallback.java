/*
 * Handles a subscription result for the fragment. While consent is pending, it hands the response
 * to SubscriptionSaveCallback through NetworkSwitcher.enableWifi. Otherwise it alerts on a missing
 * or failed response. On success it marks matching cached packs and products as subscribed with
 * their start and end times and saves a matched pair. It also maps the consented pack's services
 * in the session cache, then refreshes the data and the adapter.
 */
package com.zalmevex.aptv;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ellavik.android.engine.callbacks.SubscriptionCallback;
import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.data.fragment.PurchaseItem;
import com.ellavik.android.engine.data.fragment.PurchaseData;
import com.ellavik.android.engine.data.subscription.SubscriptionItem;
import com.ellavik.android.engine.data.subscription.SubscriptionResponse;
import com.symetia.utils.NetworkSwitcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

final class SubscriptionResultCallback
  implements SubscriptionCallback
{

    SubscriptionResultCallback(MoviesFragment moviesview)
    {
        owner = moviesview;
    }

    public final void onSubscriptionResult(SubscriptionResponse response)
    {
        // SubscriptionSaveCallback repeats the processing below once the network callback fires,
        // so returning here keeps it from running twice.
        if(owner.consentPending)
        {
            (new NetworkSwitcher(owner.context)).enableWifi(new SubscriptionSaveCallback(this, response));
            return;
        }
        // Status is tested before null: a non-200 response shows the network error alert, and a
        // null one shows the subscription problem alert.
        if(response != null && response.statusCode != 200)
        {
            ((MainActivity)owner.context).getString(R.string.oktest);
            ((MainActivity)owner.context).showAlert(((MainActivity)owner.context).getString(R.string.NetworkError), ((MainActivity)owner.context).getString(R.string.couldnotconnect), false);
            return;
        }
        if(response == null)
        {
            ((MainActivity)owner.context).getString(R.string.oktest);
            ((MainActivity)owner.context).showAlert(((MainActivity)owner.context).getString(R.string.Subscription), ((MainActivity)owner.context).getString(R.string.subscriptionproblem), false);
            return;
        } else
        {
            // Mark the cached packs and products that the response reports as subscribed
            PurchaseItem t1 = null;
            PurchaseItem t2 = null;
            // t1 becomes the last cached pack whose id matches some item's packId, ignoring case,
            // and t2 the last such pack that is also the consent service. Each pack takes its
            // times from its first matching item.
            for(Iterator iterator = owner.cachedGenres.iterator(); iterator.hasNext();)
            {
                PurchaseItem t3 = (PurchaseItem)iterator.next();
                // With null items nothing is marked, so t1 and s1 stay null and no save follows.
                if(response.items != null)
                {
                    for(int j = 0; j < response.items.size(); j++)
                        if(t3.id.equalsIgnoreCase(((SubscriptionItem)response.items.get(j)).packId))
                        {
                            t3.subscribed = true;
                            t3.startTime = ((SubscriptionItem)response.items.get(j)).startTime;
                            t3.endTime = ((SubscriptionItem)response.items.get(j)).endTime;
                            t1 = t3;
                            if(t3.id.equalsIgnoreCase(owner.consentServiceId))
                                t2 = t3;
                            break;
                        }

                }
            }

            // Products are matched against productId by the same rule; s1 is the last match.
            PurchaseData s1 = null;
            for(Iterator iterator1 = owner.cachedLanguages.iterator(); iterator1.hasNext();)
            {
                PurchaseData s3 = (PurchaseData)iterator1.next();
                if(response.items != null)
                {
                    for(int i = 0; i < response.items.size(); i++)
                        if(s3.id.equalsIgnoreCase(((SubscriptionItem)response.items.get(i)).productId))
                        {
                            s3.subscribed = true;
                            s3.startTime = ((SubscriptionItem)response.items.get(i)).startTime;
                            s3.endTime = ((SubscriptionItem)response.items.get(i)).endTime;
                            s1 = s3;
                            break;
                        }

                }
            }

            // A save needs both a pack and a product match. For example, items matching pack A and
            // product B save exactly [A, B], while a pack-only match stays marked in memory but is
            // not saved.
            if(t1 != null && s1 != null)
            {
                ArrayList arraylist = new ArrayList();
                arraylist.add(t1);
                arraylist.add(s1);
                owner.dataHelper.savePacks(arraylist, new PacksSavedCallback(this));
            }
            // Each item whose packId is the consent service id maps all of t2's service ids to
            // t2's id in the cached subscribedServices map, creating it when absent. Existing
            // entries are kept, and a second such item repeats the toast and the refresh.
            if(response.items != null)
            {
                for(int k = 0; k < response.items.size(); k++)
                {
                    if(((SubscriptionItem)response.items.get(k)).packId.equalsIgnoreCase(owner.consentServiceId))
                    {
                        HashMap hashmap = (HashMap)SessionData.getInstance().cache.get("subscribedServices");
                        if(hashmap == null)
                        {
                            hashmap = new HashMap();
                        }
                        // t2 is null when the consent pack is not in cachedGenres; the map is then
                        // stored without new entries.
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
                        Toast.makeText(owner.context, ((MainActivity)owner.context).getString(R.string.SuccesfullySubscribed), Toast.LENGTH_LONG).show();
                        if(owner.movieAdapter != null)
                            owner.movieAdapter.notifyDataSetChanged();
                        owner.refreshSubscription();
                    }
                }
            }
            // Putting null under subscribedServicesPrepared drops any prepared value before
            // dataHelper.refresh runs.
            SessionData.getInstance().cache.put("subscribedServicesPrepared", null);
            // The adapter notification that follows is posted to the main looper rather than
            // called directly.
            owner.dataHelper.refresh();
            (new Handler(Looper.getMainLooper())).post(new SubscriptionAdapterRefreshRunnable(this));
            owner.hideProgress();
        }
    }

    /**
     * The fragment whose caches, consent state and data helper are read and updated;
     * SubscriptionSaveCallback reaches it through parent.
     */
    final MoviesFragment owner;
}

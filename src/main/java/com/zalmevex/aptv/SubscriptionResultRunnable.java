/*
 * Main-thread follow-up to a successful subscription on the direct path. For each response item
 * whose packId matches owner.pendingItemId, ignoring case, it shows the success toast, notifies
 * the carousel adapter when there is one, and calls updatePlayingIds. Every item's packId is
 * logged along the way.
 */
package com.zalmevex.aptv;

import android.util.Log;
import android.widget.Toast;

import com.ellavik.android.engine.data.subscription.SubscriptionItem;
import com.ellavik.android.engine.data.subscription.SubscriptionResponse;

final class SubscriptionResultRunnable implements Runnable {
    final SubscriptionCallback outer;
    final SubscriptionResponse response;

    SubscriptionResultRunnable(SubscriptionCallback callback, SubscriptionResponse responseItem) {
        outer = callback;
        response = responseItem;
    }

    @Override
    public final void run() {
        Log.e("SRT", (new StringBuilder()).append("pitemidforactivityresult= ").append(outer.owner.pendingItemId).toString());
        // With null items nothing happens. The loop does not stop at a match, so several matching
        // items each repeat the toast and the update.
        if(response.items != null) {
            for(int j = 0; j < response.items.size(); ++j) {
                Log.e("SRT", (new StringBuilder()).append("responseItem= ").append(((SubscriptionItem) response.items.get(j)).packId).toString());
                // equalsIgnoreCase is called on packId, so a null pendingItemId never matches any
                // item.
                if(!((SubscriptionItem) response.items.get(j)).packId.equalsIgnoreCase(outer.owner.pendingItemId)) {
                    continue;
                }
                Log.e("SRT", (new StringBuilder()).append("responseItem= ").append(outer.owner.pendingItemId).append("  ").append(((SubscriptionItem) response.items.get(j)).packId).toString());
                Toast.makeText(outer.owner.context, ((MainActivity) outer.owner.context).getString(R.string.SuccesfullySubscribed), Toast.LENGTH_LONG).show();
                if(outer.owner.carouselAdapter != null) {
                    outer.owner.carouselAdapter.notifyDataSetChanged();
                }
                outer.owner.updatePlayingIds();
            }

        }
    }
}

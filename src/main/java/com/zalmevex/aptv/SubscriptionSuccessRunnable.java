/*
 * Deferred-path counterpart of SubscriptionResultRunnable, without the logging. For each response
 * item whose packId equals owner.pendingItemId, ignoring case, it toasts success, notifies the
 * adapter when set, and calls updatePlayingIds.
 */
package com.zalmevex.aptv;

import android.widget.Toast;

import com.ellavik.android.engine.data.subscription.SubscriptionItem;

final class SubscriptionSuccessRunnable implements Runnable {
    final PrepareSubscriptionCallback parent;

    SubscriptionSuccessRunnable(PrepareSubscriptionCallback callback) {
        parent = callback;
    }

    @Override
    public final void run() {
        // The loop keeps going after a match, so duplicate matching packIds repeat the toast and
        // the update.
        if(parent.response.items != null) {
            for(int j = 0; j < parent.response.items.size(); ++j) {
                if(!((SubscriptionItem) parent.response.items.get(j)).packId.equalsIgnoreCase(parent.outer.owner.pendingItemId))
                    continue;
                Toast.makeText(parent.outer.owner.context, ((MainActivity) parent.outer.owner.context).getString(R.string.SuccesfullySubscribed), Toast.LENGTH_LONG).show();
                if(parent.outer.owner.carouselAdapter != null) {
                    parent.outer.owner.carouselAdapter.notifyDataSetChanged();
                }
                parent.outer.owner.updatePlayingIds();
            }

        }
    }
}

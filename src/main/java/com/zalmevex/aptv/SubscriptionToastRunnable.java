/*
 * Main-thread follow-up posted by SubscriptionWifiCallback. It does the same work as
 * SubscriptionResponseRunnable but reaches the reply and owner through its parents
 * (parent.response and parent.parent.owner). It toasts each item matching the selected item id
 * when the global status is 0, then refreshes subscriptions and resets the show-subscribed
 * checkbox.
 */
package com.zalmevex.aptv;

import android.util.Log;
import android.widget.Toast;

import com.ellavik.android.engine.data.subscription.SubscriptionItem;

final class SubscriptionToastRunnable implements Runnable {
    final SubscriptionWifiCallback parent;

    SubscriptionToastRunnable(SubscriptionWifiCallback parent) {
        this.parent = parent;
    }

    public void run() {
        // Null items skip only the toasts. The refresh and the checkbox reset still happen.
        if (parent.response.items != null) {
            Log.i("SRT", "responseItem");
            for (int i = 0; i < parent.response.items.size(); i++) {
                Log.i("SRT", "responseItem"
                        + parent.parent.owner.selectedData.itemId
                        + ((SubscriptionItem) parent.response.items.get(i)).packId);
                if (parent.response.globalStatusCode == 0 && parent.parent.owner.selectedData.itemId.equalsIgnoreCase(((SubscriptionItem) parent.response.items.get(i)).packId)) {
                    Toast.makeText(
                            parent.parent.owner.context,
                            parent.parent.owner.selectedData.primaryLabel
                                    + " "
                                    + ((MainActivity) parent.parent.owner.context)
                                    .getString(R.string.SuccesfullySubscribed), Toast.LENGTH_LONG).show();

                }
            }
        }


        parent.parent.owner.refreshSubscriptions();
        // Detaching the listener around setChecked(false) keeps this reset from firing
        // subscribedChangeListener. The detach, set and reattach must stay in this order.
        parent.parent.owner.showSubscribedCheckBox.setOnCheckedChangeListener(null);
        parent.parent.owner.showSubscribedCheckBox.setChecked(false);
        parent.parent.owner.showSubscribedCheckBox.setOnCheckedChangeListener(parent.parent.owner.subscribedChangeListener);
    }

}

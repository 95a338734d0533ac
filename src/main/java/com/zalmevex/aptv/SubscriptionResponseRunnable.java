/*
 * Main-thread follow-up to a successful subscription reply. For each reply item whose pack id
 * matches the selected item id, it shows a long toast, but only when the global status code is 0.
 * It then refreshes the owner's subscriptions and unchecks the show-subscribed checkbox.
 */
package com.zalmevex.aptv;

import android.util.Log;
import android.widget.Toast;

import com.ellavik.android.engine.data.subscription.SubscriptionResponse;
import com.ellavik.android.engine.data.subscription.SubscriptionItem;

final class SubscriptionResponseRunnable implements Runnable {
    final SubscriptionResponseListener parent;
    final SubscriptionResponse response;

    SubscriptionResponseRunnable(SubscriptionResponseListener parent, SubscriptionResponse response) {
        this.parent = parent;
        this.response = response;
    }

    public void run() {
        // Null items skip only the toasts; the refresh and the checkbox reset below still run.
        if (response.items != null) {
            Log.i("SRT", "responseItem");
            for (int i = 0; i < response.items.size(); i++) {
                Log.i("SRT", "data.globalStatusCode"
                        + response.globalStatusCode
                        + "curdata.pitemId"
                        + parent.owner.selectedData.itemId + "  "
                        + ((SubscriptionItem) response.items.get(i)).packId);
                // The comparison ignores case, so itemId "PACK1" matches packId "pack1". If
                // several items match, each one shows its own toast.
                if (response.globalStatusCode == 0 && parent.owner.selectedData.itemId.equalsIgnoreCase(((SubscriptionItem) response.items.get(i)).packId)) {
                    Log.i("SRT", "responseItem"
                            + parent.owner.selectedData.itemId
                            + ((SubscriptionItem) response.items.get(i)).packId);
                    Toast.makeText(
                            parent.owner.context,
                            parent.owner.selectedData.primaryLabel
                                    + " "
                                    + ((MainActivity) parent.owner.context)
                                    .getString(R.string.SuccesfullySubscribed), Toast.LENGTH_LONG).show();

                }
            }
        }
        parent.owner.refreshSubscriptions();
        // The listener is detached before setChecked(false) and reattached afterwards, so this
        // reset does not fire subscribedChangeListener. Keep these three lines in this order.
        parent.owner.showSubscribedCheckBox.setOnCheckedChangeListener(null);
        parent.owner.showSubscribedCheckBox.setChecked(false);
        parent.owner.showSubscribedCheckBox.setOnCheckedChangeListener(parent.owner.subscribedChangeListener);
    }

}

package com.zalmevex.aptv;

import android.util.Log;
import android.widget.Toast;

import com.ellavik.android.engine.data.response.ResponseItem;

final class SubscriptionToastRunnable implements Runnable {
    final SubscriptionWifiCallback parent;

    SubscriptionToastRunnable(SubscriptionWifiCallback parent) {
        this.parent = parent;
    }

    public void run() {
        if (parent.response.items != null) {
            Log.i("SRT", "responseItem");
            for (int i = 0; i < parent.response.items.size(); i++) {
                Log.i("SRT", "responseItem"
                        + parent.parent.owner.selectedData.purchaseItemId
                        + ((ResponseItem) parent.response.items.get(i)).purchaseItemId);
                if (parent.response.globalStatusCode == 0 && parent.parent.owner.selectedData.purchaseItemId.equalsIgnoreCase(((ResponseItem) parent.response.items.get(i)).purchaseItemId)) {
                    Toast.makeText(
                            parent.parent.owner.context,
                            parent.parent.owner.selectedData.name
                                    + " "
                                    + ((MainActivity) parent.parent.owner.context)
                                    .getString(R.string.SuccesfullySubscribed), 30000).show();

                }
            }
        }


        parent.parent.owner.refreshSubscriptions();
        parent.parent.owner.showSubscribedCheckBox.setOnCheckedChangeListener(null);
        parent.parent.owner.showSubscribedCheckBox.setChecked(false);
        parent.parent.owner.showSubscribedCheckBox.setOnCheckedChangeListener(parent.parent.owner.subscribedChangeListener);
    }

}

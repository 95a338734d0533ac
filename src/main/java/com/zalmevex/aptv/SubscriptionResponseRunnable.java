package com.zalmevex.aptv;

import android.util.Log;
import android.widget.Toast;

import com.ellavik.android.engine.data.response.ResponseData;
import com.ellavik.android.engine.data.response.ResponseItem;

final class SubscriptionResponseRunnable implements Runnable {
    final SubscriptionResponseListener parent;
    final ResponseData response;

    SubscriptionResponseRunnable(SubscriptionResponseListener parent, ResponseData response) {
        this.parent = parent;
        this.response = response;
    }

    public void run() {
        if (response.items != null) {
            Log.i("SRT", "responseItem");
            for (int i = 0; i < response.items.size(); i++) {
                Log.i("SRT", "data.globalStatusCode"
                        + response.globalStatusCode
                        + "curdata.pitemId"
                        + parent.owner.selectedData.purchaseItemId + "  "
                        + ((ResponseItem) response.items.get(i)).purchaseItemId);
                if (response.globalStatusCode == 0 && parent.owner.selectedData.purchaseItemId.equalsIgnoreCase(((ResponseItem) response.items.get(i)).purchaseItemId)) {
                    Log.i("SRT", "responseItem"
                            + parent.owner.selectedData.purchaseItemId
                            + ((ResponseItem) response.items.get(i)).purchaseItemId);
                    Toast.makeText(
                            parent.owner.context,
                            parent.owner.selectedData.name
                                    + " "
                                    + ((MainActivity) parent.owner.context)
                                    .getString(R.string.SuccesfullySubscribed), 30000).show();

                }
            }
        }
        parent.owner.refreshSubscriptions();
        parent.owner.showSubscribedCheckBox.setOnCheckedChangeListener(null);
        parent.owner.showSubscribedCheckBox.setChecked(false);
        parent.owner.showSubscribedCheckBox.setOnCheckedChangeListener(parent.owner.subscribedChangeListener);
    }

}

/*
 * Turns a purchase result into a toast. For status 0 it uses dataHelper queries keyed by the
 * result's ids to look up the purchased item's name and the purchase data's description. If both
 * are found, the toast names them; otherwise it tells the user to reopen the app. A non-zero
 * status or a null result shows the message that Common.getResponseMessage gives for a code. Every
 * path dismisses the progress dialog before its toast.
 */
package com.zalmevex.aptv;

import android.widget.Toast;

import com.ellavik.android.engine.data.fragment.PurchaseData;
import com.ellavik.android.engine.data.fragment.PurchaseItem;
import com.ellavik.android.engine.data.response.SubscriptionResult;
import com.ellavik.android.engine.listeners.SubscriptionResultCallback;
import com.symetia.utils.Common;

import java.util.ArrayList;
import java.util.List;

final class SubscriptionResultListener implements SubscriptionResultCallback {
    final SettingsFragment owner;

    SubscriptionResultListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onSubscriptionResult(SubscriptionResult response) {
        if (response != null) {
            if (response.statusCode == 0) {
                // Both strings start empty and stay empty when their id is null or the query
                // returns no rows, which leads to the reopen message below.
                String subscribedItem = new String();
                String subscribedData = new String();
                if (response.purchaseItemId != null) {
                    List args = new ArrayList();
                    args.add("PURCHASEITEM_NAME");
                    List responseItem = owner.dataHelper
                            .query("PURCHASE_ITEM",
                                    "PURCHASEITEM_ID_NAME",
                                    response.purchaseItemId, args);
                    if (responseItem != null && responseItem.size() > 0) {
                        // Only the first returned row is read, and it is cast to PurchaseItem. The
                        // description lookup below works the same way with PurchaseData.
                        subscribedItem = ((PurchaseItem) responseItem
                                .get(0)).name;
                    }
                }
                if (response.purchaseDataId != null) {
                    List args = new ArrayList();
                    args.add("DESCRIPTION");
                    List responseData = owner.dataHelper
                            .query("PURCHASE_DATA",
                                    "PURCHASEDATA_ID_NAME",
                                    response.purchaseDataId, args);
                    if (responseData != null && responseData.size() > 0) {
                        subscribedData = ((PurchaseData) responseData
                                .get(0)).description;
                    }
                }
                owner.dismissProgress();

                // Both names are required. For example, item "Sports" with data "Monthly" gives
                // "You have successfully subscribed to Sports Monthly", while finding only one of
                // them gives the reopen message.
                if (subscribedItem.length() > 0 && subscribedData.length() > 0) {
                    Toast.makeText(owner.context, "You have successfully subscribed to " + subscribedItem + " " + subscribedData, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(owner.context, "Please close and open the application to complete the subscription.", Toast.LENGTH_SHORT).show();
                }

            } else {
                owner.dismissProgress();
                Toast.makeText(owner.context,
                        Common.getResponseMessage(owner.context, response.statusCode), Toast.LENGTH_SHORT).show();

            }
        } else {
            // A null result has no status code, so a fixed code is passed to getResponseMessage
            // instead.
            owner.dismissProgress();
            Toast.makeText(
                    owner.context,
                    Common.getResponseMessage(owner.context,
                            9), Toast.LENGTH_SHORT).show();
        }
    }


}

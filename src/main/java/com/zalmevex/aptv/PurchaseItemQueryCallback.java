/*
 * The missing list comes from the caller and is only appended to, so any entries it already holds
 * are fetched along with the new ones.
 */
package com.zalmevex.aptv;

import com.ellavik.android.engine.data.fragment.PurchaseItem;
import com.ellavik.android.engine.listener.ListResultListener;
import com.ellavik.android.engine.utils.EngineUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

// Collects the account's purchase items that PURCHASE_ITEM lacks and fetches them; with none missing, saves the session data.
final class PurchaseItemQueryCallback implements ListResultListener {
    final SplashActivty activity;
    final ArrayList missingItems;

    PurchaseItemQueryCallback(SplashActivty splashActivity, ArrayList missingItems) {
        this.activity = splashActivity;
        this.missingItems = missingItems;
    }

    @Override
    public final void onResult(List rows) {
        // Ids from the stored rows go into a set so that each purchase item is checked in constant
        // time. A null result leaves the set empty, so every item counts as missing.
        HashSet storedIds = new HashSet();
        for (int i = 0; rows != null && i < rows.size(); i++) {
            storedIds.add(((HashMap) rows.get(i)).get("PURCHASEITEM_ID_NAME"));
        }
        List purchaseItems = activity.purchaseData.purchaseItems;
        for (int i = 0; i < purchaseItems.size(); i++) {
            if (!storedIds.contains(((PurchaseItem) purchaseItems.get(i)).id)) {
                missingItems.add(purchaseItems.get(i));
            }
        }
        // Example: with items A, B and C and stored rows for A and C, B is appended and fetched.
        // With all three stored, an empty list stays empty and the session data is saved.
        if (missingItems.size() > 0) {
            activity.fetchMissingPurchaseItems(missingItems);
        } else {
            EngineUtils.invokeMethod("alias_saveSessionData", activity);
        }
    }
}

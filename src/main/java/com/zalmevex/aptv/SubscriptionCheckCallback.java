/*
 * Reads the purchase ids from the first stored subscription row and asks the screen for the
 * remaining viewing time. The result goes to a MinutesLeftCallback that plays itemId. With no rows
 * both ids are null, so MinutesLeftCallback gets a null item ref and skips deleting any row.
 */
package com.zalmevex.aptv;

import com.ellavik.android.engine.listener.ListResultListener;

import java.util.HashMap;
import java.util.List;

final class SubscriptionCheckCallback
implements ListResultListener {
    final String itemId;
    final MoviesFragment screen;

    SubscriptionCheckCallback(MoviesFragment moviesView, String itemId) {
        this.screen = moviesView;
        this.itemId = itemId;
    }

    @Override
    public final void onResult(List list) {
        String purchaseDataId = null;
        String emptyId = new String();
        String purchaseItemId = new String();
        if (list != null && list.size() > 0) {
            if (list == null || list.size() <= 0) {
                purchaseDataId = emptyId;
            } else {
                purchaseDataId = (String)((HashMap)list.get(0)).get("PURCHASEDATA_ID_NAME");
                purchaseItemId = (String)((HashMap)list.get(0)).get("PURCHASEITEM_ID_NAME");
            }
        } else {
            purchaseItemId = null;
        }
        this.screen.fetchRemainingTime(purchaseItemId, purchaseDataId, new MinutesLeftCallback(this, purchaseItemId));
    }
}

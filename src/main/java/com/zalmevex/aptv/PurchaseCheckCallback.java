/*
 * The first step of the metered play path. It reads the purchase ids from the first purchase row
 * and asks CarouselFragment.fetchRemainingTime for the viewing minutes left. It hands over a
 * RemainingTimeCallback that keeps these ids and reaches this callback's access entry.
 */
package com.zalmevex.aptv;

import com.ellavik.android.engine.listener.ListResultListener;
import com.symetia.data.AccessInfoData;

import java.util.HashMap;
import java.util.List;

final class PurchaseCheckCallback implements ListResultListener {
    final CarouselFragment owner;
    final AccessInfoData accessInfo;

    PurchaseCheckCallback(CarouselFragment contentView, AccessInfoData info)
    {
        super();
        owner = contentView;
        accessInfo = info;
    }

    @Override
    public final void onResult(List purchases)
    {
        // When there are rows, both ids come from the first row. With a null or empty list both
        // end up null, because purchaseItemId is reset and purchaseDataId keeps its initial null.
        String purchaseDataId = null;
        String emptyId = new String();
        String purchaseItemId = new String();
        if ((purchases != null) && (purchases.size() > 0)) {
            if ((purchases != null) && (purchases.size() > 0)) {
                purchaseDataId = ((String) ((HashMap) purchases.get(0)).get("PURCHASEDATA_ID_NAME"));
                purchaseItemId = ((String) ((HashMap) purchases.get(0)).get("PURCHASEITEM_ID_NAME"));
            } else {
                purchaseDataId = emptyId;
            }
        } else {
            purchaseItemId = null;
        }
        this.owner.fetchRemainingTime(purchaseItemId, purchaseDataId, new RemainingTimeCallback(this, purchaseItemId, purchaseDataId));
    }

}

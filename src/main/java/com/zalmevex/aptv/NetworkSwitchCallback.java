/*
 * The reported state is not read: the callback sets the session's SGDU address from the app's
 * string resource, then asks the carousel screen to request a subscription for the item, price
 * category and service captured at construction.
 */
package com.zalmevex.aptv;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.utils.NetworkCallback;

/** Runs after Wi-Fi is switched off, then opens the subscription page. */
final class NetworkSwitchCallback implements NetworkCallback {
    final CarouselFragment owner;
    final String itemId;
    final String priceCategory;
    final String serviceName;

    NetworkSwitchCallback(CarouselFragment contentView, String itemId, String priceCategory, String price, String serviceName) {
        owner = contentView;
        this.itemId = itemId;
        this.priceCategory = priceCategory;
        this.serviceName = serviceName;
    }

    @Override
    public final void onResult(int state) {
        // Any exception while setting the address is swallowed, so the subscription request is
        // still made.
        try {
            SessionData.getInstance().setSgduIp(owner.context.getString(R.string.sgduip));
        } catch (Exception e) {
        }
        owner.requestSubscription(itemId, priceCategory, serviceName);
    }
}

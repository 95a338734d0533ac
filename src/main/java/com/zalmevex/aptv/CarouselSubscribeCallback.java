/*
 * One listener serves two lookups in turn: first the purchase check for the playing channel, then
 * the pack list. packsRequested tells the two calls apart, so an instance must not be reused for
 * another subscribe.
 */
package com.zalmevex.aptv;

import android.widget.Toast;

import com.ellavik.android.engine.listener.ListResultListener;

import java.util.HashMap;
import java.util.List;

/** Subscribe for the selected channel: without a purchase covering it, asks its packs and starts the request for the first one. */
final class CarouselSubscribeCallback implements ListResultListener {
    final CarouselFragment owner;
    boolean packsRequested = false;

    CarouselSubscribeCallback(CarouselFragment contentView) {
        owner = contentView;
    }

    @Override
    public final void onResult(List rows) {
        // An empty purchase result asks for the pack details. If the second call returns at least
        // one pack, a request starts for the first pack under the channel's service name.
        if (!packsRequested && rows != null && rows.size() == 0) {
            packsRequested = true;
            owner.dataHelper.requestPackDetails(owner.playingContent.serviceIdName, owner.playingContent.priceCategory, this);
        } else if (packsRequested && rows != null && rows.size() > 0) {
            HashMap pack = (HashMap) rows.get(0);
            owner.startServiceRequest((String) pack.get("PURCHASEITEM_ID_NAME"), (String) pack.get("PURCHASEDATA_ID_NAME"), (String) pack.get("DESCRIPTION"), owner.playingContent.serviceName);
        } else {
            owner.dismissProgress();
            // On the first call, a non-empty purchase result gets the toast and a null one gets
            // the alert. On the second call, only a null result gets the toast, while an empty
            // pack list shows the subscription problem alert.
            if (packsRequested ? rows == null : rows != null) {
                Toast.makeText(owner.context, owner.context.getString(R.string.RequestResponseMsg129), Toast.LENGTH_SHORT).show();
            } else {
                ((MainActivity) owner.context).showAlert(owner.context.getString(R.string.Subscription), owner.context.getString(R.string.subscriptionproblem), false);
            }
        }
    }
}

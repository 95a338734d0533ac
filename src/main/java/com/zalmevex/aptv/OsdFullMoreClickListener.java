package com.zalmevex.aptv;

import android.view.View;

import com.ellavik.android.engine.data.session.SessionData;

import java.util.HashMap;

/** The full OSD's more button: subscribes to the selected channel, or asks to unsubscribe it when it is subscribed. */
final class OsdFullMoreClickListener implements View.OnClickListener {
    final CarouselFragment owner;

    OsdFullMoreClickListener(CarouselFragment contentView) {
        owner = contentView;
    }

    @Override
    public final void onClick(View view) {
        HashMap subscribed = (HashMap) SessionData.getInstance().cache.get("subscribedServices");
        if (subscribed != null && (subscribed.get(owner.currentContent.serviceIdName) != null || subscribed.get(owner.currentContent.priceCategory) != null)) {
            UnsubscribeConfirmListener.ask(owner);
        } else {
            owner.subscribeCurrent();
        }
    }
}

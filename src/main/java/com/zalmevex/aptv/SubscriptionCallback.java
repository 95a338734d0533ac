/*
 * Handles a subscription result for the fragment. When owner.subscriptionPending is set,
 * NetworkSwitcher enables wifi and PrepareSubscriptionCallback handles the same response
 * afterwards. Otherwise the response is handled here with the same three outcomes: a network error
 * alert for a non-200 code, a subscription alert for null, and on success a cache clear, a data
 * refresh and a posted SubscriptionResultRunnable.
 */
package com.zalmevex.aptv;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.data.subscription.SubscriptionResponse;
import com.symetia.utils.NetworkSwitcher;

final class SubscriptionCallback implements com.ellavik.android.engine.callbacks.SubscriptionCallback {
    final CarouselFragment owner;

    SubscriptionCallback(CarouselFragment contentView) {
        owner = contentView;
    }

    @Override
    public final void onSubscriptionResult(SubscriptionResponse responseItem) {
        // On the pending path nothing is shown or dismissed here; all of that waits for
        // PrepareSubscriptionCallback.onResult.
        if(owner.subscriptionPending) {
            (new NetworkSwitcher(owner.context)).enableWifi(new PrepareSubscriptionCallback(this, responseItem));
        } else {
            Log.i("SRT", "responseItem contentview");
            if (responseItem != null && responseItem.statusCode != 200)
            {
                owner.dismissProgress();
                ((MainActivity) owner.context).getString(R.string.oktest);
                ((MainActivity) owner.context).showAlert(((MainActivity) owner.context).getString(R.string.NetworkError),
                        ((MainActivity) owner.context).getString(R.string.couldnotconnect), false);
            } else if (responseItem == null) {
                owner.dismissProgress();
                ((MainActivity) owner.context).getString(R.string.oktest);
                ((MainActivity) owner.context).showAlert(((MainActivity) owner.context).getString(R.string.Subscription),
                        ((MainActivity) owner.context).getString(R.string.subscriptionproblem), false);
            } else {
                // Null is stored under this cache key before dataHelper.refresh runs, the same
                // order the deferred path uses.
                SessionData.getInstance().cache.put("subscribedServicesPrepared", null);
                owner.dataHelper.refresh();
                (new Handler(Looper.getMainLooper())).post(new SubscriptionResultRunnable(this, responseItem));
                owner.dismissProgress();
            }
        }
    }
}

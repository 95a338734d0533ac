package com.zalmevex.aptv;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ellavik.android.engine.callbacks.SubscriptionListener;
import com.ellavik.android.engine.core.state.EngineState;
import com.ellavik.android.engine.core.subscription.SubscriptionResponse;
import com.symetia.utils.NetworkSwitcher;

/**
 * Engine callback for a subscription request. When no subscription is pending, every branch
 * dismisses the progress indicator itself.
 */
final class SubscriptionCallback implements SubscriptionListener {
    final ContentView owner;

    SubscriptionCallback(ContentView contentView) {
        owner = contentView;
    }

    @Override
    public final void onSubscriptionResponse(SubscriptionResponse responseItem) {
        // While a subscription is pending, Wi-Fi is enabled first. The same status handling then
        // runs in PrepareSubscriptionCallback once the switch reports back.
        if(owner.subscriptionPending) {
            (new NetworkSwitcher(owner.context)).enableWifi(new PrepareSubscriptionCallback(this, responseItem));
        } else {
            Log.i("SRT", "responseItem contentview");
            // Any non-null reply without status 200 is shown as a network error. Only a null reply
            // is shown as a subscription problem.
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
                // The cached prepared services entry is cleared before the data helper is told of
                // the update.
                EngineState.getInstance().cache.put("subscribedServicesPrepared", null);
                owner.dataHelper.onSubscriptionUpdated();
                (new Handler(Looper.getMainLooper())).post(new SubscriptionResultRunnable(this, responseItem));
                // The success handling is only posted to the main looper, so this dismissal does
                // not wait for it.
                owner.dismissProgress();
            }
        }
    }
}

/*
 * Handles a subscription reply for the settings screen. While the owner is loading, it asks
 * NetworkSwitcher to enable Wi-Fi and hands everything to SubscriptionWifiCallback, which makes
 * the same three-way choice later. Otherwise it decides here: a non-200 status shows a network
 * error alert, a null reply shows a subscription problem alert, and success clears the cached
 * subscribed services, refreshes dataHelper, and posts SubscriptionResponseRunnable to the main
 * thread.
 */
package com.zalmevex.aptv;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.data.subscription.SubscriptionResponse;
import com.ellavik.android.engine.callbacks.SubscriptionCallback;
import com.symetia.utils.NetworkSwitcher;

final class SubscriptionResponseListener implements SubscriptionCallback {
    final SettingsFragment owner;

    SubscriptionResponseListener(SettingsFragment owner) {
        this.owner = owner;
    }


    @Override
    public final void onSubscriptionResult(SubscriptionResponse data) {
        if (owner.loading) {
            new NetworkSwitcher(owner.context).enableWifi(new SubscriptionWifiCallback(this, data));
        } else {
            Log.i("SRT", "responseItem");
            // The non-null check comes first, so only a reply that exists with a status other than
            // 200 counts as a network error. A missing reply falls to the next branch instead.
            if (data != null && data.statusCode != 200) {
                ((MainActivity) owner.context).getString(R.string.oktest);
                ((MainActivity) owner.context).showAlert(
                        ((MainActivity) owner.context).getString(R.string.NetworkError), ((MainActivity) owner.context).getString(R.string.couldnotconnect), false);

                owner.dismissProgress();
            } else if (data == null) {

                ((MainActivity) owner.context).getString(R.string.oktest);
                ((MainActivity) owner.context).showAlert(
                        ((MainActivity) owner.context).getString(R.string.Subscription),
                        ((MainActivity) owner.context)
                                .getString(R.string.subscriptionproblem), false);
                owner.dismissProgress();
            } else {
                SessionData.getInstance().cache.put("subscribedServicesPrepared", null);    //yes I blow it all up
                owner.dataHelper.refresh(); //yes I need to fetch it again
                // A Handler on the main looper makes the runnable's toast and checkbox work run on
                // the main thread, whichever thread delivered this callback.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new SubscriptionResponseRunnable(this, data));
                // The progress dialog is dismissed here, right after posting, and not from inside
                // the runnable.
                owner.dismissProgress();
            }
        }
    }
}

/*
 * Continues handling a subscription reply once NetworkSwitcher has finished enabling Wi-Fi, using
 * the reply that SubscriptionResponseListener captured. The Wi-Fi result code passed in is not
 * read; the reply alone decides. A non-200 status shows a network error alert, a null reply shows
 * a subscription problem alert, and otherwise the cache entry is cleared, data refreshed, and
 * SubscriptionToastRunnable posted. Each branch dismisses the progress dialog.
 */
package com.zalmevex.aptv;

import android.os.Handler;
import android.os.Looper;

import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.data.subscription.SubscriptionResponse;
import com.symetia.utils.NetworkCallback;

final class SubscriptionWifiCallback implements NetworkCallback {

    final SubscriptionResponseListener parent;
    final SubscriptionResponse response;

    SubscriptionWifiCallback(SubscriptionResponseListener parent, SubscriptionResponse response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public void onResult(int result) {

        if (response != null && response.statusCode != 200) {
            ((MainActivity) parent.owner.context).getString(R.string.oktest);
            ((MainActivity) parent.owner.context).showAlert(
                    ((MainActivity) parent.owner.context).getString(R.string.NetworkError), ((MainActivity) parent.owner.context).getString(R.string.couldnotconnect), false);

            parent.owner.dismissProgress();
        } else if (response == null) {

            ((MainActivity) parent.owner.context).getString(R.string.oktest);
            ((MainActivity) parent.owner.context).showAlert(
                    ((MainActivity) parent.owner.context).getString(R.string.Subscription),
                    ((MainActivity) parent.owner.context)
                            .getString(R.string.subscriptionproblem), false);
            parent.owner.dismissProgress();
        } else {
            SessionData.getInstance().cache.put("subscribedServicesPrepared", null);    //yes I blow it all up
            parent.owner.dataHelper.refresh(); //yes I need to fetch it again
            // Posting to the main looper runs the runnable's toasts and checkbox changes on the
            // main thread. The runnable reads the reply back through this object's response field.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new SubscriptionToastRunnable(this));
            parent.owner.dismissProgress();
        }
    }
}

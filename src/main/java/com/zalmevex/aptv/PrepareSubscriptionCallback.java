/*
 * Network callback that runs after wifi is enabled for a pending subscription. It reads the
 * SubscriptionResponse captured at construction and ignores the int it receives. A non-200
 * response shows a network error alert, and a null one shows a subscription alert. A success
 * stores null under "subscribedServicesPrepared", refreshes the data helper and posts
 * SubscriptionSuccessRunnable to the main looper. Every path calls dismissProgress.
 */
package com.zalmevex.aptv;

import android.os.Handler;
import android.os.Looper;

import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.data.subscription.SubscriptionResponse;
import com.symetia.utils.NetworkCallback;

final class PrepareSubscriptionCallback implements NetworkCallback {
    final SubscriptionCallback outer;
    final SubscriptionResponse response;

    PrepareSubscriptionCallback(SubscriptionCallback callback, SubscriptionResponse responseItem) {
        outer = callback;
        response = responseItem;
    }

    @Override
    public final void onResult(int i) {
        // The non-200 test comes first and needs a non-null response, so a null response falls
        // through to the second branch.
        if(response != null && response.statusCode != 200)
        {
            outer.owner.dismissProgress();
            ((MainActivity) outer.owner.context).getString(R.string.oktest);
            ((MainActivity) outer.owner.context).showAlert(((MainActivity) outer.owner.context).getString(R.string.NetworkError),
                    ((MainActivity) outer.owner.context).getString(R.string.couldnotconnect), false);
        } else if(response == null) {
            outer.owner.dismissProgress();
            ((MainActivity) outer.owner.context).getString(R.string.oktest);
            ((MainActivity) outer.owner.context).showAlert("Subscription",
                    ((MainActivity) outer.owner.context).getString(R.string.subscriptionproblem), false);
        } else {
            SessionData.getInstance().cache.put("subscribedServicesPrepared", null);
            outer.owner.dataHelper.refresh();
            (new Handler(Looper.getMainLooper())).post(new SubscriptionSuccessRunnable(this));
            outer.owner.dismissProgress();
        }
    }
}

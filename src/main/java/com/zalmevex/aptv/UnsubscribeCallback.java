/*
 * Reports the result of unsubscribing the current channel. Any status other than 200 shows a
 * network error alert. A 200 shows a short toast naming the service and then redraws the carousel.
 */
package com.zalmevex.aptv;

import android.widget.Toast;

import com.ellavik.android.engine.data.subscription.SubscriptionResponse;

/** Shows the result of unsubscribing the selected channel and refreshes its subscribed icon. */
final class UnsubscribeCallback implements com.ellavik.android.engine.callbacks.SubscriptionCallback {
    final CarouselFragment owner;

    UnsubscribeCallback(CarouselFragment contentView) {
        owner = contentView;
    }

    @Override
    public final void onSubscriptionResult(SubscriptionResponse response) {
        owner.dismissProgress();
        if (response.statusCode != 200) {
            // The cast requires the fragment's context to be a MainActivity, which supplies
            // showAlert.
            MainActivity activity = (MainActivity) owner.context;
            activity.showAlert(activity.getString(R.string.NetworkError), activity.getString(R.string.couldnotconnect), false);
        } else {
            Toast.makeText(owner.context, owner.currentContent.serviceName + " Unsubscribed", Toast.LENGTH_SHORT).show();
            owner.carouselAdapter.notifyDataSetChanged();
        }
    }
}

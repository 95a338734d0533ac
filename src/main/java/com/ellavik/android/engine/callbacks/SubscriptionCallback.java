package com.ellavik.android.engine.callbacks;

import com.ellavik.android.engine.data.subscription.SubscriptionResponse;

/** Subscription-status answer (null when the request failed). */
public interface SubscriptionCallback {
	void onSubscriptionResult(SubscriptionResponse response);
}

package com.ellavik.android.engine.listeners;

import com.ellavik.android.engine.data.response.SubscriptionResult;

/** Promo/subscription code answer (null when the request failed). */
public interface SubscriptionResultCallback {
	void onSubscriptionResult(SubscriptionResult result);
}

/*
 * Passes the result of a pack's unsubscription to SettingsFragment, together with the pack it
 * concerns.
 */
package com.zalmevex.aptv;

import com.ellavik.android.engine.callbacks.SubscriptionCallback;
import com.ellavik.android.engine.data.subscription.SubscriptionResponse;
import com.symetia.data.SettingsCarouselData;

/** The answer to a pack's unsubscription (PageHelper.requestItemState), handed to the settings page. */
final class SubscriptionStateCallback implements SubscriptionCallback {
	final SettingsFragment owner;
	final SettingsCarouselData data;

	SubscriptionStateCallback(SettingsFragment owner, boolean wifiDisabled, SettingsCarouselData data) {
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void onSubscriptionResult(SubscriptionResponse response) {
		// The progress dialog is closed before the response is handled.
		owner.dismissProgress();
		// Hands over the same pack data the callback was built with, which ties the response to
		// the pack that was unsubscribed.
		owner.onUnsubscribeResponse(response, data);
	}
}

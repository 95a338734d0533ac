package com.zalmevex.aptv;

import com.ellavik.android.engine.callbacks.SubscriptionCallback;
import com.ellavik.android.engine.data.subscription.SubscriptionResponse;
import com.symetia.data.SettingsCarouselData;

/** A pack row's state answer: an unsubscribed option opens the consent page, a subscribed one gets the unsubscribe result. */
final class SubscriptionStateCallback implements SubscriptionCallback {
	final SettingsFragment owner;
	final boolean wifiDisabled;
	final SettingsCarouselData data;

	SubscriptionStateCallback(SettingsFragment owner, boolean wifiDisabled, SettingsCarouselData data) {
		this.owner = owner;
		this.wifiDisabled = wifiDisabled;
		this.data = data;
	}

	@Override
	public void onSubscriptionResult(SubscriptionResponse response) {
		owner.dismissProgress();
		if (response != null && response.statusCode == 200 && !"true".equalsIgnoreCase(data.subscribed)) {
			owner.loading = wifiDisabled;
			owner.openSubscriptionWebView(data);
			return;
		}
		owner.onUnsubscribeResponse(response, data);
	}
}

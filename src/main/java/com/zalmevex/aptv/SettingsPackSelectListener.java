/*
 * Acts on a tapped pack in the settings pack selector, saving its data as the fragment's selected
 * data, which the WiFi callbacks read later. A pack whose subscribed flag is non-null and not
 * "true" opens the subscription web view. Any other pack fetches the subscription state, passing
 * false. With the "wifi" approach and network type 2, disableWifi runs first, and
 * WifiSubscribeCallback or WifiSubscribeRetryCallback carries on the same step.
 */
package com.zalmevex.aptv;

import android.view.View;

import com.symetia.data.SettingsCarouselData;
import com.symetia.utils.Common;
import com.symetia.utils.NetworkSwitcher;

/**
 * Settings pack select listener class
 */
final class SettingsPackSelectListener implements View.OnClickListener {

	final SettingsFragment mainFragment;

	SettingsPackSelectListener(SettingsFragment settingsFragment) {
		this.mainFragment = settingsFragment;
	}

	@Override
	public void onClick(View v) {
		// A null tag clears the selection and does nothing else.
		this.mainFragment.selectedData = (SettingsCarouselData) v.getTag();
		if (this.mainFragment.selectedData != null) {
			this.mainFragment.showProgress();
			// A non-null subscribed other than "true" opens the subscription page. Null or "true"
			// unsubscribes the pack instead.
			if (this.mainFragment.selectedData.subscribed != null
					&& !this.mainFragment.selectedData.subscribed.equalsIgnoreCase("true")) {
				mainFragment.hideProgress();
				if (mainFragment.context.getString(R.string.approach).equalsIgnoreCase("wifi")) {

					if (Common.getNetworkType(mainFragment.context) == 2) {
						// Only the subscription path sets loading before calling disableWifi.
						mainFragment.loading = true;
						NetworkSwitcher networkSwitcher = new NetworkSwitcher(mainFragment.context);
						networkSwitcher.disableWifi(new WifiSubscribeCallback(this));

					} else {
						mainFragment.openSubscriptionWebView(mainFragment.selectedData);
					}

				} else {
					mainFragment.openSubscriptionWebView(mainFragment.selectedData);
				}

			} else {
				mainFragment.hideProgress();
				if (mainFragment.context.getString(R.string.approach).equalsIgnoreCase("wifi")) {

					if (Common.getNetworkType(mainFragment.context) == 2) {
						NetworkSwitcher networkSwitcher = new NetworkSwitcher(mainFragment.context);
						networkSwitcher.disableWifi(new WifiSubscribeRetryCallback(this));

					} else {
						mainFragment.fetchSubscriptionState(mainFragment.selectedData, false);
					}

				} else {
					mainFragment.fetchSubscriptionState(mainFragment.selectedData, false);
				}
			}
		}
	}
}

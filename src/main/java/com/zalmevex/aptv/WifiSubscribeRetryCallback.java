/*
 * Called back by disableWifi. Stores the sgduip string resource in the session, ignoring any
 * failure, then fetches the subscription state of the fragment's selected pack, passing true.
 */
package com.zalmevex.aptv;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.utils.NetworkCallback;

final class WifiSubscribeRetryCallback implements NetworkCallback {
	final SettingsPackSelectListener parent;

	WifiSubscribeRetryCallback(SettingsPackSelectListener parent) {
		this.parent = parent;

	}

	@Override
	public void onResult(int flag) {
		try {
			SessionData.getInstance()
					.setSgduIp(this.parent.mainFragment.context.getString(R.string.sgduip));

		} catch (Exception e) {

		}
		this.parent.mainFragment.fetchSubscriptionState(this.parent.mainFragment.selectedData, true);
	}
}

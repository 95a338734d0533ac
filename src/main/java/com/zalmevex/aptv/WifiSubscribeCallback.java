/*
 * Called back by disableWifi. Stores the sgduip string resource in the session, ignoring any
 * failure, then opens the subscription web view for the fragment's selected pack.
 */
package com.zalmevex.aptv;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.utils.NetworkCallback;

final class WifiSubscribeCallback implements NetworkCallback {
	final SettingsPackSelectListener parent;

	WifiSubscribeCallback(SettingsPackSelectListener parent) {
		this.parent = parent;

	}

	@Override
	public void onResult(int flag) {
		try {
			SessionData.getInstance()
					.setSgduIp(this.parent.mainFragment.context.getString(R.string.sgduip));

		} catch (Exception e) {

		}
		this.parent.mainFragment.openSubscriptionWebView(this.parent.mainFragment.selectedData);
	}
}

package com.zalmevex.aptv;

import com.symetia.utils.NetworkCallback;

// Wi-Fi off (2): wait for mobile data, then query the config; no change within 60 s (5): the no-network dialog.
final class WifiDisabledCallback implements NetworkCallback {
	final DismissClickListener2 listener;

	WifiDisabledCallback(DismissClickListener2 listener) {
		this.listener = listener;
	}

	@Override
	public final void onResult(int state) {
		if (state == 2) {
			AptvNew.startConnectionTimer(listener.activity);
		} else if (state == 5) {
			AptvNew.showNoNetworkDialog(listener.activity);
		}
	}
}

package com.zalmevex.aptv;

import com.symetia.utils.NetworkCallback;

// Once Wi-Fi is off (2) the splash connects over mobile data; otherwise it shows the network error alert.
final class NetworkConnectCallback implements NetworkCallback {
    final SplashActivty activity;

    NetworkConnectCallback(SplashActivty splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void onResult(int state) {
        if (state == 2) {
            activity.connectToServer();
        } else {
            activity.showAlert(activity.getString(R.string.NetworkError), activity.getString(R.string.couldnotconnect), activity.getString(R.string.oktest));
        }
    }
}

package com.zalmevex.aptv;

import com.ellavik.android.engine.listeners.StringResponseListener;

// With an MSISDN from the registration the splash connects again; without one it shows the network error alert.
final class MsisdnRetryCallback implements StringResponseListener {
    final SplashActivty activity;

    MsisdnRetryCallback(SplashActivty splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void onResponse(String msisdn, int status) {
        if (msisdn != null && status != -1) {
            activity.connectToServer();
        } else {
            activity.showAlert(activity.getString(R.string.NetworkError), activity.getString(R.string.couldnotconnect), activity.getString(R.string.oktest));
        }
    }
}

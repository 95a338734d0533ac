package com.zalmevex.aptv;

import com.ellavik.android.engine.listener.ListResultListener;

import java.util.List;

// With the server config synced (null = failed: network error alert) the home carousel is built on the loader thread.
final class ServerConfigCallback implements ListResultListener {
    final SplashActivty activity;

    ServerConfigCallback(SplashActivty splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void onResult(List tables) {
        if (tables == null) {
            activity.showAlert(activity.getString(R.string.NetworkError), activity.getString(R.string.couldnotconnect), activity.getString(R.string.oktest));
            return;
        }
        SplashActivty.updateConnectionStatus(activity, 4);
        SplashActivty.startLoaderThread(activity);
    }
}

package com.zalmevex.aptv;

import com.ellavik.android.engine.listener.ListResultListener;
import com.ellavik.android.engine.utils.EngineUtils;

import java.util.List;

// After the service guide sync (null = failed: network error alert) the server config is saved and the home screen prepared.
final class SessionDataCallback implements ListResultListener {
    final SplashActivty activity;

    SessionDataCallback(SplashActivty splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void onResult(List tables) {
        if (tables == null) {
            activity.showAlert(activity.getString(R.string.NetworkError), activity.getString(R.string.couldnotconnect), activity.getString(R.string.oktest));
            return;
        }
        EngineUtils.invokeMethod("alias_prepareHomeScreen", activity);
    }
}

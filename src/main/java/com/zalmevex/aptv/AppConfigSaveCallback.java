package com.zalmevex.aptv;

import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.listener.ListResultListener;
import com.ellavik.android.engine.utils.EngineUtils;

import java.util.List;

// With the config saved, a newer server version with an update URL offers the update (Ok opens it); otherwise the server config loads.
final class AppConfigSaveCallback implements ListResultListener {
    final SplashActivty activity;

    AppConfigSaveCallback(SplashActivty splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void onResult(List result) {
        SessionData session = SessionData.getInstance();
        float serverVersion = -1f;
        try {
            serverVersion = Float.parseFloat((String) activity.configValues.get("currentVersion"));
        } catch (Exception e) {
        }
        if (serverVersion > EngineUtils.getAppVersion(activity) && session.updateUrl != null && session.updateUrl.length() > 0) {
            session.exitUrl = session.updateUrl;
            SplashActivty.showVersionUpdateDialog(activity, null);
        } else {
            activity.loadServerConfig();
        }
    }
}

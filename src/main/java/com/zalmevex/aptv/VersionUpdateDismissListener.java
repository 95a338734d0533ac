package com.zalmevex.aptv;

import android.content.DialogInterface;

import com.ellavik.android.engine.utils.EngineUtils;

// A mandatory update dismissed with back: the splash finishes and the app exits.
final class VersionUpdateDismissListener implements DialogInterface.OnDismissListener {
    final SplashActivty activity;

    VersionUpdateDismissListener(SplashActivty splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.finish();
        EngineUtils.exitApp();
    }
}

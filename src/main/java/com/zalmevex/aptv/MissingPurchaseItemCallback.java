package com.zalmevex.aptv;

import com.ellavik.android.engine.listener.ListResultListener;
import com.ellavik.android.engine.utils.EngineUtils;

import java.util.List;

// The fetched purchase items are stored by the engine; start-up goes on with saving the session data.
final class MissingPurchaseItemCallback implements ListResultListener {
    final SplashActivty activity;

    MissingPurchaseItemCallback(SplashActivty splashActivity, List records) {
        this.activity = splashActivity;
    }

    @Override
    public final void onResult(List tables) {
        EngineUtils.invokeMethod("alias_saveSessionData", activity);
    }
}

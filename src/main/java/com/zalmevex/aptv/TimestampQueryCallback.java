package com.zalmevex.aptv;

import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.listener.ListResultListener;
import com.ellavik.android.engine.utils.EngineUtils;

import java.util.HashMap;
import java.util.List;

// Keeps the stored TIMESTAMP (-1 when none) in the session, then goes on to the account enquiry step.
final class TimestampQueryCallback implements ListResultListener {
    final SplashActivty activity;

    TimestampQueryCallback(SplashActivty splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void onResult(List rows) {
        String timestamp = rows != null && rows.size() > 0 ? (String) ((HashMap) rows.get(0)).get("TIMESTAMP") : null;
        SessionData.getInstance().timestamp = EngineUtils.parseLong(timestamp);
        EngineUtils.invokeMethod("alias_doTimeStampRequest", activity);
    }
}

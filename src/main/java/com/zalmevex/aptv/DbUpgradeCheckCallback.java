/*
 * Compares the app version with the CURRENT_VERSION in the first stored row, and records the app
 * version in the session. A lower stored version runs alias_copyNewDb, and so does a missing row
 * or an unparsable value, since both leave -1. Otherwise the stored TIMESTAMP goes into the
 * session and alias_doTimeStampRequest runs.
 */
package com.zalmevex.aptv;

import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.listener.ListResultListener;
import com.ellavik.android.engine.utils.EngineUtils;

import java.util.HashMap;
import java.util.List;

// First install or a newer app version copies the bundled database; otherwise the stored timestamp is kept and start-up goes on.
final class DbUpgradeCheckCallback implements ListResultListener {
    final SplashActivty activity;
    final float appVersion;

    DbUpgradeCheckCallback(SplashActivty splashActivity, float appVersion) {
        this.activity = splashActivity;
        this.appVersion = appVersion;
    }

    @Override
    public final void onResult(List rows) {
        HashMap row = rows != null && rows.size() > 0 ? (HashMap) rows.get(0) : null;
        float storedVersion = -1f;
        try {
            // For example, with app version 1.3, a stored "1.2" copies the database, while a
            // stored "1.3" keeps it.
            storedVersion = Float.parseFloat((String) row.get("CURRENT_VERSION"));
        } catch (Exception e) {
        }
        SessionData.getInstance().currentVersion = "" + appVersion;
        if (storedVersion < appVersion) {
            EngineUtils.invokeMethod("alias_copyNewDb", activity);
        } else {
            SessionData.getInstance().timestamp = EngineUtils.parseLong((String) row.get("TIMESTAMP"));
            EngineUtils.invokeMethod("alias_doTimeStampRequest", activity);
        }
    }
}

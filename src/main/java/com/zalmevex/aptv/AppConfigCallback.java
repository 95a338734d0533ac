package com.zalmevex.aptv;

import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.listener.ListResultListener;
import com.ellavik.android.engine.utils.EngineUtils;

import java.util.HashMap;
import java.util.List;

// Keeps the stored config row in the session, then opens the interstitial ad when the ad flag is 1 with a duration, else the splash.
final class AppConfigCallback implements ListResultListener {
	final AptvNew activity;

	AppConfigCallback(AptvNew activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(List rows) {
		SessionData session = SessionData.getInstance();
		if (rows != null && rows.size() > 0) {
			HashMap row = (HashMap) rows.get(0);
			session.adFlag = EngineUtils.parseInt((String) row.get("ADVFLAG"));
			session.adDuration = EngineUtils.parseInt((String) row.get("ADVDURATION"));
			session.timestamp = EngineUtils.parseLong((String) row.get("TIMESTAMP"));
			session.currentVersion = (String) row.get("CURRENT_VERSION");
		}
		if (session.adFlag == 1 && session.adDuration > 0) {
			EngineUtils.invokeMethod("alias_launchAdvScreen", activity);
		} else {
			EngineUtils.invokeMethod("alias_launchHomeScreen1", activity);
		}
	}
}

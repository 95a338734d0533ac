package com.ellavik.android.engine.listeners;

import com.ellavik.android.engine.core.model.NotificationData;

/** Gets a push message once it is parsed. */
public interface NotificationParseListener {
	void onNotificationParsed(NotificationData data);
}

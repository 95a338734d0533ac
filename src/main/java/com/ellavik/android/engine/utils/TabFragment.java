package com.ellavik.android.engine.utils;

import android.content.Context;

import com.ellavik.android.engine.core.model.NotificationData;
import com.ellavik.android.engine.helper.prefetch.NotificationPrefetcher;

/** Stores a prefetched notification once its media are fetched (auto-prefetch ones were stored on arrival). */
public class TabFragment {
	private final NotificationPrefetcher prefetcher;

	TabFragment(NotificationMessageHandler handler, NotificationPrefetcher prefetcher, Context context) {
		this.prefetcher = prefetcher;
	}

	public void onPrefetched(NotificationData data) {
		if (data.autoPrefetch != 1)
			prefetcher.storeNotification(data);
	}
}

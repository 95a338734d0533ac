package com.ellavik.android.engine.utils;

import android.content.Context;

import com.ellavik.android.engine.helper.prefetch.NotificationPrefetcher;

import java.util.List;

/** Removes the reported notifications from the store once the server took their feedback. */
public class FeedbackResponseHandler {
	private final List sentNotifications;
	private final Context context;

	FeedbackResponseHandler(NotificationFeedbackSender sender, List sentNotifications, Context context) {
		this.sentNotifications = sentNotifications;
		this.context = context;
	}

	public void onResponse(int status) {
		if (status == 200)
			new NotificationPrefetcher(context).deleteNotifications(sentNotifications);
	}
}

/*
 * For each push-receive broadcast that carries extras, copies the extras into a NotificationData
 * and hands it to a NotificationMessageHandler built with a fresh NotificationPrefetcher. It then
 * loads the stored notifications and passes them to a NotificationFeedbackSender that holds a
 * NotificationFeedbackClient. The load starts only after parse has returned.
 */
package com.ellavik.android.engine.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ellavik.android.engine.core.model.NotificationData;
import com.ellavik.android.engine.helper.feedback.NotificationFeedbackClient;
import com.ellavik.android.engine.helper.prefetch.NotificationPrefetcher;
import com.ellavik.android.engine.listeners.NotificationParseListener;

/** The push receiver: parses each push message into NotificationData for the message handler, then reports the stored notifications. */
public class AptvC2DMReceiver extends BroadcastReceiver {
	private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action, or without extras, are ignored.
		if (!ACTION_RECEIVE.equals(intent.getAction()) || intent.getExtras() == null)
			return;
		NotificationPrefetcher prefetcher = new NotificationPrefetcher(context);
		parse(intent.getExtras(), new NotificationMessageHandler(context, prefetcher));
		prefetcher.loadNotifications(new NotificationFeedbackSender(new NotificationFeedbackClient(), context));
	}

	/**
	 * Every value is read as a string. A missing key gives null, which stays null in the text
	 * fields; the numeric fields go through toInt instead.
	 */
	static void parse(Bundle extras, NotificationParseListener listener) {
		NotificationData data = new NotificationData();
		data.actionType = extras.getString("ACTION_TYPE");
		data.primaryDescription = extras.getString("PRIMARY_DESC");
		data.serviceId = extras.getString("SERVICE_ID");
		data.notificationId = extras.getString("NOTIFICATION_ID");
		data.programKey = extras.getString("PROGRAM_KEY");
		data.secondaryDescription = extras.getString("SECONDARY_DESC");
		data.prefetch = toInt(extras.getString("PREFETCH"));
		data.autoPrefetch = toInt(extras.getString("AUTO_PREFETCH"));
		data.hashCode = toInt(extras.getString("HASHCODE"));
		data.twoGLink = extras.getString("TWO_GLINK");
		data.threeGLink = extras.getString("THREE_GLINK");
		data.wifiLink = extras.getString("WF_LINK");
		data.vodContentId = extras.getString("NOTIF_VOD_CONTENT_ID");
		data.vodContentName = extras.getString("NOTIF_VOD_CONTENT_NAME");
		data.imageLink = extras.getString("IMG_LINK");
		data.audioLink = extras.getString("AUDIO_LINK");
		data.uniDescription = extras.getString("UNI_DESC");
		data.uniSecondaryDescription = extras.getString("UNI_SEC_DESC");
		data.displayType = toInt(extras.getString("DISP_TYPE"));
		data.language = toInt(extras.getString("LANGUAGE"));
		listener.onNotificationParsed(data);
	}

	private static int toInt(String value) {
		try {
			// Trims before parsing, so " 3 " gives 3. Null from a missing key, or text such as
			// "abc", gives 0 because the exception is caught.
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}

package com.ellavik.android.engine.data.subscription;

import java.util.List;

/** Subscription answer: HTTP status, server status (0 = ok) and the purchases (SubscriptionItem). */
public class SubscriptionResponse {
	public int statusCode;
	public int globalStatusCode;
	public List items;
}

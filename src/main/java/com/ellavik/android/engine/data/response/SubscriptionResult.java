package com.ellavik.android.engine.data.response;

/** Code redemption answer: server status (0 = subscribed) and the purchase it gave. */
public class SubscriptionResult {
	public int statusCode;
	public String purchaseItemId;
	public String purchaseDataId;
}

package com.ellavik.android.engine.data.subscription;

/** One purchase: purchase item (pack) id, purchase data id, validity in epoch seconds. */
public class SubscriptionItem {
	public String packId;
	public String productId;
	public long startTime;
	public long endTime;
}

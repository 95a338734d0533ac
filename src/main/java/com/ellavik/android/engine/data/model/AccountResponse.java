package com.ellavik.android.engine.data.model;

import java.util.List;

/** Account enquiry answer: msisdn, subscriber status and the subscriptions (SubscriptionItem). */
public class AccountResponse {
	public String msisdn;
	public String subscriberId;
	public List subscriptions;
}

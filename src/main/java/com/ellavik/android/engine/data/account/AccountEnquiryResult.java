package com.ellavik.android.engine.data.account;

import java.util.List;

/** Start-up account enquiry: server status (0 or 132 = ok), the msisdn and the subscriber's purchase items (PurchaseItem). */
public class AccountEnquiryResult {
	public int statusCode;
	public String msisdn;
	public List purchaseItems;
}

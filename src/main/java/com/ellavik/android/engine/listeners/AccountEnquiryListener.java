package com.ellavik.android.engine.listeners;

import com.ellavik.android.engine.data.account.AccountEnquiryResult;

import java.util.HashMap;
import java.util.List;

/** Start-up account enquiry: recommendations, result, HTTP status, server config values, error code (0 = ok), success. */
public interface AccountEnquiryListener {
	void onAccountEnquiry(List recommendations, AccountEnquiryResult result, int responseCode, HashMap configValues, int errorCode, boolean success);
}

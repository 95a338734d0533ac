package com.ellavik.android.engine.callbacks;

import com.ellavik.android.engine.data.model.AccountResponse;

/** Account-enquiry answer (null when the request failed). */
public interface AccountEnquiryListener {
	void onAccountEnquiryResponse(AccountResponse response);
}

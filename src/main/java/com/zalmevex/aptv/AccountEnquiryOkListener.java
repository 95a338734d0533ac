package com.zalmevex.aptv;

import android.view.View;

import com.symetia.view.CustomDialog;

// Ok on the account-enquiry dialog: the MSISDN is detected again through the registration and the enquiry retried.
final class AccountEnquiryOkListener implements View.OnClickListener {
    final SplashActivty activity;
    final CustomDialog dialog;

    AccountEnquiryOkListener(SplashActivty splashActivity, CustomDialog customDialog) {
        this.activity = splashActivity;
        this.dialog = customDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        SplashActivty.resetMsisdnAndRetry(this.activity);
    }
}

/*
 * Handles the account enquiry made during start-up in SplashActivty. The connection status is
 * updated first. A usable reply then stores the recommendations in the session cache, puts the
 * config values and purchase data on the activity, and stores the msisdn in SessionData, after
 * which the next step is invoked by name. A failed call or missing data shows a network error
 * alert, and an unaccepted status code opens the account enquiry dialog.
 */
package com.zalmevex.aptv;

import android.util.Log;

import com.ellavik.android.engine.data.account.AccountEnquiryResult;
import com.ellavik.android.engine.listeners.AccountEnquiryListener;

import java.util.HashMap;
import java.util.List;

final class AccountEnquiryCallback3 implements AccountEnquiryListener {
    final SplashActivty activity;

    AccountEnquiryCallback3(SplashActivty splashActivity)
    {
        super();
        activity = splashActivity;
    }

    @Override
    public final void onAccountEnquiry(List recommendations, AccountEnquiryResult result, int responseCode, HashMap configValues, int errorCode, boolean success)
    {
        SplashActivty.updateConnectionStatus(activity, errorCode);
        // Either a zero errorCode or an HTTP 200 response is enough to go on; the alert is shown
        // only when both fail.
        if ((errorCode == 0) || (responseCode == 200)) {
            // When success is false, nothing further happens: there is no alert and no next step.
            if (success)
            {
                // Recommendations are cached before the null checks, so they are stored even if
                // the reply is rejected afterwards.
                com.ellavik.android.engine.data.session.SessionData.getInstance().cache.put("recommendationData", recommendations);
                if ((configValues != null) && (result != null)) {
                    activity.configValues = configValues;
                    Log.i("SRT", new StringBuilder("accountEnquiry.globalStatusCod").append(result.statusCode).toString());
                    // Status codes 0 and 132 both let start-up go on. Any other status goes to
                    // showAccountEnquiryDialog instead.
                    if ((result == null) || ((result.statusCode == 0) || (result.statusCode == 132))) {
                        activity.purchaseData = result;
                        // The raw msisdn is stored first and replaced only when its length is
                        // exactly 10; for example, 0123456789 becomes 910123456789.
                        com.ellavik.android.engine.data.session.SessionData.getInstance().msisdn = result.msisdn;
                        // Ten-digit numbers get the country prefix
                        if (result.msisdn.length() == 10) {
                            com.ellavik.android.engine.data.session.SessionData.getInstance().msisdn = new StringBuilder("91").append(result.msisdn).toString();
                        }
                        // The next start-up step is reached through the name string passed to
                        // EngineUtils.invokeMethod, together with the activity.
                        com.ellavik.android.engine.utils.EngineUtils.invokeMethod("alias_doFindMissingPurchaseItem", activity);
                    } else {
                        SplashActivty.showAccountEnquiryDialog(activity);
                    }
                } else {
                    activity.showAlert(((SplashActivty) activity.currentActivity).getString(R.string.NetworkError), ((SplashActivty) activity.currentActivity).getString(R.string.couldnotconnect), ((SplashActivty) activity.currentActivity).getString(R.string.oktest));
                }
            }
        } else {
            // A nonzero errorCode together with any response other than 200 ends here with the
            // network error alert.
            activity.showAlert(((SplashActivty) activity.currentActivity).getString(R.string.NetworkError), ((SplashActivty) activity.currentActivity).getString(R.string.couldnotconnect), ((SplashActivty) activity.currentActivity).getString(R.string.oktest));
        }
    }
}

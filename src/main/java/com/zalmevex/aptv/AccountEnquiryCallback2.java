/*
 * Handles the account enquiry that follows the subscription screen. It stores the subscriber's
 * msisdn and subscriber id in the session, clears the prepared-subscriptions cache entry and
 * refreshes data. It then posts ResponseRefreshRunnable2 to the main thread so the list updates
 * and the pending pack is acted on. When the owner's accountPending is set, that same work waits
 * for NetworkSwitcher to enable Wi-Fi and runs in AccountResultCallback instead.
 */
package com.zalmevex.aptv;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ellavik.android.engine.callbacks.AccountEnquiryListener;
import com.ellavik.android.engine.data.model.AccountResponse;
import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.utils.NetworkSwitcher;

final class AccountEnquiryCallback2
    implements AccountEnquiryListener
{

    AccountEnquiryCallback2(IplFragment iplfragment)
    {
        owner = iplfragment;
    }

    @Override
    public final void onAccountEnquiryResponse(AccountResponse a1)
    {
        if(owner.accountPending)
            (new NetworkSwitcher(owner.context)).enableWifi(new AccountResultCallback(this, a1));
        else
        {
            Log.i("SRT", "responseItem Recommendation");
            if(a1 != null)
            {
                if(SessionData.getInstance().debug)
                    Log.d("RecommendationView", "doAccountEnquiry response not null");
                SessionData.getInstance().msisdn = a1.msisdn;
                SessionData.getInstance().subscriberId = a1.subscriberId;
            } else
            if(SessionData.getInstance().debug)
                Log.d("RecommendationView", "doAccountEnquiry response null");
            // The prepared subscription entry is replaced with null before the refresh, whether or
            // not the enquiry returned a response.
            SessionData.getInstance().cache.put("subscribedServicesPrepared", null);
            owner.dataHelper.refresh();
            (new Handler(Looper.getMainLooper())).post(new ResponseRefreshRunnable2(this, a1));
            owner.dismissProgress();
        }
    }

    /**
     * Fragment whose session-bound state, data helper and progress dialog this callback updates.
     */
    final IplFragment owner;
}

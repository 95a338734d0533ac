/*
 * Runs when NetworkSwitcher reports back after enabling Wi-Fi, and does the account update that
 * AccountEnquiryCallback2 defers while accountPending is set. It copies msisdn and subscriber id
 * from the held response into the session, nulls the prepared-subscriptions entry, refreshes data,
 * posts RefreshSectionsRunnable and dismisses progress.
 */
package com.zalmevex.aptv;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ellavik.android.engine.data.model.AccountResponse;
import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.utils.NetworkCallback;

final class AccountResultCallback
    implements NetworkCallback
{

    AccountResultCallback(AccountEnquiryCallback2 accountenquirycallback2, AccountResponse a1)
    {
        parent = accountenquirycallback2;
        response = a1;
    }

    @Override
    public final void onResult(int i)
    {
        if(response != null)
        {
            if(SessionData.getInstance().debug)
                Log.d("RecommendationView", "doAccountEnquiry response not null");
            SessionData.getInstance().msisdn = response.msisdn;
            SessionData.getInstance().subscriberId = response.subscriberId;
        } else
        if(SessionData.getInstance().debug)
            Log.d("RecommendationView", "doAccountEnquiry response null");
        SessionData.getInstance().cache.put("subscribedServicesPrepared", null);
        parent.owner.dataHelper.refresh();
        (new Handler(Looper.getMainLooper())).post(new RefreshSectionsRunnable(this));
        parent.owner.dismissProgress();
    }

    final AccountEnquiryCallback2 parent;
    final AccountResponse response;
}

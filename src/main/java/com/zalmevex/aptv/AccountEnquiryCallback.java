/*
 * Finishes an account enquiry once NetworkSwitcher has turned Wi-Fi back on, doing the same work
 * as the direct path in AccountResponseHandler. onResult ignores its result code. It copies the
 * response's msisdn and subscriber id into SessionData, refreshes the owner's data helper and
 * posts AdapterRefreshRunnable2 to the main thread.
 */
package com.zalmevex.aptv;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.data.model.AccountResponse;
import com.symetia.utils.NetworkCallback;

final class AccountEnquiryCallback
  implements NetworkCallback
{
  final AccountResponseHandler responseHandler;
  final AccountResponse response;

  AccountEnquiryCallback(AccountResponseHandler responseHandler, AccountResponse response)
  {
    this.responseHandler = responseHandler;
    this.response = response;
  }

  @Override
  public final void onResult(int result) {
	  if (this.response != null)
      {
        if (SessionData.getInstance().debug)
          Log.d("RecommendationView", "doAccountEnquiry response not null");
        SessionData.getInstance().msisdn = this.response.msisdn;
        SessionData.getInstance().subscriberId = this.response.subscriberId;
      }
      else if (SessionData.getInstance().debug)
        Log.d("RecommendationView", "doAccountEnquiry response null");
      // Storing null under this key discards the subscribed-services data prepared before the
      // enquiry.
      SessionData.getInstance().cache.put("subscribedServicesPrepared", null);
      this.responseHandler.owner.dataHelper.refresh();
      new Handler(Looper.getMainLooper()).post(new AdapterRefreshRunnable2(this));
      this.responseHandler.owner.dismissProgress();
  }
}

/*
 * Receives the account enquiry that RecommendationView starts when the subscription page returns.
 * When the owner is waiting on a Wi-Fi change, the response goes to AccountEnquiryCallback after
 * NetworkSwitcher enables Wi-Fi. Otherwise it is applied at once: the subscriber's msisdn and id
 * go into SessionData, the prepared subscription cache entry is cleared and data is refreshed.
 * ResponseRefreshRunnable is then posted to the main thread to redraw and possibly open the bought
 * item.
 */
package com.zalmevex.aptv;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.data.model.AccountResponse;
import com.ellavik.android.engine.callbacks.AccountEnquiryListener;
import com.symetia.utils.NetworkSwitcher;

final class AccountResponseHandler
  implements AccountEnquiryListener
{
  final RecommendationView owner;

  AccountResponseHandler(RecommendationView owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onAccountEnquiryResponse(AccountResponse responseItem) {
    if (this.owner.awaitingWifiCheck) {
      NetworkSwitcher networkSwitcher1 = new NetworkSwitcher(this.owner.context);
      networkSwitcher1.enableWifi(new AccountEnquiryCallback(this, responseItem));
    } else {
      Log.i("SRT", "responseItem Recommendation");
      if (responseItem != null) {
        if (SessionData.getInstance().debug)
          Log.d("RecommendationView", "doAccountEnquiry response not null");
        SessionData.getInstance().msisdn = responseItem.msisdn;
        SessionData.getInstance().subscriberId = responseItem.subscriberId;
      } else if (SessionData.getInstance().debug) {
        Log.d("RecommendationView", "doAccountEnquiry response null");
      }
      SessionData.getInstance().cache.put("subscribedServicesPrepared", null);
      this.owner.dataHelper.refresh();
      new Handler(Looper.getMainLooper()).post(new ResponseRefreshRunnable(this, responseItem));
      this.owner.dismissProgress();
    }
  }
}

package com.zalmevex.aptv;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ellavik.android.engine.data.manager.DataManager;
import com.ellavik.android.engine.data.model.AccountResponse;
import com.ellavik.android.engine.listener.AccountEnquiryListener;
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
  public final void onResponse(AccountResponse responseItem) {
    if (this.owner.awaitingWifiCheck) {
      NetworkSwitcher networkSwitcher1 = new NetworkSwitcher(this.owner.context);
      networkSwitcher1.enableWifi(new AccountEnquiryCallback(this, responseItem));
    } else {
      Log.i("SRT", "responseItem Recommendation");
      if (responseItem != null) {
        if (DataManager.getInstance().isDebug)
          Log.d("RecommendationView", "doAccountEnquiry response not null");
        DataManager.getInstance().msisdn = responseItem.msisdn;
        DataManager.getInstance().subscriberId = responseItem.subscriberId;
      } else if (DataManager.getInstance().isDebug) {
        Log.d("RecommendationView", "doAccountEnquiry response null");
      }
      DataManager.getInstance().dataMap.put("subscribedServicesPrepared", null);
      this.owner.dataHelper.reload();
      new Handler(Looper.getMainLooper()).post(new ResponseRefreshRunnable(this, responseItem));
      this.owner.dismissProgress();
    }
  }
}

package com.zalmevex.aptv;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ellavik.android.engine.data.manager.DataManager;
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
        if (DataManager.getInstance().isDebug)
          Log.d("RecommendationView", "doAccountEnquiry response not null");
        DataManager.getInstance().msisdn = this.response.msisdn;
        DataManager.getInstance().subscriberId = this.response.subscriberId;
      }
      else if (DataManager.getInstance().isDebug)
        Log.d("RecommendationView", "doAccountEnquiry response null");
      DataManager.getInstance().dataMap.put("subscribedServicesPrepared", null);
      this.responseHandler.owner.dataHelper.reload();
      new Handler(Looper.getMainLooper()).post(new AdapterRefreshRunnable2(this));
      this.responseHandler.owner.dismissProgress();
  }
}

/*
 * Runs on the main thread after an account enquiry that needed no Wi-Fi change. It redraws the
 * owner's adapter. Then, if an item is selected and the response lists subscriptions, it posts
 * PromoLaunchRunnable for that item once for every subscription whose packId equals pendingItemId,
 * ignoring case, so a newly bought pack opens in the carousel.
 */
package com.zalmevex.aptv;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ellavik.android.engine.data.model.AccountResponse;
import com.ellavik.android.engine.data.subscription.SubscriptionItem;

final class ResponseRefreshRunnable
  implements Runnable
{
  final AccountResponseHandler responseHandler;
  final AccountResponse response;

  @Override
  public void run()
  {
    if (this.responseHandler.owner.adapter != null)
      this.responseHandler.owner.adapter.notifyDataSetChanged();
    if ((this.responseHandler.owner.selectedItem != null) && (this.response != null) && (this.response.subscriptions != null))
    {
      Log.d("RecommendationView", "newdata response ");
      for (int i = 0; i < this.response.subscriptions.size(); i++)
      {
        SubscriptionItem service = (SubscriptionItem)this.response.subscriptions.get(i);
        if (service.packId.equalsIgnoreCase(this.responseHandler.owner.pendingItemId))
          new Handler(Looper.getMainLooper()).post(new PromoLaunchRunnable(this.responseHandler.owner, this.responseHandler.owner.selectedItem));
      }
    }
  }

  ResponseRefreshRunnable(AccountResponseHandler accountResponseHandler, AccountResponse responseItem)
  {
    this.responseHandler = accountResponseHandler;
    this.response = responseItem;
  }
}

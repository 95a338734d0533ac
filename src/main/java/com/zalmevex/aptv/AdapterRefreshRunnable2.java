/*
 * Runs on the main thread after a Wi-Fi-deferred account enquiry. It redraws the owner's adapter,
 * then, if an item is selected, scans the response's subscriptions for the pack id that
 * launchSubscription stored.
 */
package com.zalmevex.aptv;

import android.os.Handler;
import android.os.Looper;

import com.ellavik.android.engine.data.subscription.SubscriptionItem;

final class AdapterRefreshRunnable2
  implements Runnable
{
  final AccountEnquiryCallback callback;

  @Override
  public void run()
  {
    if (this.callback.responseHandler.owner.adapter != null) {
      this.callback.responseHandler.owner.adapter.notifyDataSetChanged();
    }
    if ((this.callback.responseHandler.owner.selectedItem != null) && (this.callback.response != null) && (this.callback.response.subscriptions != null)) {
      for (int i = 0; i < this.callback.response.subscriptions.size(); i++) {
        SubscriptionItem service = (SubscriptionItem)this.callback.response.subscriptions.get(i);
        // The match ignores case, and each matching subscription posts its own
        // PromoLaunchRunnable, so a repeated pack id opens the carousel more than once.
        if (service.packId.equalsIgnoreCase(this.callback.responseHandler.owner.pendingItemId)) {
          new Handler(Looper.getMainLooper()).post(new PromoLaunchRunnable(this.callback.responseHandler.owner, this.callback.responseHandler.owner.selectedItem));
        }
      }
    }
  }

  AdapterRefreshRunnable2(AccountEnquiryCallback callback)
  {
    this.callback = callback;
  }
}

/*
 * Decides what a tap on a recommendation tile does. The tapped view's ViewHolder supplies the
 * ContentItem, which becomes the owner's selectedItem. Subscribed items, and items with no
 * purchase item id, open straight in the carousel through PromoLaunchRunnable. Purchasable items
 * go to launchSubscription, with Wi-Fi turned off first when the approach string asks for it.
 */
package com.zalmevex.aptv;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.data.ContentItem;
import com.symetia.data.ViewHolder;
import com.symetia.utils.Common;
import com.symetia.utils.NetworkSwitcher;

import java.util.HashMap;

final class RecommendationClickListener
implements View.OnClickListener
{
  final RecommendationView owner;

  RecommendationClickListener(RecommendationView owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view)
  {
    ContentItem item = null;
    boolean isSubscribed = false;
    
    ViewHolder holder = (ViewHolder)view.getTag();
    
    // A view with no tag or an empty holder leaves item null, so the tap does nothing.
    if ((holder != null) && ((ContentItem)holder.item != null)) {
    	item = (ContentItem)holder.item;
    }

    if (item != null) {
        if (item != null) {
        	this.owner.selectedItem = item;
        }
      Object hashMap = SessionData.getInstance().cache.get("subscribedServices");
      String sName = null;
      // An item counts as subscribed when the cached subscribedServices map holds a non-null value
      // under its subscription key; if no map is cached, nothing is subscribed.
      if (hashMap != null) {
        sName = (String)((HashMap)hashMap).get(item.subscriptionKey);
      }
      if (sName != null) {
        isSubscribed = true;
      }
      boolean showPurchaseItem = false;
      if (item.purchaseItemId != null && !isSubscribed) {
        showPurchaseItem = true;
      }
      if (showPurchaseItem) {
        boolean hasValidPItemPItemData = false;
        // Both ids must be longer than three characters. A purchaseItemId of "P12", for example,
        // fails, so the item opens in the carousel instead of the subscription page.
        if ((item.purchaseItemId != null) && (item.purchaseItemId.length() > 3) && 
      		  (item.purchaseDataId != null) && (item.purchaseDataId.length() > 3)) {

          hasValidPItemPItemData = true;
        }
        if (!hasValidPItemPItemData) {
          new Handler(Looper.getMainLooper()).post(new PromoLaunchRunnable(owner, item));
        } else {
          owner.hideProgress();
          if (owner.context.getString(R.string.approach).equalsIgnoreCase("wifi")) {
              // With approach "wifi" and a network type of 2, awaitingWifiCheck is set so the
              // later enquiry restores Wi-Fi, and the page opens only after disableWifi reports
              // back.
              if (Common.getNetworkType(owner.context) == 2) {
              owner.awaitingWifiCheck = true;
              NetworkSwitcher networkSwitcher1 = new NetworkSwitcher(owner.context);
              networkSwitcher1.disableWifi(new SubscriptionCallback2(this, item));
            }
            else
            {
              owner.launchSubscription(item);
            }
          }
          else
            owner.launchSubscription(item);
        }
      }
      else
        new Handler(Looper.getMainLooper()).post(new PromoLaunchRunnable(owner, item));
    }
  }
}

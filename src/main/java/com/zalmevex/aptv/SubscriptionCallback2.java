/*
 * Called by NetworkSwitcher once Wi-Fi is switched off for a purchase. It passes the sgduip string
 * resource to SessionData.setSgduIp, ignoring any failure, and then opens the subscription page
 * for the tapped item.
 */
package com.zalmevex.aptv;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.data.ContentItem;
import com.symetia.utils.NetworkCallback;

final class SubscriptionCallback2
  implements NetworkCallback
{
  final RecommendationClickListener listener;
  final ContentItem item;

  SubscriptionCallback2(RecommendationClickListener clickListener, ContentItem contentItem)
  {
    this.listener = clickListener;
    this.item = contentItem;
  }

  @Override
  public final void onResult(int result)
  {
    try
    {
      SessionData.getInstance().setSgduIp(this.listener.owner.context.getString(R.string.sgduip));
    }
    catch (Exception ignoredException)
    {
    }
    this.listener.owner.launchSubscription(this.item);
  }
}

/*
 * Opens the carousel for one content item on the owner view. It reads the cached recommendation
 * and home carousel lists and copies the item's subscription key, info, name, ad flag and type
 * into a ScreenProperties. It then sets the shared Common.autoPlayNotifNRecomm flag and calls
 * showCarousel starting at index 0.
 */
package com.zalmevex.aptv;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.data.AccessInfoData;
import com.symetia.data.ContentItem;
import com.symetia.data.ScreenProperties;
import com.symetia.utils.Common;

import java.util.List;

final class PromoLaunchRunnable
  implements Runnable
{
  final RecommendationView owner;
  final ContentItem item;

  @Override
  public void run()
  {
    Object object = (List)SessionData.getInstance().cache.get("recommendationData");
    Object childObject = (List)SessionData.getInstance().cache.get("homecouroseldata");
    ScreenProperties properties = new ScreenProperties();
    properties.setSelectedServiceId((((ContentItem)this.item).subscriptionKey));
    properties.setServiceId((((ContentItem)this.item).subscriptionKey));
    properties.setInfo(((ContentItem)this.item).info);
    properties.setDisplayName((((ContentItem)this.item).displayName));
    properties.setAdEnabled(((ContentItem)this.item).adEnabled);
    // Appending an empty string turns the int type into text, so type 31 becomes "31".
    properties.setType(((ContentItem)this.item).type +"");
    Common.autoPlayNotifNRecomm = true;
    // Only a flag of "1", in any case, gets an AccessInfoData carrying ad, service id and type; a
    // null or other flag passes null instead.
    if ((((ContentItem)this.item).flag != null) && (((ContentItem)this.item).flag.equalsIgnoreCase("1"))) {
      AccessInfoData accessInfoData = new AccessInfoData();
      accessInfoData.isAdEnabled = (((ContentItem)this.item).adEnabled);
      accessInfoData.serviceId = (((ContentItem)this.item).serviceId);
      accessInfoData.serviceTypeId = (((ContentItem)this.item).type +"");
      this.owner.showCarousel((List)childObject, (List)object, 0, properties, accessInfoData);
    } else {
      this.owner.showCarousel((List)childObject, (List)object, 0, properties, null);
    }
  }

  PromoLaunchRunnable(RecommendationView recommendationView, ContentItem contentItem)
  {
    this.owner = recommendationView;
    this.item = contentItem;
  }
}

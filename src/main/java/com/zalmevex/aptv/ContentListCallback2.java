/*
 * Receives the list fetched by IplFragment.fetchContent. It tags each map with episode info from
 * the cached content counts and with a copy of its genre, prepares the list with
 * Common.prepareContentList, and tallies the items into the three fragment counters that decide
 * which sections appear. It then wraps the list in CarouselData, stores that as the featured item
 * and renders it. A null list still triggers the refresh and renders with null.
 */
package com.zalmevex.aptv;

import com.ellavik.android.engine.listener.ListResultListener;
import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.data.CarouselData;
import com.symetia.utils.Common;

import java.util.HashMap;
import java.util.List;

final class ContentListCallback2
    implements ListResultListener
{

    ContentListCallback2(IplFragment iplfragment)
    {
        view = iplfragment;
    }

    @Override
    public final void onResult(List list)
    {
        CarouselData carouseldata = null;
        if(list != null)
        {
            HashMap obj = (HashMap)SessionData.getInstance().cache.get("contentcount");
            for(HashMap hashmap : (List<HashMap>)list)
            {
                // Without a cached contentcount map no episode info is added; with one, a service
                // missing from it gets null.
                if(obj != null)
                    hashmap.put("eposideinfo", obj.get(hashmap.get("SERVICE_ID_NAME")));
                hashmap.put("actualgenre", hashmap.get("GENRE"));
            }
            List list1 = Common.prepareContentList(list);
            view.contentList = list1;
            view.regularCount = 0;
            view.subscribedCount = 0;
            view.secondaryCount = 0;
            view.freeItems.clear();
            // FLAG1 must be a string in every prepared item, and FLAG2 is read only when FLAG1 is
            // "0". Example: FLAG1 "0" with FLAG2 "1" adds one to secondaryCount, while a FLAG1
            // other than "0" or "1" is counted nowhere.
            for(int i = 0; i < list1.size(); i++)
            {
                HashMap hashmap1 = (HashMap)list1.get(i);
                if(((String)hashmap1.get("FLAG1")).equals("1"))
                {
                    view.freeItems.add(hashmap1);
                    view.subscribedCount = view.subscribedCount + 1;
                } else
                if(((String)hashmap1.get("FLAG1")).equals("0") && ((String)hashmap1.get("FLAG2")).equals("0"))
                {
                    view.regularCount = view.regularCount + 1;
                } else
                if(((String)hashmap1.get("FLAG1")).equals("0") && ((String)hashmap1.get("FLAG2")).equals("1"))
                {
                    view.secondaryCount = view.secondaryCount + 1;
                }
            }
            carouseldata = new CarouselData(list1);
            carouseldata.inflater = view.inflater;
        }
        view.dataHelper.refresh();
        view.featuredItem = carouseldata;
        view.renderSections(carouseldata);
    }

    final IplFragment view;
}

package com.zalmevex.aptv;

import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.listener.ListResultListener;
import com.symetia.utils.Common;

import java.util.HashMap;
import java.util.List;

// Marks each found service row as a search result, groups the rows by service type and shows them in the carousel tab (with the cached content list).
final class SearchCallback implements ListResultListener
{
    private final MainActivity activity;

    SearchCallback(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onResult(List rows)
    {
        if (rows != null)
        {
            for (int i = 0; i < rows.size(); i++)
            {
                HashMap row = (HashMap) rows.get(i);
                row.put("searchresults", "1");
                activity.serviceNameMap.put(row, "" + row.get("SERVICE_TYPE_ID"));
            }
        }
        MainActivity.sortSearchResults(activity);
        activity.showContent(Common.ViewType.Carousel, activity.sortedServices, (List) SessionData.getInstance().cache.get("onecontentlist"), 0, null, null);
    }
}

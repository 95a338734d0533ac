/*
 * First step in showing pack details. From the pack's service rows it collects the distinct
 * SERVICE_TYPE_ID values. It then fetches the pack's services and hands those types to
 * PackDetailsCallback, which reaches this callback's fragment, pack, target layout and view
 * through parent.
 */
package com.zalmevex.aptv;

import android.view.View;
import android.widget.LinearLayout;

import com.ellavik.android.engine.listener.ListResultListener;
import com.symetia.data.PackInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class UniqueServiceTypesCallback
  implements ListResultListener
{

    UniqueServiceTypesCallback(MoviesFragment moviesview, PackInfo packinfo, LinearLayout linearlayout, View view1)
    {
        owner = moviesview;
        pack = packinfo;
        layout = linearlayout;
        view = view1;
    }

    public final void onResult(List list)
    {
        // A null or empty list starts no fetch, so no details are built.
        if(list != null && list.size() != 0)
        {
            // Collect the distinct service type ids of the pack
            List list1 = new ArrayList();
            // Duplicates are found with a case-insensitive linear scan that keeps first
            // appearance; rows with types 4, 1, 4 give [4, 1].
            for(int j = 0; j < list.size(); j++)
            {
                boolean flag = false;
                int k = 0;
                do
                {
                    if(k >= list1.size())
                        break;
                    if(((String)list1.get(k)).equalsIgnoreCase((String)((HashMap)list.get(j)).get("SERVICE_TYPE_ID")))
                    {
                        flag = true;
                        break;
                    }
                    k++;
                } while(true);
                if(!flag)
                    list1.add(((HashMap)list.get(j)).get("SERVICE_TYPE_ID"));
            }

            owner.dataHelper.fetchPackServices(pack.purchaseItemId, new PackDetailsCallback(this, list1));
        }
    }

    final MoviesFragment owner;
    final LinearLayout layout;
    final View view;
    final PackInfo pack;
}

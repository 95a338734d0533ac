/*
 * List listener for the SUBSCRIPTION_DETAILS query that PackDetailsCallback issues when a pack
 * yields no service rows; a null list is tolerated.
 */
package com.zalmevex.aptv;

import com.ellavik.android.engine.listener.ListResultListener;

import java.util.List;

final class EmptyPackDetailsCallback
  implements ListResultListener
{

    EmptyPackDetailsCallback(PackDetailsCallback packdetailscallback)
    {
        parent = packdetailscallback;
    }

    public final void onResult(List list)
    {
        if(list != null) {
            list.size();
        }
    }

    final PackDetailsCallback parent;
}

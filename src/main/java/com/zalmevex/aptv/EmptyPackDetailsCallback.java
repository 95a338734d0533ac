package com.zalmevex.aptv;

import com.ellavik.android.engine.callbacks.ListCallback;

import java.util.List;

/**
 * Receives the SUBSCRIPTION_DETAILS answer for a pack with no services. A null list is ignored.
 */
final class EmptyPackDetailsCallback
  implements ListCallback
{

    EmptyPackDetailsCallback(PackDetailsCallback packdetailscallback)
    {
        parent = packdetailscallback;
    }

    public final void onListLoaded(List list)
    {
        if(list != null) {
            list.size();
        }
    }

    final PackDetailsCallback parent;
}

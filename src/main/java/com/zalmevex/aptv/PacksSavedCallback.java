/*
 * Completion callback for saving the subscribed pack and product on the direct subscription path.
 * It only logs, and only when session debug is on, so nothing else waits on it.
 */
package com.zalmevex.aptv;

import android.util.Log;

import com.ellavik.android.engine.callbacks.SaveCallback;
import com.ellavik.android.engine.data.session.SessionData;

final class PacksSavedCallback
  implements SaveCallback
{

    PacksSavedCallback(SubscriptionResultCallback subscriptionresultcallback)
    {
        parent = subscriptionresultcallback;
    }

    public final void onSaved()
    {
        if(SessionData.getInstance().debug)
            Log.e("MoviesView", "Susbscribed Packs saved ");
    }

    final SubscriptionResultCallback parent;
}

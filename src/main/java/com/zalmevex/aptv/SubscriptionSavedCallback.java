/*
 * Completion callback for the pack and product save issued by SubscriptionSaveCallback; it only
 * logs, and only when session debug is enabled.
 */
package com.zalmevex.aptv;

import android.util.Log;

import com.ellavik.android.engine.callbacks.SaveCallback;
import com.ellavik.android.engine.data.session.SessionData;

final class SubscriptionSavedCallback
  implements SaveCallback
{

    SubscriptionSavedCallback(SubscriptionSaveCallback subscriptionsavecallback)
    {
        parent = subscriptionsavecallback;
    }

    public final void onSaved()
    {
        if(SessionData.getInstance().debug)
            Log.e("MoviesView", "Susbscribed Packs saved ");
    }

    final SubscriptionSaveCallback parent;
}

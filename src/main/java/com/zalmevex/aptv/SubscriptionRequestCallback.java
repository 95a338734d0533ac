/*
 * Saves the push registration reply in the app's private preferences, named after the package,
 * under the SettingScreenNotificationSelection key.
 */
package com.zalmevex.aptv;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellavik.android.engine.listeners.StringResponseListener;

// Stores the push registration answer under the notification setting that onCreate checks.
final class SubscriptionRequestCallback implements StringResponseListener
{
    private final MainActivity activity;

    SubscriptionRequestCallback(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String responseStr, int status)
    {
        // A failed request (status -1) or a missing body leaves the stored setting as it was.
        if (status == -1 || responseStr == null)
        {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread, so the value is on disk when this
        // returns.
        prefs.edit().putString(activity.getString(R.string.SettingScreenNotificationSelection), responseStr).commit();
    }
}

/*
 * Handles the server's text reply to a notification request. It dismisses the progress dialog,
 * sets the checkbox from the reply, and saves the raw reply in the app's private shared
 * preferences, which are named after the package.
 */
package com.zalmevex.aptv;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.listeners.StringResponseListener;

final class NotificationResponseHandler implements StringResponseListener {
    final NotificationClickListener parent;

    NotificationResponseHandler(NotificationClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onResponse(String responseStr, int status) {
        parent.owner.dismissProgress();
        String prefs = parent.owner.context.getPackageName();
        SharedPreferences prefsAppDetails = parent.owner.context.getSharedPreferences(prefs, Context.MODE_PRIVATE);
        if (SessionData.getInstance().debug) Log.e("SettingsView", "responseString= " + responseStr);

        // A status of -1 leaves the checkbox alone. Otherwise the checkbox changes only on one of
        // the two exact success phrases (case ignored), and any other text keeps whatever the user
        // clicked.
        if (status != -1) {
            if (responseStr.equalsIgnoreCase("Registraion is Successful")) {
                parent.checkBox.setChecked(true);
            } else if (responseStr.equalsIgnoreCase("DeRegistraion is Successful")) {
                parent.checkBox.setChecked(false);
            }

        }
        // The reply is saved whatever the status, error text included, under a key taken from a
        // string resource. commit() writes synchronously before returning.
        SharedPreferences.Editor prefsEditor = prefsAppDetails
                .edit();
        prefsEditor
                .putString(
                        parent.owner.context
                                .getString(R.string.SettingScreenNotificationSelection),
                        responseStr);
        prefsEditor.commit();
    }
}

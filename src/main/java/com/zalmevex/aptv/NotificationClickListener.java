/*
 * Sends a notification subscription request when clicked, choosing register or deregister from the
 * checkbox. NotificationResponseHandler receives the reply and sets the same checkbox to the
 * outcome the server reports.
 */
package com.zalmevex.aptv;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.zalmevex.aptv.requests.SubscriptionRequest;
import com.ellavik.android.engine.data.session.SessionData;

final class NotificationClickListener implements View.OnClickListener {
    final SettingsFragment owner;
    final CheckBox checkBox;

    NotificationClickListener(SettingsFragment owner, CheckBox checkBox) {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    /**
     * A CheckBox toggles before its click listener runs, so the state read here is already the new
     * one: checked sends 1, unchecked keeps 2.
     */
    public final void onClick(View v) {
        // 1 registers for notifications, 2 deregisters
        int requestValue = 2;
        if (checkBox.isChecked()) {
            requestValue = 1;
        }

        if (SessionData.getInstance().debug) Log.e("SettingsView", "requestType = "
                + requestValue);

        SubscriptionRequest request = new SubscriptionRequest(owner.context);
        owner.hideProgress();
        request.send(requestValue, true,
                new NotificationResponseHandler(this));
    }
}

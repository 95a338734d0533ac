/*
 * Click handler for the shown ad. It first reports the ad's click tracking URL. It then opens
 * adResponse.clickUrl through an ACTION_VIEW intent started from the activity's context.
 */
package com.zalmevex.aptv;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.symetia.data.TrackingEvent;
import com.symetia.data.AdResponse;

final class OpenLinkClickListener implements View.OnClickListener
{
    private final MainActivity activity;

    OpenLinkClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        // Requires activity.adResponse to be set and to hold a "click" tracking event; if either
        // is missing, this line throws.
        AdResponse.sendTrackingUrl(((TrackingEvent)activity.adResponse.trackingEvents.get("click")).url, activity.context);
        Intent intent;
        (intent = new Intent(Intent.ACTION_VIEW)).setData(Uri.parse(activity.adResponse.clickUrl));
        ((Activity)activity.context).startActivity(intent);
    }
}

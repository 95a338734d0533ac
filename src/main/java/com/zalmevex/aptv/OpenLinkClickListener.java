package com.zalmevex.aptv;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.symetia.data.AdEvent;
import com.symetia.data.AdResponse;

/**
 * Banner click: reports the "click" tracker URL, then opens clickUrl with an ACTION_VIEW intent.
 */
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
        // Needs a loaded bannerAd with a "click" tracker. Tracking runs before the link opens.
        AdResponse.trackUrl(((AdEvent)activity.bannerAd.trackers.get("click")).url, activity.activityContext);
        Intent intent;
        (intent = new Intent("android.intent.action.VIEW")).setData(Uri.parse(activity.bannerAd.clickUrl));
        ((Activity)activity.activityContext).startActivity(intent);
    }
}

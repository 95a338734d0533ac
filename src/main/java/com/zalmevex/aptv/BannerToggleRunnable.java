/*
 * Alternates the two live-banner frames on each tick. When bannerToggle is true frame 2 is shown,
 * otherwise frame 1, and then the flag is inverted. With the 2000 ms schedule, each frame stays up
 * for two seconds.
 */
package com.zalmevex.aptv;

import android.view.View;

import com.ellavik.android.engine.data.session.SessionData;

final class BannerToggleRunnable
    implements Runnable
{

    BannerToggleRunnable(BannerTimerTask bannertimertask)
    {
        parent = bannertimertask;
    }

    @Override
    public final void run()
    {
        // A service type other than "11" cancels the timer, but this tick still toggles the frames
        // once.
        if(!SessionData.getInstance().serviceType.equalsIgnoreCase("11"))
            parent.owner.stopBannerTimer();
        if(parent.owner.bannerToggle)
        {
            parent.owner.banner1View.setVisibility(View.INVISIBLE);
            parent.owner.banner2View.setVisibility(View.VISIBLE);
        } else
        {
            parent.owner.banner2View.setVisibility(View.INVISIBLE);
            parent.owner.banner1View.setVisibility(View.VISIBLE);
        }
        parent.owner.bannerToggle = !parent.owner.bannerToggle;
    }

    final BannerTimerTask parent;
}

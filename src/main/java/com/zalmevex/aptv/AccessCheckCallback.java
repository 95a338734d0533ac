/*
 * Restores the carousel fragment's normal player layout after the full layout set by
 * ShowPlayerLayoutRunnable. It shows the banner, refreshes the view, shows the controls, hides the
 * lock button and picks which on-screen controls to show from the playback state. It then
 * reapplies the saved layout params for the container, ad view, player and window. It reads and
 * writes only fields of the shared CarouselFragment.
 */
package com.zalmevex.aptv;

import com.ellavik.android.engine.listener.ListResultListener;
import com.symetia.data.AccessInfoData;
import com.symetia.data.ScreenProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Result listener for an access check. It dismisses the fragment's progress in every case and
 * decides whether to go on to fetch access URLs.
 */
final class AccessCheckCallback implements ListResultListener {
    /**
     * Stored by the constructor. onResult reads only player, requiredKeys and screenProperties.
     */
    final AccessInfoData accessInfo;
    final boolean forceRefresh;
    final String key;
    final CarouselFragment player;
    final HashMap requiredKeys;
    final ScreenProperties screenProperties;

    AccessCheckCallback(CarouselFragment paramContentView, HashMap paramHashMap, ScreenProperties paramScreenProperties, AccessInfoData paramAccessInfo, boolean paramBoolean, String paramString) {
        player = paramContentView;
        requiredKeys = paramHashMap;
        screenProperties = paramScreenProperties;
        accessInfo = paramAccessInfo;
        forceRefresh = paramBoolean;
        key = paramString;
    }

    @Override
    public final void onResult(List promoids) {
        // Goes on when the list has at least one entry. It also goes on when requiredKeys exists
        // and holds neither the service id nor the price category. For example, an empty list with
        // requiredKeys null takes the else branch and only dismisses progress.
        if ( (promoids != null && promoids.size() > 0) || (requiredKeys != null && !requiredKeys.containsKey(screenProperties.getServiceId()) && !requiredKeys.containsKey(screenProperties.getPriceCategory()))) {
            player.dismissProgress();
            ArrayList columns = new ArrayList();
            // The URL fetch result goes to a ScreenDataCallback built from this listener and a new
            // empty list, not back to this class.
            player.dataHelper.fetchAccessUrls(screenProperties.getServiceId(), new ScreenDataCallback(this, columns));
        } else {
            player.dismissProgress();
        }
    }
}

package com.zalmevex.aptv;

import com.ellavik.android.engine.callback.ResultCallback;
import com.symetia.data.AccessInfoData;
import com.symetia.data.ScreenProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Decides, once access data arrives, whether to fetch the screen's data or just close the loading
 * indicator.
 */
final class AccessCheckCallback implements ResultCallback {
    final AccessInfoData accessInfo;
    final boolean forceRefresh;
    final String key;
    final ContentView player;
    final HashMap requiredKeys;
    final ScreenProperties screenProperties;

    AccessCheckCallback(ContentView paramContentView, HashMap paramHashMap, ScreenProperties paramScreenProperties, AccessInfoData paramAccessInfo, boolean paramBoolean, String paramString) {
        player = paramContentView;
        requiredKeys = paramHashMap;
        screenProperties = paramScreenProperties;
        accessInfo = paramAccessInfo;
        forceRefresh = paramBoolean;
        key = paramString;
    }

    @Override
    public final void onResult(List promoids) {
        // Fetches when any promo ids came back, or when requiredKeys exists and holds neither the
        // screen id nor the screen key. A null requiredKeys with no ids only dismisses.
        if ( (promoids != null && promoids.size() > 0) || (requiredKeys != null && !requiredKeys.containsKey(screenProperties.getScreenId()) && !requiredKeys.containsKey(screenProperties.getScreenKey()))) {
            // Loading is dismissed on both paths before anything else runs.
            player.dismissLoading();
            ArrayList columns = new ArrayList();
            // The empty columns list is handed to the callback to collect results.
            player.dataHelper.fetchScreenData(screenProperties.getScreenId(), new ScreenDataCallback(this, columns));
        } else {
            player.dismissLoading();
        }
    }
}
